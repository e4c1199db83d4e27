// Stand-in for VisiBroker's IDL stub base class (com.inprise.vbroker.CORBA.portable.ObjectImpl),
// which cannot be had here. The stubs use only what org.omg.CORBA.portable.ObjectImpl offers.
package com.inprise.vbroker.CORBA.portable;

public abstract class ObjectImpl extends org.omg.CORBA.portable.ObjectImpl
{
}
