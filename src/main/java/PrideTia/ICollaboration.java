/*
 * Joins the ICollaboration operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface ICollaboration extends ICollaborationOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
