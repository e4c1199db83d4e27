package PrideTia;

// No operation of IReposProperty is used by this server.
public interface IReposPropertyOperations
{
}
