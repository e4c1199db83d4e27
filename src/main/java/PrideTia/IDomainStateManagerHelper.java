/*
 * Marshals IDomainStateManager references. read unmarshals a reference into an
 * _IDomainStateManagerStub, and write sends the value unchanged as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IDomainStateManagerHelper
{
  public static IDomainStateManager read(InputStream istream)
  {
    return (IDomainStateManager) istream.read_Object(_IDomainStateManagerStub.class);
  }

  public static void write(OutputStream ostream, IDomainStateManager value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
