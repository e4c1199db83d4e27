package PrideTia;

// No operation of IConnector is used by this server.
public interface IConnectorOperations
{
}
