/*
 * Joins the IConnector operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IConnector extends IConnectorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
