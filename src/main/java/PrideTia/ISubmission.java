/*
 * Joins the ISubmission operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface ISubmission extends ISubmissionOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
