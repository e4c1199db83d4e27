/*
 * Joins the IResource operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IResource extends IResourceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
