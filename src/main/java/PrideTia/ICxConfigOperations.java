package PrideTia;

// No operation of ICxConfig is used by this server.
public interface ICxConfigOperations
{
}
