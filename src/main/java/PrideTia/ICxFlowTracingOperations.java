package PrideTia;

// No operation of ICxFlowTracing is used by this server.
public interface ICxFlowTracingOperations
{
}
