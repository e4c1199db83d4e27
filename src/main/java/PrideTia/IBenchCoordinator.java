/*
 * Joins the IBenchCoordinator operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IBenchCoordinator extends IBenchCoordinatorOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
