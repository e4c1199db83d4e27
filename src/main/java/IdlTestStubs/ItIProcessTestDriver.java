/*
 * A CORBA object type that combines ItIProcessTestDriverOperations with org.omg.CORBA.Object and
 * IDLEntity.
 */
package IdlTestStubs;

public interface ItIProcessTestDriver extends ItIProcessTestDriverOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
