/*
 * Joins the IRunTimeEntity operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IRunTimeEntity extends IRunTimeEntityOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
