package PrineVel.Messaging;

import PrineVel.Exceptions.TransportException;

/**
 * A driver's side of a transport receiver: each message received is handed to
 * one of these calls. A JMS driver also implements javax.jms.ExceptionListener,
 * whose onException the receiver calls when a receiver thread ends abnormally,
 * so that the driver can restart it.
 */
public interface SyncDriverCallback {

    /** Processes a business object message; a status below 0 means failure. */
    int receiverCallback(BusObjMsgObject boMsg) throws TransportException;

    /** Processes an admin message; the driver may put its answer into it. */
    int receiverCallback(UntypedMsgObject utMsg) throws TransportException;
}
