package PrideTia;

// No operation of ITracingEnumeration is used by this server.
public interface ITracingEnumerationOperations
{
}
