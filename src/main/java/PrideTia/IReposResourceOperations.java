package PrideTia;

// No operation of IReposResource is used by this server.
public interface IReposResourceOperations
{
}
