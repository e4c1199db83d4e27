/*
 * A client stub for IconnectionCache that declares one repository id and adds no operations of its
 * own.
 */
package IdlTestStubs;

public class _IconnectionCacheStub extends org.omg.CORBA.portable.ObjectImpl implements IconnectionCache
{
  private static String[] __ids = {
    "IDL:IdlTestStubs/IconnectionCache:1.0"};

  public String[] _ids()
  {
    return __ids.clone();
  }
}
