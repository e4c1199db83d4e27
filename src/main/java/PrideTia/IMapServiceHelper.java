/*
 * Marshals IMapService references. read yields an _IMapServiceStub from the stream, and write
 * sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IMapServiceHelper
{
  public static IMapService read(InputStream istream)
  {
    return (IMapService) istream.read_Object(_IMapServiceStub.class);
  }

  public static void write(OutputStream ostream, IMapService value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
