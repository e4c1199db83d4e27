/*
 * Joins the IReposSession operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposSession extends IReposSessionOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
