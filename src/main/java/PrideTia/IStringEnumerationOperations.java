package PrideTia;

// No operation of IStringEnumeration is used by this server.
public interface IStringEnumerationOperations
{
}
