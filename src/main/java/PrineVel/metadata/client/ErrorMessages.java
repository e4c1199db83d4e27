/*
 * Holds the integer status codes used by the deploy client and its exceptions: ERR_NONE marks a
 * successful deploy reply, while the other constants name warnings and failures compared against
 * server replies or passed to exception constructors.
 */
package PrineVel.metadata.client;

/*
 * list of error messages
 */
public interface ErrorMessages {
    String copyright =  "(C) Copyright Example Org 1997, 2003.";

    static final String NO_ERR_MESSAGE = "";

    /**
     * handleDeployReply treats every header code other than this one as a failure, so warning
     * codes such as WARN_SERVER_REQUIRES_REBOOT also count as errors there.
     */
    static final int ERR_NONE                               = 2812;
    static final int WARN_SERVER_REQUIRES_REBOOT              = 2810;


    // WARNING codes
    static final int MSG_DEPLOY_MISSING_COMPONENTS           = 2822;
    static final int MSG_DEPLOY_MISSING_COMPONENT            = 2823;
    static final int MSG_MALFORMED_DOCUMENT                  = 2819;
    static final int MSG_IGNORED_ALL_COMPONENTS              = 2841;

    // ERROR codes
    static final int ERR_SERVER_FAILURE                      = 2813;
    /**
     * ERR_MISSING_DEPENDENCY_GRAPH and ERR_MALFORMED_PACKAGE are the codes validateEntry raises
     * for a package with neither or both kinds of content.
     */
    static final int ERR_MISSING_DEPENDENCY_GRAPH            = 2751;
    static final int ERR_UNSUPPORTED_CONTENT_TYPE            = 2726;
    static final int ERR_UNSUPPORTED_CONTENT_ENCODING        = 2814;
    static final int ERR_MISSING_DEPLOYMENT_CONTENT          = 2750;
    static final int ERR_DEPLOY_CONTENT_FAILED               = 2765;
    static final int ERR_IO_EXCEPTION                        = 2769;

    static final int ERR_UNABLE_TO_DEPLOY                    = 2758;

    static final int ERR_INCOMPLETE_REPOSITORY               = 2816;
    static final int ERR_INCOMPLETE_DEPLOYMENT               = 2815;

    // UPGRADE: status codes
    static final int ERR_UPGRADE_FAILED                      = 2777;

    // other errors codes
    static final int ERR_UPDATE_CONTENT_FAILED               = 2768;
    static final int ERR_MALFORMED_REQUEST                   = 2789;
    static final int ERR_MISSING_REQUIRED_CONTENT            = 2791;
    static final int ERR_UPGRADE_MISSING_PREREQUISITES       = 2820;
    static final int ERR_UPGRADE_REPOSITORY_NOT_EMPTY        = 2821;
    static final int ERR_CAN_NOT_OVERWRITE_ACTIVE_COMPONENTS = 2811;
    static final int ERR_CAN_NOT_OVERWRITE_COMPONENTS_INUSE_BY = 2839;
    static final int ERR_CAN_NOT_OVERWRITE_COMPONENT_INUSE   = 2840;
    static final int ERR_UNSUPPORTED_OBJECT_PROPERTY         = 2880;
    static final int ERR_RELATIONSHIP_MISSING                = 2843;
    /**
     * Negative codes are compared by exact value like the rest; nothing here groups codes by sign.
     */
    static final int ERR_MISSING_DEPENDENCIES                = -302;
    static final int ERR_DEPLOY_MISSING_DEPENDENCIES         = -304;

    static final int ERR_UNABLE_TO_UPDATE                    = 2770;
    static final int ERR_MALFORMED_DEFINITION               = 2752;
    static final int ERR_MISSING_DEPENDENT                   = 2760;
    static final int ERR_MISSING_PREREQUISITE                = 2794;

    static final int ERR_COMPONENT_ACTIVE                    = 2783;
    /**
     * Members of an interface are implicitly public, static and final, so the explicit modifiers
     * here change nothing compared with the other constants.
     */
    public static final int ERR_DUPLICATE                    = 2107;
    static final int ERR_COMPILE_FAILED                      = 3002;

    static final int ERR_COMPONENT_MISSING                   = 2818;
    static final int MSG_FOUND_REPOSITORY_COMPONENT          = 2824;

    static final int ERR_RELATIONSHIP_NOT_IN_INPUT_PACKAGE   = 2842;
    static final int ERR_ACTIVE_IN_SERVER                    = 2881;

    /*
     *  error codes
     */
    static final int ERR_UNKNOWN_FAILURE                    = 200;
    /**
     * DeployPacketWriter uses this code whenever building a request or reading a reply fails for a
     * reason other than a deploy error.
     */
    static final int ERR_UNKNOWN_MESSAGE_FAILURE            = 201;
    static final int ERR_UNKNOWN_TRANSPORT_FAILURE          = 202;
    /**
     * Has the same value as ERR_SERVER_FAILURE (2813), so a received code cannot tell the two
     * apart.
     */
    static final int ERR_SERVER                               = 2813;
    static final int ERR_CORBA                              = 204;
    static final int ERR_MESSAGE_REQUEST_FAILED             = 205;
    static final int ERR_DATABASE_CONN_FAILED               = 206;
    static final int ERR_MALFORMED_PACKAGE                   = 207;
    /**
     * Raised by DeployPacketWriter.write when the copied entries would exceed its 10 GiB cap.
     */
    static final int ERR_DATA_TOO_LARGE                      = 208;

    static final int ERR_MERC_NOT_SUPPORTED                 = -106;
    static final int ERR_PROTOCOL                             = -208;
    static final int ERR_RELN_SCHEMA_EXISTS                 = -107;
}
