package PrineVel.metadata.model;

import com.ibm.btools.entity.RepositoryAPI.artifact;
import com.ibm.btools.orion.XmlEntity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A repository component named by type and name, with its versions, its
 * direct prerequisites and the outcome of an operation on it (error code and
 * message, compile problems). Its String getters never return null.
 */
public class Artifact implements ComponentInfo {

    private final String m_name;
    private final String m_type;
    private String m_version = "";
    private String m_structureVersion = "";
    private String m_subType = "";
    private int m_errorCode;
    private String m_errorMessage = "";
    private List m_compileProblems = Collections.EMPTY_LIST;
    private final Set m_prerequisites = new TreeSet(ComponentKey.comparator);

    public Artifact(String name, String type) {
        m_name = nonNull(name);
        m_type = nonNull(type);
    }

    public Artifact(String name, String type, String version, String structureVersion,
                    int errorCode, String errorMessage) {
        this(name, type);
        m_version = nonNull(version);
        m_structureVersion = nonNull(structureVersion);
        m_errorCode = errorCode;
        m_errorMessage = nonNull(errorMessage);
    }

    /** Copies name, type, versions and direct prerequisites. */
    public Artifact(ComponentInfo info) {
        this(info.getComponentName(), info.getComponentType());
        m_version = nonNull(info.getComponentVersion());
        m_structureVersion = nonNull(info.getStructureVersion());
        m_prerequisites.addAll(info.getDirectPrerequisites());
    }

    /** Reads the artifact binding; its prerequisites become Artifacts holding name and type. */
    public Artifact(artifact xml) {
        this(XmlEntity.getMyValue(xml.artifactName), xml.getType());
        m_version = nonNull(XmlEntity.getMyValue(xml.version));
        m_structureVersion = nonNull(XmlEntity.getMyValue(xml.structureVersion));
        m_subType = nonNull(XmlEntity.getMyValue(xml.subType));
        m_errorCode = (XmlEntity.getMyValue(xml.errorCode) == null) ? 0 : xml.errorCode.getIntValue();
        m_errorMessage = nonNull(XmlEntity.getMyValue(xml.errorMessage));
        for (Iterator it = xml.prerequisite.iterator(); it.hasNext();) {
            artifact ref = (artifact) it.next();
            m_prerequisites.add(new Artifact(XmlEntity.getMyValue(ref.artifactName), ref.getType()));
        }
    }

    /** The artifact binding; prerequisites are written as name and type references. */
    public artifact toXmlArtifact() {
        artifact xml = reference(this);
        xml.version.setValue(m_version);
        xml.structureVersion.setValue(m_structureVersion);
        xml.subType.setValue(m_subType);
        xml.errorCode.setIntValue(m_errorCode);
        xml.errorMessage.setValue(m_errorMessage);
        for (Iterator it = m_prerequisites.iterator(); it.hasNext();) {
            xml.prerequisite.add(reference((ComponentKey) it.next()));
        }
        return xml;
    }

    private static artifact reference(ComponentKey key) {
        artifact xml = new artifact();
        xml.setArtifactName(key.getComponentName());
        xml.setType(key.getComponentType());
        return xml;
    }

    private static String nonNull(String s) {
        return (s == null) ? "" : s;
    }

    public String getName() { return m_name; }

    public String getType() { return m_type; }

    public String getVersion() { return m_version; }

    public String getSubType() { return m_subType; }

    public String getComponentName() { return m_name; }

    public String getComponentType() { return m_type; }

    public String getComponentVersion() { return m_version; }

    public String getStructureVersion() { return m_structureVersion; }

    public Set getDirectPrerequisites() { return Collections.unmodifiableSet(m_prerequisites); }

    /** Dependents are not tracked on an Artifact: always empty. */
    public Set getDirectDependents() { return Collections.EMPTY_SET; }

    /** Links a missing or dangling prerequisite of this component (as ComponentManager reports them). */
    public void addDependant(Artifact prerequisite) {
        m_prerequisites.add(prerequisite);
    }

    public int getErrorCode() { return m_errorCode; }

    public void setErrorCode(int errorCode) { m_errorCode = errorCode; }

    public String getErrorMessage() { return m_errorMessage; }

    public void setErrorMessage(String errorMessage) { m_errorMessage = nonNull(errorMessage); }

    /** The CompileExceptions the compiler reported. */
    public List getCompileProblems() { return m_compileProblems; }

    public void setCompileProblems(List problems) { m_compileProblems = problems; }
}
