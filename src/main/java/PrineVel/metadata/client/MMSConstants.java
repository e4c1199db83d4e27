package PrineVel.metadata.client;

/**
 * The operations and options of a deploy's processing instructions
 * (see ProcessingInstructions).
 */
public interface MMSConstants {

    String OPERATION_CREATE = "create";
    String OPERATION_VALIDATE = "validate";

    String OPTION_FORCE = "force";
    String OPTION_OVERWRITE = "overwrite";
    String OPTION_IGNORE_DUPLICATES = "ignore";
    String OPTION_COMPILE_PACKAGE = "compile_package";
    String OPTION_IGNORE_MERCATOR_MAPS = "ignore_mercator_maps";
    String OPTION_IGNORE_COMPILE_WARNINGS = "ignore_compile_warnings";
    String OPTION_VALIDATE_DEPLOYMENT = "OPT_VALIDATE_DEPLOYMENT";
    /** followed by the Java name of the repos.in encoding */
    String OPTION_REPOS_IN_ENCODING = "OPT_REPOS_IN_ENCODING";
    /** followed by "*" or names separated by ':' */
    String OPTION_DO_NOT_CREATE_RUNTIME_SCHEMA = "OPT_DO_NOT_CREATE_RUNTIME_SCHEMA";
}
