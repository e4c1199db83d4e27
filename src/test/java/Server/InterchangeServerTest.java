/*
 * Checks that InterchangeServer.start refuses a settings file whose XML is cut off, throwing a
 * CxConfigException whose message names the file's path.
 */
package Server;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import PrineVel.CxConfigException;

public class InterchangeServerTest {

    @Test
    public void refusesAMalformedSettingsFile() throws Exception {
        File bad = File.createTempFile("bad", ".cfg");
        bad.deleteOnExit();
        // The elements are never closed, which makes the file malformed.
        Files.write(bad.toPath(), "<ContainerConfig><section>".getBytes("UTF-8"));
        try {
            InterchangeServer.start(bad.getPath());
            fail("malformed settings accepted");
        }
        catch (CxConfigException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(bad.getPath()));
        }
    }
}
