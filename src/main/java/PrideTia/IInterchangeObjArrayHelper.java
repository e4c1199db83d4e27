/*
 * Converts arrays of IInterchangeObject references to and from a CORBA sequence, which is a 32-bit
 * element count followed by each reference in order.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// typedef sequence<IInterchangeObject> IInterchangeObjArray
public abstract class IInterchangeObjArrayHelper
{
  public static IInterchangeObject[] read(InputStream istream)
  {
    // Example: a count of 2 gives a two-slot array that the two reads below fill. A negative count
    // makes this allocation throw NegativeArraySizeException.
    IInterchangeObject[] value = new IInterchangeObject[istream.read_long()];
    for (int i = 0; i < value.length; ++i)
      value[i] = IInterchangeObjectHelper.read(istream);
    return value;
  }

  // a null array is sent as an empty sequence
  public static void write(OutputStream ostream, IInterchangeObject[] value)
  {
    if (value == null)
      value = new IInterchangeObject[0];
    ostream.write_long(value.length);
    for (int i = 0; i < value.length; ++i)
      IInterchangeObjectHelper.write(ostream, value[i]);
  }
}
