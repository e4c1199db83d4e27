/*
 * Marshals IReposConnMapping references. read unmarshals a reference into an
 * _IReposConnMappingStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IReposConnMappingHelper
{
  public static IReposConnMapping read(InputStream istream)
  {
    return (IReposConnMapping) istream.read_Object(_IReposConnMappingStub.class);
  }

  public static void write(OutputStream ostream, IReposConnMapping value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
