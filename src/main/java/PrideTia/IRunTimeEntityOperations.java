package PrideTia;

// No operation of IRunTimeEntity is used by this server.
public interface IRunTimeEntityOperations
{
}
