package PrideTia;

// No operation of IReposSession is used by this server.
public interface IReposSessionOperations
{
}
