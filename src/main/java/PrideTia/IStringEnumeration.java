/*
 * Joins the IStringEnumeration operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IStringEnumeration extends IStringEnumerationOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
