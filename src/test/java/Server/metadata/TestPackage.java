package Server.metadata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A deploy package written from strings: META-INF/ReposDependency.xml first,
 * listing the components added with their prerequisites, then the entries in
 * the order added.
 */
public class TestPackage {

    private final StringBuilder summary = new StringBuilder();
    private final Map<String, String> entries = new LinkedHashMap<>();

    /**
     * Lists TYPE/NAME in ReposDependency.xml and adds the entry TYPE/NAME.EXT.
     * @param prerequisites each "Type/Name"
     */
    public TestPackage add(String type, String name, String ext, String content, String... prerequisites) {
        summary.append("<artifact>").append(key(type, name));
        for (String p : prerequisites) {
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
            write(zip, "META-INF/ReposDependency.xml", "<RepositorySummary>" + summary + "</RepositorySummary>");
            for (Map.Entry<String, String> e : entries.entrySet()) {
                write(zip, e.getKey(), e.getValue());
            }
        }
        return bytes.toByteArray();
    }

    private static void write(ZipOutputStream zip, String name, String content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One component of each kind a deploy takes: business object Customer,
     * connector ShopConnector, map CustomerMap, relationship CustomerIds,
     * template OrderTemplate, collaboration OrderSync, benchmark OrderLoad,
     * database connection OrdersDB, a schedule and Customer's flow trace level.
     */
    public static TestPackage full() {
        return new TestPackage()
            .add("BusinessObject", "Customer", "xsd", "<schema xmlns=\"http://www.w3.org/2001/XMLSchema\">"
                + "<complexType name=\"Customer\"><sequence><element name=\"Id\" type=\"String\"/></sequence></complexType></schema>")
            .add("Connector", "ShopConnector", "xml", "<ContainerConfig><name>ShopConnector</name>"
                + "<supportedBusObj>Customer</supportedBusObj><associatedMap>CustomerMap</associatedMap></ContainerConfig>",
                "BusinessObject/Customer", "NativeMap/CustomerMap")
            .add("NativeMap", "CustomerMap", "xml", "<NativeMap><DLMInfo><Method><Name>transform</Name>"
                + "<Input>Customer</Input><Output>Customer</Output></Method></DLMInfo></NativeMap>", "BusinessObject/Customer")
            .entry("NativeMap/CustomerMap.java", "package NativeMaps;\npublic class CustomerMap {\n}\n")
            .add("Relationship", "CustomerIds", "xml", "<Relationship><name>CustomerIds</name>"
                + "<participant><name>Shop</name><businessObject>Customer</businessObject></participant></Relationship>",
                "BusinessObject/Customer")
            .add("CollaborationTemplate", "OrderTemplate", "cwt",
                "<CollaborationTemplate><name>OrderTemplate</name><version>1.0.0</version></CollaborationTemplate>")
            .entry("CollaborationTemplate/OrderTemplate.java", "public class OrderTemplate {\n}\n")
            .add("Collaboration", "OrderSync", "xml", "<Collaboration_2><name>OrderSync</name><template>OrderTemplate</template>"
                + "<port><name>From</name><connector>ShopConnector</connector></port></Collaboration_2>",
                "CollaborationTemplate/OrderTemplate", "Connector/ShopConnector")
            .add("Benchmark", "OrderLoad", "xml", "<Benchmark><name>OrderLoad</name><participant>OrderSync</participant></Benchmark>")
            .add("DBConnection", "OrdersDB", "xml", "<DBConnection><name>OrdersDB</name><url>jdbc:db2:orders</url></DBConnection>")
            .entry("Schedule.xml", "<Schedule><entry><componentType>Collaboration</componentType><componentName>OrderSync</componentName>"
                + "<action>start</action><time>2024-01-01T06:00:00</time></entry></Schedule>")
            .entry("ObjectProperties.xml", "<ObjectProperties><object><type>BusinessObject</type><name>Customer</name>"
                + "<property><name>flowTraceLevel</name><value>3</value></property></object></ObjectProperties>");
    }
}
