package PrideTia;

// No operation of IInterchangeObject is used by this server.
public interface IInterchangeObjectOperations
{
}
