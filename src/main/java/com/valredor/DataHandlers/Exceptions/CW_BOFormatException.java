package com.valredor.DataHandlers.Exceptions;

/**
 * A business object cannot be turned into data, or data names a business
 * object type or attribute that does not exist.
 */
public class CW_BOFormatException extends Exception {

    public CW_BOFormatException(String msg) {
        super(msg);
    }
}
