/*
 * Joins the IEngine operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IEngine extends IEngineOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
