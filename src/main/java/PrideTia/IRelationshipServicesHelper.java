/*
 * Marshals IRelationshipServices references. read rebuilds a reference from the stream as an
 * _IRelationshipServicesStub, and write sends the value as a plain CORBA object reference.
 */
package PrideTia;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IRelationshipServicesHelper
{
  public static IRelationshipServices read(InputStream istream)
  {
    return (IRelationshipServices) istream.read_Object(_IRelationshipServicesStub.class);
  }

  public static void write(OutputStream ostream, IRelationshipServices value)
  {
    ostream.write_Object((org.omg.CORBA.Object) value);
  }
}
