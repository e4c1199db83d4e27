package PrineVel.metadata;

/**
 * One problem the compiler reported for a component; a compile failure
 * carries a list of them on each of its Artifacts.
 */
public class CompileException extends CxException {

    /** The flag is taken in the callers' form; nothing reads it. */
    public CompileException(String message, int errorCode, boolean flag) {
        super(message, errorCode);
    }
}
