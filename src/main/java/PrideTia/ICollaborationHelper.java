/*
 * Marshals ICollaboration references. read yields an _ICollaborationStub from the stream, and
 * write sends the value as a plain object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ICollaborationHelper
{
  public static ICollaboration read(InputStream istream)
  {
    return (ICollaboration) istream.read_Object(_ICollaborationStub.class);
  }

  public static void write(OutputStream ostream, ICollaboration value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
