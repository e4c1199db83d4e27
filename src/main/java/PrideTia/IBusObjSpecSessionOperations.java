package PrideTia;

// No operation of IBusObjSpecSession is used by this server.
public interface IBusObjSpecSessionOperations
{
}
