/*
 * Runs one administrative command against a repository server over CORBA and prints the result.
 * main reads the server's object reference from a file and opens a session with the user and
 * password. It answers status and shutdown through the engine itself. Every other command goes
 * with the session to repository, which sorts the arguments into flags and positional words and
 * calls the query client. Deploy and client errors are printed rather than thrown; a refused login
 * exits with code 1, and fewer than four arguments exit with code 2.
 */
package Client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.omg.CORBA.ORB;

import PrideTia.ICwServerException;
import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrideTia.ITransportSession;
import PrineVel.metadata.CxException;
import PrineVel.metadata.DeployException;
import PrineVel.metadata.client.ProcessingInstructions;
import PrineVel.metadata.client.ReposQueryClient;
import PrineVel.metadata.model.Artifact;
import com.ibm.btools.entity.RepositoryAPI.artifact;

/**
 * The repository client example: reaches a running server through its IOR file
 * and runs one command.
 *
 *   java Client.ReposClient IOR_FILE USER PASSWORD COMMAND [ARGUMENTS]
 *
 * Commands:
 *   status | shutdown | mode | locale | summary
 *   deploy ZIP [OPTION...]          options as ProcessingInstructions names them
 *                                   (overwrite, ignore, force, compile_package, ...)
 *   validate [ZIP]                  a package, or without one the repository
 *   update JAR
 *   export OUT.JAR [--deep] TYPE NAME [TYPE NAME...]   (TYPE *t: everything)
 *   query NAME TYPE                 wildcards allowed
 *   delete [--force] [--deep] [--dropRepos] TYPE NAME [TYPE NAME...]
 *   compile [--ignorewarnings] TYPE NAME [TYPE NAME...]
 */
