/*
 * Joins the IReposConnMapping operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposConnMapping extends IReposConnMappingOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
