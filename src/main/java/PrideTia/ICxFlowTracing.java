/*
 * Joins the ICxFlowTracing operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface ICxFlowTracing extends ICxFlowTracingOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
