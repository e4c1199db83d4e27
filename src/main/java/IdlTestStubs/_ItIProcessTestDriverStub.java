/*
 * A client stub for ItIProcessTestDriver that declares one repository id and adds no operations of
 * its own.
 */
package IdlTestStubs;

public class _ItIProcessTestDriverStub extends org.omg.CORBA.portable.ObjectImpl implements ItIProcessTestDriver
{
  private static String[] __ids = {
    "IDL:IdlTestStubs/ItIProcessTestDriver:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
