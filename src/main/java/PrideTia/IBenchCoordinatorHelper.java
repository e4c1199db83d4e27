/*
 * Marshals IBenchCoordinator references. read unmarshals a reference into an
 * _IBenchCoordinatorStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IBenchCoordinatorHelper
{
  public static IBenchCoordinator read(InputStream istream)
  {
    return (IBenchCoordinator) istream.read_Object(_IBenchCoordinatorStub.class);
  }

  public static void write(OutputStream ostream, IBenchCoordinator value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
