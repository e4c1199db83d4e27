/*
 * Joins the IReposConnMappingEnum operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposConnMappingEnum extends IReposConnMappingEnumOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
