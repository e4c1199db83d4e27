/*
 * Loads the shipped InterchangeSystem.cfg and checks that its settings are read by section and
 * name, that they survive a round trip through XML into a ContainerConfig and a fresh CxConfig,
 * and that asking for an unknown setting throws a CxConfigException whose message names it.
 */
package PrineVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.ibm.btools.entity.ConfigFile.ContainerConfig;
import com.ibm.btools.orion.XmlSerializer;

public class CxConfigTest {

    @Test
    public void shippedSettingsAreReadAndWrittenBack() throws Exception {
        CxConfig config = CxConfig.load("config/InterchangeSystem.cfg");
        assertEquals("DB2", config.getAttrValue("DB_CONNECTIVITY", "DBMS"));
        assertEquals("14500", config.getAttrValue("ORB", "PORT"));

        ContainerConfig cc = new ContainerConfig();
        // The XML is encoded as UTF-8 bytes and deserialized into a ContainerConfig, from which
        // initFromXml fills the empty CxConfig.
        new XmlSerializer().deserialize(new ByteArrayInputStream(config.toXml().getBytes("UTF8")), cc);
        CxConfig copy = new CxConfig();
        copy.initFromXml(cc);
        // Both configurations give the same XML, so the round trip keeps every setting, including
        // URL and TRACING values not checked on the loaded one.
        assertEquals(config.toXml(), copy.toXml());
        assertEquals("jdbc:db2:InterchangeRepository", copy.getAttrValue("DB_CONNECTIVITY", "URL"));
        assertEquals("0", copy.getAttrValue("TRACING", "METADATA"));
    }

    @Test
    public void aMissingSettingIsRefused() throws Exception {
        CxConfig config = CxConfig.load("config/InterchangeSystem.cfg");
        try {
            config.getAttrValue("DB_CONNECTIVITY", "NO_SUCH_ATTRIBUTE");
            fail("missing attribute accepted");
        } catch (CxConfigException e) {
            assertTrue(e.getMessage().contains("NO_SUCH_ATTRIBUTE"));
        }
    }
}
