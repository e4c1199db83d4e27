package PrineVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.btools.entity.ConfigFile.ContainerConfig;
import com.ibm.btools.orion.XmlSerializer;

public class CxConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shippedSettingsAreReadAndWrittenBack() throws Exception {
        CxConfig config = CxConfig.load("config/InterchangeSystem.cfg");
        assertEquals("DB2", config.getAttrValue("DB_CONNECTIVITY", "DBMS"));
        assertEquals("14500", config.getAttrValue("ORB", "PORT"));

        ContainerConfig cc = new ContainerConfig();
        new XmlSerializer().deserialize(new ByteArrayInputStream(config.toXml().getBytes("UTF8")), cc);
        CxConfig copy = new CxConfig();
        copy.initFromXml(cc);
        assertEquals(config.toXml(), copy.toXml());
        assertEquals("jdbc:db2:InterchangeRepository", copy.getAttrValue("DB_CONNECTIVITY", "URL"));
        assertEquals("0", copy.getAttrValue("TRACING", "METADATA"));
    }

    @Test
    public void missingSettingsAndBadFilesAreRefused() throws Exception {
        CxConfig config = CxConfig.load("config/InterchangeSystem.cfg");
        try {
            config.getAttrValue("DB_CONNECTIVITY", "NO_SUCH_ATTRIBUTE");
            fail("missing attribute accepted");
        } catch (CxConfigException e) {
            assertTrue(e.getMessage().contains("NO_SUCH_ATTRIBUTE"));
        }
        File bad = tmp.newFile("bad.cfg");
        Files.write(bad.toPath(), "<ContainerConfig><section>".getBytes(StandardCharsets.UTF_8));
        try {
            CxConfig.load(bad.getPath());
            fail("malformed settings file accepted");
        } catch (CxConfigException e) {
            assertTrue(e.getMessage().contains(bad.getPath()));
        }
    }
}
