package PrideTia;

// No operation of IMapService is used by this server.
public interface IMapServiceOperations
{
}
