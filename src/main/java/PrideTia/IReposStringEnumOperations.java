package PrideTia;

// No operation of IReposStringEnum is used by this server.
public interface IReposStringEnumOperations
{
}
