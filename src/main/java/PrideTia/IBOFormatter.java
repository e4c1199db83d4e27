/*
 * A CORBA object type that combines IBOFormatterOperations with org.omg.CORBA.Object and
 * IDLEntity.
 */
package PrideTia;

public interface IBOFormatter extends IBOFormatterOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
