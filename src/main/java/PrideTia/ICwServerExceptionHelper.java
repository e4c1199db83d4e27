/*
 * Holds the repository id for ICwServerException and moves the exception across a CORBA stream as
 * five values, in this order: the id string, the message string, and three 32-bit longs for
 * number, type and subtype.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ICwServerExceptionHelper
{
  private static String _id = "IDL:PrideTia/ICwServerException:1.0";

  public static String id()
  {
    return _id;
  }

  public static ICwServerException read(InputStream istream)
  {
    ICwServerException value = new ICwServerException();
    // the repository id comes first
    istream.read_string();
    // The fields are read in the same order that write emits them, so swapping any two reads would
    // put the codes into the wrong fields.
    value.IerrorMessage = istream.read_string();
    value.IerrorNumber = istream.read_long();
    value.IerrorType = istream.read_long();
    value.IerrorSubType = istream.read_long();
    return value;
  }

  public static void write(OutputStream ostream, ICwServerException value)
  {
    ostream.write_string(id());
    // A null message goes out as an empty string, which matches how the exception's constructor
    // treats null.
    ostream.write_string((value.IerrorMessage == null) ? "" : value.IerrorMessage);
    ostream.write_long(value.IerrorNumber);
    ostream.write_long(value.IerrorType);
    ostream.write_long(value.IerrorSubType);
  }
}
