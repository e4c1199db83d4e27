/*
 * Holds the server settings as a ContainerConfig, filled either by load from an XML file or by
 * initFromXml with an object already built. getAttrValue walks sections and attributes by name,
 * and toXml writes the current object back out through the same XmlSerializer.
 */
package PrineVel;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.ibm.btools.entity.ConfigFile.ContainerConfig;
import com.ibm.btools.orion.SerializationException;
import com.ibm.btools.orion.XmlEntity;
import com.ibm.btools.orion.XmlSerializer;

/**
 * The server's settings: sections of named attributes, read from the settings
 * file (config/InterchangeSystem.cfg) and replaced by a deployed ServerConfig.
 */
public class CxConfig {

    /**
     * Volatile, so a config replaced by initFromXml on one thread is seen by threads reading
     * through getAttrValue.
     */
    private volatile ContainerConfig m_config = new ContainerConfig();

    /** Reads the settings file at path. */
    public static CxConfig load(String path) throws CxConfigException {
        ContainerConfig cc = new ContainerConfig();
        try {
            InputStream in = new FileInputStream(path);
            try {
                new XmlSerializer().deserialize(in, cc);
            } finally {
                // The stream is closed in finally so a failed deserialization does not leave the
                // file open.
                in.close();
            }
        } catch (IOException e) {
            // Read failures and malformed content become different CxConfigException messages,
            // each naming the path.
            throw new CxConfigException("Cannot read the settings file " + path + ": " + e.getMessage());
        } catch (SerializationException e) {
            throw new CxConfigException("The settings file " + path + " is not valid: " + e.getMessage());
        }
        CxConfig config = new CxConfig();
        config.initFromXml(cc);
        return config;
    }

    public void initFromXml(ContainerConfig cc) {
        m_config = cc;
    }

    public String getAttrValue(String section, String attribute) throws CxConfigException {
        // Sections of the same name are all searched in order, and the first attribute with a
        // matching name and a non-null value wins; a match whose value is null is skipped and the
        // search goes on.
        for (Object s : m_config.section) {
            ContainerConfig.Section sec = (ContainerConfig.Section) s;
            if (!section.equals(XmlEntity.getMyValue(sec.name))) {
                continue;
            }
            for (Object a : sec.attribute) {
                ContainerConfig.Attribute attr = (ContainerConfig.Attribute) a;
                String value = XmlEntity.getMyValue(attr.value);
                if (attribute.equals(XmlEntity.getMyValue(attr.name)) && value != null) {
                    return value;
                }
            }
        }
        // Reached when no section of that name exists or none of them has the attribute with a
        // value.
        throw new CxConfigException("The settings have no " + attribute + " in section " + section);
    }

    /** The settings as the document that load and deploy read. */
    public String toXml() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            new XmlSerializer().serialize(m_config, bos);
        } catch (IOException e) {
            // toXml declares no checked exception, so the write failure is rethrown as
            // SerializationException with the cause kept.
            throw new SerializationException("Cannot write the settings: " + e.getMessage(), e);
        }
        // The serialized bytes are decoded as UTF-8.
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }
}
