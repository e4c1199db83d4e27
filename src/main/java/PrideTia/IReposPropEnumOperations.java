package PrideTia;

// No operation of IReposPropEnum is used by this server.
public interface IReposPropEnumOperations
{
}
