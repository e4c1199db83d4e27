/*
 * Marshals IUtilityService references. read unmarshals a reference into an _IUtilityServiceStub,
 * and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IUtilityServiceHelper
{
  public static IUtilityService read(InputStream istream)
  {
    return (IUtilityService) istream.read_Object(_IUtilityServiceStub.class);
  }

  public static void write(OutputStream ostream, IUtilityService value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
