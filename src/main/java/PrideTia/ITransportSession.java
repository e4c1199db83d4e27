/*
 * Joins the ITransportSession operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface ITransportSession extends ITransportSessionOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
