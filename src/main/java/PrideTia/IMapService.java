/*
 * Joins the IMapService operations with CORBA object and IDL entity typing.
 */
package PrideTia;

public interface IMapService extends IMapServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
