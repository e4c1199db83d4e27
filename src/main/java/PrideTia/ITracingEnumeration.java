/*
 * Joins the ITracingEnumeration operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface ITracingEnumeration extends ITracingEnumerationOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
