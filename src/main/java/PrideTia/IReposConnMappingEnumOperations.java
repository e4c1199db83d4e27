package PrideTia;

// No operation of IReposConnMappingEnum is used by this server.
public interface IReposConnMappingEnumOperations
{
}
