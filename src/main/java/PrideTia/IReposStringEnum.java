/*
 * Joins the IReposStringEnum operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposStringEnum extends IReposStringEnumOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
