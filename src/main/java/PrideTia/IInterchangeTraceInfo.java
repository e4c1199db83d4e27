/*
 * Joins the IInterchangeTraceInfo operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IInterchangeTraceInfo extends IInterchangeTraceInfoOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
