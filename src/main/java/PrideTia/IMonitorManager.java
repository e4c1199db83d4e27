/*
 * Joins the IMonitorManager operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IMonitorManager extends IMonitorManagerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
