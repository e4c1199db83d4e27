/*
 * Joins the IDomainStateManager operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IDomainStateManager extends IDomainStateManagerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
