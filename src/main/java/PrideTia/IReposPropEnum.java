/*
 * Joins the IReposPropEnum operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposPropEnum extends IReposPropEnumOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
