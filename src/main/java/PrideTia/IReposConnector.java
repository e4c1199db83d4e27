/*
 * Joins the IReposConnector operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IReposConnector extends IReposConnectorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
