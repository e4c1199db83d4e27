package PrideTia;

// No operation of IMonitorManager is used by this server.
public interface IMonitorManagerOperations
{
}
