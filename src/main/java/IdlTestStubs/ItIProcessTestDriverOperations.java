package IdlTestStubs;

// No operation of ItIProcessTestDriver is used by this server.
public interface ItIProcessTestDriverOperations
{
}
