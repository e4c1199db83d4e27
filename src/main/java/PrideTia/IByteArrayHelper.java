package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// typedef sequence<octet> IByteArray
public abstract class IByteArrayHelper
{
  public static byte[] read(InputStream istream)
  {
    byte[] value = new byte[istream.read_long()];
    istream.read_octet_array(value, 0, value.length);
    return value;
  }

  // a null array is sent as an empty sequence
  public static void write(OutputStream ostream, byte[] value)
  {
    if (value == null)
      value = new byte[0];
    ostream.write_long(value.length);
    ostream.write_octet_array(value, 0, value.length);
  }
}
