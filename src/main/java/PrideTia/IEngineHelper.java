/*
 * Holds IEngine's repository id and narrows a generic CORBA reference to IEngine. Null stays null,
 * and an existing IEngine is simply cast. A reference that fails _is_a raises BAD_PARAM. Any other
 * reference becomes a new _IEngineStub that shares its delegate.
 */
package PrideTia;

public abstract class IEngineHelper
{
  private static String _id = "IDL:PrideTia/IEngine:1.0";

  public static String id()
  {
    return _id;
  }

  public static IEngine narrow(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof IEngine)
      return (IEngine) obj;
    else if (!obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
      _IEngineStub stub = new _IEngineStub();
      stub._set_delegate(delegate);
      return stub;
    }
  }
}
