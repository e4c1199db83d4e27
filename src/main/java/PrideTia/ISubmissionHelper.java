/*
 * Marshals ISubmission references. read yields an _ISubmissionStub from the stream, and write
 * sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ISubmissionHelper
{
  public static ISubmission read(InputStream istream)
  {
    return (ISubmission) istream.read_Object(_ISubmissionStub.class);
  }

  public static void write(OutputStream ostream, ISubmission value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
