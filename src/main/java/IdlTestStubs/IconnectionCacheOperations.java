package IdlTestStubs;

// No operation of IconnectionCache is used by this server.
public interface IconnectionCacheOperations
{
}
