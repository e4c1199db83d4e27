package Server.metadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.stream.Stream;

/**
 * A deploy package written from strings: META-INF/ReposDependency.xml first,
 * listing the components added with their prerequisites, then the entries in
 * the order added.
 */
public class TestPackage {

    /**
     * Holds only artifact elements. zip() wraps them in RepositorySummary.
     */
    private final StringBuilder summary = new StringBuilder();
    /**
     * Insertion order is the entry order in the zip. Adding a path again replaces its content but
     * keeps its first place.
     */
    private final Map<String, String> entries = new LinkedHashMap<>();

    /**
     * Lists TYPE/NAME in ReposDependency.xml and adds the entry TYPE/NAME.EXT.
     * @param prerequisites each "Type/Name"
     */
    public TestPackage add(String type, String name, String ext, String content, String... prerequisites) {
        summary.append("<artifact>").append(key(type, name));
        for (String p : prerequisites) {
            // Each prerequisite must contain a slash, or the split throws. Anything after a second
            // slash is dropped.
            summary.append("<prerequisite>").append(key(p.split("/")[0], p.split("/")[1])).append("</prerequisite>");
        }
        summary.append("</artifact>");
        return entry(type + "/" + name + "." + ext, content);
    }

    /** Adds an entry that ReposDependency.xml does not list (sources, Schedule.xml, ObjectProperties.xml). */
    public TestPackage entry(String path, String content) {
        entries.put(path, content);
        return this;
    }

    private static String key(String type, String name) {
        return "<type>" + type + "</type><artifactName>" + name + "</artifactName>";
    }

    public byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The dependency file is written first, before every other entry.
            write(zip, "META-INF/ReposDependency.xml", "<RepositorySummary>" + summary + "</RepositorySummary>");
            for (Map.Entry<String, String> e : entries.entrySet()) {
                write(zip, e.getKey(), e.getValue());
            }
        }
        return bytes.toByteArray();
    }

    private static void write(ZipOutputStream zip, String name, String content) throws IOException {
        // Each entry is closed by the next putNextEntry, and the last one by closing the stream.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The README's sample package examples/package: one component of each kind
     * a deploy takes (business object Customer, connector ShopConnector, map
     * CustomerMap, relationship CustomerIds, template OrderTemplate,
     * collaboration OrderSync, benchmark OrderLoad, database connection
     * OrdersDB, a schedule and Customer's flow trace level).
     */
    public static TestPackage full() throws IOException {
        TestPackage p = new TestPackage();
        Path dir = Paths.get("examples/package");
        // The wrapper tags are stripped so zip() can wrap these artifacts, and any added later, in
        // a single RepositorySummary.
        p.summary.append(new String(Files.readAllBytes(dir.resolve("META-INF/ReposDependency.xml")), StandardCharsets.UTF_8)
            .replaceAll("</?RepositorySummary>", ""));
        try (Stream<Path> files = Files.walk(dir)) {
            // Sorted so the entry order is the same on every platform.
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                // Separators become "/", as zip entry names use them.
                String name = dir.relativize(f).toString().replace('\\', '/');
                // The package's own META-INF files are skipped. zip() rebuilds ReposDependency.xml
                // from summary.
                if (!name.startsWith("META-INF/")) {
                    p.entry(name, new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                }
            }
        }
        return p;
    }
}
