package PrideTia;

// No operation of IInterchangeTraceInfo is used by this server.
public interface IInterchangeTraceInfoOperations
{
}
