/*
 * Joins the IBusObjSpecSession operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IBusObjSpecSession extends IBusObjSpecSessionOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
