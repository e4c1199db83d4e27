package PrideTia;

// No operation of IRelationshipServices is used by this server.
public interface IRelationshipServicesOperations
{
}
