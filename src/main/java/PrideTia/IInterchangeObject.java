/*
 * Joins the IInterchangeObject operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IInterchangeObject extends IInterchangeObjectOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