public class ReposClient {

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: ReposClient IOR_FILE USER PASSWORD COMMAND [ARGUMENTS]");
            System.exit(2);
        }
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        ORB orb = ORB.init(new String[0], new Properties());
        // The file holds a stringified object reference; trim drops surrounding whitespace, such
        // as a trailing newline, before the reference is parsed.
        String ior = new String(Files.readAllBytes(Paths.get(args[0])), "US-ASCII").trim();
        IEngine engine = IEngineHelper.narrow(orb.string_to_object(ior));
        ITransportSession session;
        try {
            session = engine.IgetSOAPSession(args[1], args[2]);
        }
        catch (ICwServerException e) {
            System.err.println("refused: " + e.IerrorMessage);
            System.exit(1);
            // Exit does not return, but this return lets the compiler treat session as assigned in
            // the code below.
            return;
        }
        String command = args[3];
        if ("status".equals(command)) {
            System.out.println("version: " + engine.IgetServerVersion());
            System.out.println("uptime: " + engine.Iuptime());
            System.out.println("locale: " + engine.IgetLocale());
            System.out.println("memory: " + engine.IfreeMemory() + " free of " + engine.ItotalMemory());
        }
        else if ("shutdown".equals(command)) {
            engine.IshutdownGraceful();
            System.out.println("shutdown requested");
        }
        else {
            try {
                // The arguments after the command go on as a list; with exactly four arguments the
                // list is empty.
                repository(new ReposQueryClient("ReposClient", "4.2.0", session), command,
                    Arrays.asList(args).subList(4, args.length));
            }
            catch (DeployException e) {
                System.out.println(e);
                // Prints each artifact's compile problems under the exception, one per line and
                // indented by a tab; an artifact whose problem list is null prints nothing.
                for (Object o : e.getArtifacts()) {
                    List problems = ((Artifact) o).getCompileProblems();
                    for (int i = 0; problems != null && i < problems.size(); i++) {
                        System.out.println("\t" + ((CxException) problems.get(i)).getMessage());
                    }
                }
            }
            catch (CxException e) {
                System.out.println(e.getClass().getSimpleName() + " " + e.getErrorCode() + ": " + e.getMessage());
            }
        }
        orb.destroy();
    }

    private static void repository(ReposQueryClient client, String command, List args) throws Exception {
        List flags = new ArrayList();
        List rest = new ArrayList();
        // Splits the arguments and keeps their order: a word starting with -- is a flag, and any
        // other word is positional. For delete --force t A, flags is [--force] and rest is [t, A],
        // so flags may stand anywhere in the line.
        for (Iterator i = args.iterator(); i.hasNext();) {
            String a = (String) i.next();
            (a.startsWith("--") ? flags : rest).add(a);
        }
        if ("mode".equals(command)) {
            System.out.println(client.getServerMode());
        }
        else if ("locale".equals(command)) {
            System.out.println(client.getServerLocale());
        }
        else if ("summary".equals(command)) {
            List list = new ArrayList();
            for (Object o : client.summary().getArtifacts()) {
                list.add(new Artifact((artifact) o));
            }
            print(list);
        }
        else if ("deploy".equals(command) || "validate".equals(command)) {
            // Without a ZIP argument an empty archive is sent, which is how validate checks the
            // whole repository; deploy without a file takes the same path.
            InputStream in = rest.isEmpty() ? new ByteArrayInputStream(emptyZip()) : new FileInputStream((String) rest.get(0));
            List options = rest.size() > 1 ? new ArrayList(rest.subList(1, rest.size())) : new ArrayList();
            // deploy uses the mode create and validate uses validate; the positional words after
            // the ZIP are passed on as options.
            client.deploy(new ZipInputStream(in), new ProcessingInstructions(command.equals("deploy") ? "create" : "validate", options), true);
            System.out.println(command + " done");
        }
        else if ("update".equals(command)) {
            client.update(new JarInputStream(new FileInputStream((String) rest.get(0))));
            System.out.println("update done");
        }
        else if ("export".equals(command)) {
            // rest[0] is the output file and the words after it are TYPE NAME pairs.
            JarInputStream jar = client.export(artifacts(rest.subList(1, rest.size())), flags.contains("--deep"), false);
            OutputStream out = new FileOutputStream((String) rest.get(0));
            try {
                JarOutputStream copy = new JarOutputStream(out);
                for (JarEntry e = jar.getNextJarEntry(); e != null; e = jar.getNextJarEntry()) {
                    // A fresh entry that carries only the name is written, so no size or
                    // compression data comes over from the source entry; transferTo copies the
                    // current entry's bytes up to its end.
                    copy.putNextEntry(new JarEntry(e.getName()));
                    jar.transferTo(copy);
                    System.out.println("exported " + e.getName());
                }
                // Closing the jar stream writes the end of the archive; finally still closes the
                // file if copying fails.
                copy.close();
            }
            finally {
                out.close();
            }
        }
        else if ("query".equals(command)) {
            // NAME comes before TYPE here, the reverse of the order that artifacts reads.
            print(client.query((String) rest.get(0), (String) rest.get(1)));
        }
        else if ("delete".equals(command)) {
            client.delete(artifacts(rest), flags.contains("--force"), flags.contains("--deep"), flags.contains("--dropRepos"));
            System.out.println("delete done");
        }
        else if ("compile".equals(command)) {
            client.compile(artifacts(rest), flags.contains("--ignorewarnings"));
            System.out.println("compile done");
        }
        else {
            System.err.println("unknown command " + command);
        }
    }

    /** TYPE NAME pairs as Artifacts. */
    private static List artifacts(List typeNames) {
        List list = new ArrayList();
        // Pairs are read as TYPE then NAME, but Artifact takes the name first: [t, A, u, B] gives
        // (A, t) and (B, u). With an odd count above one, the last word is dropped, because i + 1
        // must stay in range.
        for (int i = 0; i + 1 < typeNames.size(); i += 2) {
            list.add(new Artifact((String) typeNames.get(i + 1), (String) typeNames.get(i)));
        }
        // A lone word is used as the type and paired with the name *n.
        if (typeNames.size() == 1) {
            list.add(new Artifact("*n", (String) typeNames.get(0)));
        }
        return list;
    }

    private static void print(List artifacts) {
        for (Object o : artifacts) {
            Artifact a = (Artifact) o;
            System.out.println(a.getType() + " " + a.getName() + " " + a.getVersion());
        }
    }

    private static byte[] emptyZip() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing a ZipOutputStream that has no entries writes only the end record, which gives a
        // valid empty archive.
        new ZipOutputStream(bos).close();
        return bos.toByteArray();
    }
}
