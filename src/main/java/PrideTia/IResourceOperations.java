package PrideTia;

// No operation of IResource is used by this server.
public interface IResourceOperations
{
}
