/*
 * Marshals IReposConnMappingEnum references. read rebuilds a reference from the stream as an
 * _IReposConnMappingEnumStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IReposConnMappingEnumHelper
{
  public static IReposConnMappingEnum read(InputStream istream)
  {
    return (IReposConnMappingEnum) istream.read_Object(_IReposConnMappingEnumStub.class);
  }

  public static void write(OutputStream ostream, IReposConnMappingEnum value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
