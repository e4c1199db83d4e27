package PrideTia;

// No operation of IDomainStateManager is used by this server.
public interface IDomainStateManagerOperations
{
}
