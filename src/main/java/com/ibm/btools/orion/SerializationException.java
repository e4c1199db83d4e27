package com.ibm.btools.orion;

/**
 * An object that could not be turned into XML, or XML that could not be read
 * into an object.
 */
public class SerializationException extends RuntimeException {

    public Throwable innerException;

    public SerializationException(String msg, Throwable innerException) {
        super(msg, innerException);
        this.innerException = innerException;
    }
}
