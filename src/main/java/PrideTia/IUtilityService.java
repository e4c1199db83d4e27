/*
 * Joins the IUtilityService operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IUtilityService extends IUtilityServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
