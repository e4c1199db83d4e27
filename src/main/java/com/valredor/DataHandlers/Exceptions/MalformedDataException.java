package com.valredor.DataHandlers.Exceptions;

/**
 * The data handed to a data handler is not in its format.
 */
public class MalformedDataException extends Exception {

    public MalformedDataException(String msg) {
        super(msg);
    }
}
