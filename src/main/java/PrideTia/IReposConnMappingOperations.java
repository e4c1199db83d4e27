package PrideTia;

// No operation of IReposConnMapping is used by this server.
public interface IReposConnMappingOperations
{
}
