/*
 * Joins the IReposProperty operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposProperty extends IReposPropertyOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
