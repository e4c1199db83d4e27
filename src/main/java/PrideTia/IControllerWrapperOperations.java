package PrideTia;

// No operation of IControllerWrapper is used by this server.
public interface IControllerWrapperOperations
{
}
