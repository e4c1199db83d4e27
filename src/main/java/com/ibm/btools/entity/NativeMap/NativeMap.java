package com.ibm.btools.entity.NativeMap;

import com.ibm.btools.entity.CWTypeLibrary.mapProperty;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlObject;
import com.ibm.btools.orion.XmlObjectVector;

/**
 * A native map definition (NativeMap/NAME.xml of a deploy package). The map
 * takes its name from the package entry and the repository's default version
 * 1.0.0; the DLM that runs it takes the map's name and version. Its
 * implementation (NativeMap/NAME.java) is deployed to
 * USER_HOME/DLMs/classes/NativeMaps/NAME.java, declares class NAME in package
 * NativeMaps, and is compiled and loaded from there. The document:
 * <pre>
 * &lt;NativeMap&gt;
 *   &lt;DLMInfo&gt;
 *     &lt;Method&gt;                              the entry point: required
 *       &lt;Name&gt;transform&lt;/Name&gt;
 *       &lt;Input&gt;SAP_Customer&lt;/Input&gt;*        source business object types, in parameter order
 *       &lt;Output&gt;Customer&lt;/Output&gt;*          destination business object types, in parameter order
 *     &lt;/Method&gt;
 *     &lt;TraceLevel&gt;0&lt;/TraceLevel&gt;
 *     &lt;Properties&gt;
 *       &lt;Property&gt;*                          e.g. PropertyValues, SystemProperty, Imports
 *         &lt;Name&gt;PropertyValues&lt;/Name&gt;
 *         &lt;Attributes&gt;
 *           &lt;Attribute&gt;&lt;Name&gt;DATA_VALIDATION_LEVEL&lt;/Name&gt;&lt;Value&gt;0&lt;/Value&gt;&lt;/Attribute&gt;*
 *         &lt;/Attributes&gt;
 *       &lt;/Property&gt;
 *     &lt;/Properties&gt;
 *   &lt;/DLMInfo&gt;
 *   &lt;ConfigurationState&gt;active&lt;/ConfigurationState&gt;   optional: the map's state, active or inactive;
 *                                                  export writes it (NativeMap2)
 * &lt;/NativeMap&gt;
 * </pre>
 * Rewriting the run-time properties of a stored map (populateDoc) needs the
 * properties PropertyValues (DATA_VALIDATION_LEVEL, FAIL_ON_INVALID_DATA,
 * RT_ENTITY_POOL_SIZE, INSTANCE_REUSE, MAPPING_DIRECTION), SystemProperty
 * (ImplicitDBTransactionBracketing) and Imports.
 */
public class NativeMap extends XmlObject {

    public DLMInfo DLMInfo = new DLMInfo();

    public static class DLMInfo extends XmlObject {

        public Method Method = new Method();
        public XmlEntity TraceLevel = new XmlEntity();
        public Properties Properties = new Properties();
    }

    public static class Method extends XmlObject {

        public XmlEntity Name = new XmlEntity();
        public XmlObjectVector Input = new XmlObjectVector(XmlEntity.class);
        public XmlObjectVector Output = new XmlObjectVector(XmlEntity.class);
    }

    public static class Properties extends XmlObject {

        public XmlObjectVector Property = new XmlObjectVector(mapProperty.class);
    }
}
