/*
 * Declares two send operations, for string and byte-array messages, each returning the same type.
 */
package PrideTia;

public interface ITransportSessionOperations 
{

  String Isend(String message) throws ICwServerException;

  byte[] IsendBytes(byte[] message) throws ICwServerException;

} // interface ITransportSessionOperations
