package PrideTia;

// No operation of ICollaboration is used by this server.
public interface ICollaborationOperations
{
}
