/*
 * Joins the IControllerWrapper operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IControllerWrapper extends IControllerWrapperOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
