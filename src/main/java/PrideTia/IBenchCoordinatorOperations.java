package PrideTia;

// No operation of IBenchCoordinator is used by this server.
public interface IBenchCoordinatorOperations
{
}
