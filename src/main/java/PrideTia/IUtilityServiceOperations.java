package PrideTia;

// No operation of IUtilityService is used by this server.
public interface IUtilityServiceOperations
{
}
