/*
 * Joins the IReposResource operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposResource extends IReposResourceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
