/*
 * Converts IResource arrays to and from a CORBA sequence: a 32-bit count followed by each
 * reference, with each element handled by IResourceHelper.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// typedef sequence<IResource> IResourceArray
public abstract class IResourceArrayHelper
{
  public static IResource[] read(InputStream istream)
  {
    // A count of zero yields an empty array, not null. Example: a count of 4 allocates four slots,
    // and the loop then performs four reference reads.
    IResource[] value = new IResource[istream.read_long()];
    for (int i = 0; i < value.length; ++i)
      value[i] = IResourceHelper.read(istream);
    return value;
  }

  // a null array is sent as an empty sequence
  public static void write(OutputStream ostream, IResource[] value)
  {
    if (value == null)
      value = new IResource[0];
    ostream.write_long(value.length);
    for (int i = 0; i < value.length; ++i)
      IResourceHelper.write(ostream, value[i]);
  }
}
