package PrineVel;

/**
 * Base64 for binary content carried as XML text. encode(data, true) breaks the
 * text into lines; decode skips line breaks and other whitespace either way.
 */
public class Base64 {

    public static String encode(byte[] data, boolean lineBreaks) {
        return (lineBreaks ? java.util.Base64.getMimeEncoder() : java.util.Base64.getEncoder()).encodeToString(data);
    }

    public static byte[] decode(String text, boolean lineBreaks) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
