/*
 * Holds IReposConnector's repository id and narrows a generic reference to that type. Null passes
 * through, and an instance that already implements the type is cast. A reference that fails _is_a
 * raises BAD_PARAM. Otherwise a new _IReposConnectorStub wraps the same delegate.
 */
package PrideTia;

public abstract class IReposConnectorHelper
{
  private static String _id = "IDL:PrideTia/IReposConnector:1.0";

  public static String id()
  {
    return _id;
  }

  public static IReposConnector narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof IReposConnector)
      return (IReposConnector) obj;
    else if (!obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    else
    {
      // The cast needs obj to be an ObjectImpl, and Java throws ClassCastException for any other
      // implementation.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
      _IReposConnectorStub stub = new _IReposConnectorStub();
      stub._set_delegate(delegate);
      return stub;
    }
  }
}
