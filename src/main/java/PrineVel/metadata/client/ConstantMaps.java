package PrineVel.metadata.client;

import PrineVel.ConstantDispenser;

/**
 * The tables between component type names and the type numbers of
 * Server.metadata.management.DeploymentContentTypes.
 */
public final class ConstantMaps {

    /**
     * The type strings of a deploy package (a zip entry's directory, or the
     * stem of a top-level or META-INF file) and of the repository's component
     * sets. Types 3, 4 and 16-22 are not named by an entry: 16-19 are derived
     * from a file's extension.
     */
    public static final ConstantDispenser deployTypeDispenser = new ConstantDispenser(
        new String[] { "BusinessObject", "Connector", "NativeMap", "Relationship", "Collaboration",
                       "DBConnection", "CollaborationTemplate", "Benchmark", "Schedule",
                       "SystemRelationshipDefault", "ReposDependency", "ServerConfig", "META-INF", "repos",
                       "ObjectProperties" },
        new int[] { 0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 23 });

    /** The types a client may name for export; "*t" (all) is handled apart. */
    public static final ConstantDispenser cwTypeDispenser = new ConstantDispenser(
        new String[] { "BusinessObject", "Connector", "NativeMap", "Relationship", "Collaboration",
                       "DBConnection", "CollaborationTemplate", "Benchmark", "Schedule",
                       "SystemRelationshipDefault", "ServerConfig" },
        new int[] { 0, 1, 2, 5, 6, 7, 8, 9, 10, 11, 13 });

    /** Readable names of every type number, for messages. */
    public static final ConstantDispenser deployTypeDescriptions = new ConstantDispenser(
        new String[] { "Business Object Definition", "Connector", "Native Map", "Static Relationship",
                       "Dynamic Relationship", "Relationship", "Collaboration", "Database Connection Pool",
                       "Collaboration Template", "Benchmark", "Schedule", "System Relationship Defaults",
                       "Repository Dependencies", "Server Configuration", "Package Information",
                       "Repository Upgrade File", "Native Map Source", "Native Map Messages",
                       "Collaboration Template Source", "Collaboration Template Messages", "Unsupported Content",
                       "Repository Native Map", "Repository Collaboration Template", "Object Properties" },
        new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 });

    private ConstantMaps() {
    }
}
