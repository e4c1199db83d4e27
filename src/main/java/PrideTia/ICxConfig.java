/*
 * Joins the ICxConfig operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface ICxConfig extends ICxConfigOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
