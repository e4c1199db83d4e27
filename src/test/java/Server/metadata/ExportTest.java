/*
 * Checks that an export can be deployed unchanged and exported again with the same result. Server
 * a receives the full package and answers three exports: Customer alone, OrderSync deep, and
 * everything. Each export becomes a map of entry name to content, and the same server also checks
 * the raw wire reply and an unknown component. Server b is started only after a has stopped; for
 * each map, it empties its repository, deploys the rezipped map, and must export an equal map. The
 * static helpers are also used by RepositoryRequestsTest.
 */
package Server.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import PrideTia.ICwServerException;
import PrideTia.ITransportSession;
import PrideTia._ITransportSessionStub;
import PrineVel.Base64;
import PrineVel.SOAPServices.SOAPResponseDocument;
import PrineVel.metadata.DeployException;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.client.ReposQueryClient;
import PrineVel.metadata.model.Artifact;
import Server.ServerFixture;

/**
 * Export of one component, deep and of everything, each deployed unchanged
 * into an empty repository of a second server and exported again from there.
 */
public class ExportTest {

    @Test
    public void exportsDeployIntoAnEmptyRepositoryAndExportAgainTheSame() throws Exception {
        // A third element only marks the request as deep, which is checked through
        // requests[i].length > 2. The last request passes wildcard patterns as its type and name.
        String[][] requests = {{"BusinessObject", "Customer"}, {"Collaboration", "OrderSync", "deep"}, {"*t", "*n"}};
        Map[] jars = new Map[requests.length];
        ServerFixture a = new ServerFixture("exportA");
        try {
            ReposQueryClient client = client(a);
            // Deleting with an empty list and the last flag set clears the repository, as the
            // summary check on server b confirms.
            client.delete(Collections.EMPTY_LIST, false, false, true); // forgets maps that an earlier server in this JVM pooled
            deploy(client, TestPackage.full().zip());
            for (int i = 0; i < requests.length; i++) {
                jars[i] = export(client, requests[i].length > 2, requests[i][0], requests[i][1]);
                // Every exported jar must list META-INF/ReposDependency.xml first.
                assertEquals("META-INF/ReposDependency.xml", jars[i].keySet().iterator().next());
            }
            List<String> exchanged = new ArrayList<>();
            recordingClient(a, exchanged).export(Collections.singletonList(new Artifact("Customer", "BusinessObject")), false, false);
            // Index 1 holds the server's reply to the first request; the first text node of its
            // body is Base64 of the zip, and isWholeZip checks that the zip is not cut short.
            assertTrue(isWholeZip(Base64.decode(new SOAPResponseDocument(exchanged.get(1), true).getBodyNode().getFirstChild().getNodeValue(), true)));
            try {
                export(client, false, "Connector", "Nope");
                fail("exported an unknown component");
            }
            catch (DeployException e) {
                Artifact error = (Artifact) e.getArtifacts().get(0);
                // An unknown component fails the whole export, with error code 1 on the first
                // artifact.
                assertEquals(1, error.getErrorCode());
                assertTrue(error.getErrorMessage(), error.getErrorMessage().contains("Component Nope requested for export was not found"));
            }
        }
        finally {
            a.stop();
        }
        // The expected sizes are entry counts, dependency file included, and each later request
        // exports more than the one before.
        assertEquals(3, jars[0].size()); // with ObjectProperties.xml
        assertEquals(9, jars[1].size()); // the collaboration, its template, connector, map, business object, sources, properties
        assertEquals(13, jars[2].size()); // and the relationship, benchmark, database connection, schedule

        ServerFixture b = new ServerFixture("exportB");
        try {
            ReposQueryClient client = client(b);
            for (int i = 0; i < requests.length; i++) {
                // The repository is emptied before each deploy, so every jar must carry all of its
                // prerequisites. The comparison uses Map.equals, which ignores entry order.
                client.delete(Collections.EMPTY_LIST, false, false, true);
                assertEquals(0, client.summary().getArtifacts().size());
                deploy(client, zip(jars[i]));
                assertEquals(jars[i], export(client, requests[i].length > 2, requests[i][0], requests[i][1]));
            }
        }
        finally {
            b.stop();
        }
    }

    static ReposQueryClient client(ServerFixture server) throws Exception {
        return new ReposQueryClient("test", "1.0", server.engine.IgetSOAPSession("admin", "null"));
    }

    /** A client whose requests and the server's replies go, in turn, into exchanged */
    static ReposQueryClient recordingClient(ServerFixture server, final List<String> exchanged) throws Exception {
        // Each message goes to the real session. The request is recorded, then the reply, so even
        // indexes hold requests and odd indexes hold replies.
        final ITransportSession session = server.engine.IgetSOAPSession("admin", "null");
        return new ReposQueryClient("test", "1.0", new _ITransportSessionStub() {
            public String Isend(String message) throws ICwServerException {
                exchanged.add(message);
                exchanged.add(session.Isend(message));
                return exchanged.get(exchanged.size() - 1);
            }
        });
    }

    /** Whether the zip is whole: it ends with its end-of-central-directory record */
    static boolean isWholeZip(byte[] zip) {
        // The fixed part of the end-of-central-directory record is 22 bytes, so this holds only
        // for zips without an archive comment. An array shorter than 22 bytes makes wrap throw
        // IndexOutOfBoundsException.
        return ByteBuffer.wrap(zip, zip.length - 22, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() == 0x06054b50;
    }

    /** Deploys the package; a deploy that succeeds with warnings (such as 2810, restart) passes. */
    static void deploy(ReposQueryClient client, byte[] zip) throws Exception {
        try {
            client.deploy(new ZipInputStream(new ByteArrayInputStream(zip)), new ProcessingInstructions("create", new ArrayList()), true);
        }
        catch (DeployException e) {
            // A DeployException that reports success is swallowed, so replies that are only
            // warnings, such as 2810, do not fail the caller.
            if (!e.deploySucceeded()) {
                throw e;
            }
        }
    }

    /** @return the exported jar's entries, in order: name to content */
    static Map<String, String> export(ReposQueryClient client, boolean deep, String type, String name) throws Exception {
        JarInputStream jar = client.export(Collections.singletonList(new Artifact(name, type)), deep, false);
        Map<String, String> entries = new LinkedHashMap<>();
        // A manifest entry would not appear here, because JarInputStream takes it as the jar's
        // manifest. For each other entry, readAllBytes reads to the end of that entry only.
        for (JarEntry e = jar.getNextJarEntry(); e != null; e = jar.getNextJarEntry()) {
            entries.put(e.getName(), new String(jar.readAllBytes(), "UTF-8"));
        }
        return entries;
    }

    static byte[] zip(Map<String, String> entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Entries are written in map order, so a LinkedHashMap from export keeps the dependency
        // file first.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes("UTF-8"));
            }
        }
        return bytes.toByteArray();
    }
}
