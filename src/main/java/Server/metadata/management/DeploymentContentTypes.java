/*
 * Numbers the kinds of entries in a deployment package. DeployContentReader registers handlers by
 * looping over 0 to 13 and 14 to 19, so renumbering or inserting a constant changes which handler
 * a type gets. Types 16 to 19 are never read from a path; factorType derives them from the file
 * extension.
 */
package Server.metadata.management;

public interface DeploymentContentTypes {

    static final String copyright = "(C) Copyright IBM Corporation 1997, 2003.";

    static final int TI_BUSINESS_OBJECT = 0;
    static final int TI_CONNECTOR = 1;
    static final int TI_NATIVE_MAP = 2;
    static final int TI_STATIC_RELATIONSHIP = 3;
    static final int TI_DYNAMIC_RELATIONSHIP = 4;
    static final int TI_RELATIONSHIP = 5;
    static final int TI_COLLABORATION = 6;
    static final int TI_DB_CONNECTION = 7;
    static final int TI_COLLABORATION_TEMPLATE = 8;
    static final int TI_BENCHMARK = 9;
    static final int TI_SCHEDULE = 10;
    static final int TI_SYSTEM_RELN_DEFAULT = 11;
    static final int TI_REPOS_DEPENDENCY = 12;
    static final int TI_SERVER_CONFIG = 13;

    static final int TI_META = 14;
    static final int TI_312_REPOS = 15;
    static final int TI_MAP_IMPL = 16;
    static final int TI_MAP_MESSAGES = 17;
    static final int TI_TEMPLATE_IMPL = 18;
    static final int TI_TEMPLATE_MESSAGES = 19;
    static final int TI_UNSUPPORTED = 20;

    static final int TI_REPOS_NATIVE_MAP = 21;
    static final int TI_REPOS_TEMPLATE = 22;

    static final int TI_OBJECT_PROPERTIES = 23; 
}
