package PrineVel;

import java.io.File;

/**
 * Directories of deployed implementation and message files, relative to the
 * user's home directory.
 */
public class CxConstant {

    public static final String DLM_CLASS_DIRECTORY = "DLMs" + File.separator + "classes";
    public static final String COLLAB_T_CLASS_DIRECTORY = "collaborations" + File.separator + "classes";
    public static final String DLM_MSGS_DIRECTORY = "DLMs" + File.separator + "messages";
    public static final String COLLAB_T_MSGS_DIRECTORY = "collaborations" + File.separator + "messages";
}
