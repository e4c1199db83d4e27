package PrideTia;

// No operation of IBOFormatter is used by this server.
public interface IBOFormatterOperations
{
}
