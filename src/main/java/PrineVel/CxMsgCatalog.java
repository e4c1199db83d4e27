/*
 * Loads the message texts once from a classpath properties file keyed by message number.
 * generateMsg wraps getMsg's filled-in text in a CxExceptionObject whose category comes from
 * severityName. A missing catalog or message still yields readable text built from the number and
 * arguments.
 */
package PrineVel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

/**
 * The message catalog: one text per message number, with {1}, {2}, ...
 * standing for the replacement values in the order they are given.
 */
public class CxMsgCatalog {

    public static final String CATALOG = "/InterchangeMessages.properties";

    private final Properties texts = new Properties();

    /**
     * A missing or unreadable resource leaves texts empty instead of failing construction, so
     * getMsg always takes its fallback branch.
     */
    public CxMsgCatalog() {
        InputStream in = CxMsgCatalog.class.getResourceAsStream(CATALOG);
        if (in == null) {
            return; // no catalog: every message falls back to its number and values
        }
        try {
            try {
                texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            // no catalog: every message falls back to its number and values
        }
    }

    public CxExceptionObject generateMsg(int num, int severity, String... args) {
        return generateMsg(num, severity, new Vector(Arrays.asList(args)));
    }

    /**
     * Argument order differs from the varargs form: the single argument comes before the severity.
     */
    public CxExceptionObject generateMsg(int num, String arg, int severity) {
        return generateMsg(num, severity, arg);
    }

    public CxExceptionObject generateMsg(int num, int severity, Vector args) {
        return new CxExceptionObject(severityName(severity), num, severity, getMsg(num, args));
    }

    public String getMsg(int num, Vector args) {
        String text = texts.getProperty(String.valueOf(num));
        if (text == null) {
            // Fallback with no text: number 5507 with arguments "acc" and "err" gives "Message
            // 5507: acc, err".
            StringBuilder b = new StringBuilder("Message ").append(num);
            for (int i = 0; args != null && i < args.size(); i++) {
                b.append(i == 0 ? ": " : ", ").append(args.elementAt(i));
            }
            return b.toString();
        }
        // The i-th argument replaces "{i+1}": with text "Cannot prepare {1}: {2}" and the same
        // arguments the result is "Cannot prepare acc: err".
        for (int i = 0; args != null && i < args.size(); i++) {
            text = text.replace("{" + (i + 1) + "}", String.valueOf(args.elementAt(i)));
        }
        // Placeholders left without an argument are removed, e.g. "{1} {3}" with one argument
        // "acc" becomes "acc ".
        return text.replaceAll("\\{\\d+\\}", "");
    }

    /**
     * Unlisted codes, including 0, 2 and 3, map to "Internal Error".
     */
    static String severityName(int severity) {
        switch (severity) {
            case 1: return "Warning";
            case 4: return "Trace";
            case 5: return "Info";
            case 6: return "Error";
            case 7: return "Fatal Error";
            default: return "Internal Error";
        }
    }
}
