/*
 * Joins the IRelationshipServices operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IRelationshipServices extends IRelationshipServicesOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
