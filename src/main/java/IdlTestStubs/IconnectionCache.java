/*
 * A CORBA object type that combines IconnectionCacheOperations with org.omg.CORBA.Object and
 * IDLEntity.
 */
package IdlTestStubs;

public interface IconnectionCache extends IconnectionCacheOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
