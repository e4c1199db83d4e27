package Server;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * The servant of an interface that carries no operation here (IConnector,
 * IReposProperty, ...): it stands for one part of the running server and
 * answers only the ORB's own requests (_is_a, _non_existent) for its types.
 */
class PartServant extends Servant {

    final Object part;
    private final String[] ids;

    PartServant(Object part, String... ids) {
        this.part = part;
        this.ids = ids;
    }

    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return ids;
    }

    /** A reference of the stub's type to a new servant for part, activated on poa. */
    static <T extends ObjectImpl> T ref(POA poa, T stub, Object part) {
        return bind(poa, stub, new PartServant(part, stub._ids()));
    }

    /** The stub, made a reference to servant, activated on poa. */
    static <T extends ObjectImpl> T bind(POA poa, T stub, Servant servant) {
        try {
            stub._set_delegate(((ObjectImpl) poa.servant_to_reference(servant))._get_delegate());
            return stub;
        }
        catch (org.omg.CORBA.UserException e) {
            throw new INTERNAL(e.toString());
        }
    }

    /** The part that a reference to a servant of poa stands for; null for any other reference. */
    static Object part(POA poa, org.omg.CORBA.Object ref) {
        try {
            return ((PartServant) poa.reference_to_servant(ref)).part;
        }
        catch (Exception e) { // UserException or RuntimeException
            return null;
        }
    }
}
