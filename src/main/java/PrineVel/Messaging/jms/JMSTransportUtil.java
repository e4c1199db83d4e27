package PrineVel.Messaging.jms;

import PrineVel.CxContext;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.UntypedMsgObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * Helpers of the JMS transport: logging and tracing, conversion between
 * message texts and message objects, and the pool of JMS sessions that
 * replies are sent with. The pool is shared by the process and uses the
 * connection of the last JMSTransportUtil created.
 */
public class JMSTransportUtil
{
   private static QueueConnection         poolConnection = null;
   private static LinkedList              idleSessions   = new LinkedList();
   /**
    * Tells a session of the current connection from one of an earlier connection; returnSession
    * closes the latter.
    */
   private static HashSet                 poolSessions   = new HashSet();   // the sessions made from poolConnection

   private int traceLevel;   // 0: tracing off; trace(level) lines are written up to this level


   /**
    * Each new util resets the shared pool. Idle sessions of the earlier connection are closed and
    * forgotten; ones still lent out are closed when returned.
    */
   public JMSTransportUtil(QueueConnection queueConnection, int traceLevel) {
      this.traceLevel = traceLevel;
      synchronized (idleSessions) {
         for (Iterator i = idleSessions.iterator(); i.hasNext();) {
            // A failed close is ignored so the remaining sessions still get closed.
            try { ((QueueSession) i.next()).close(); } catch (JMSException e) {}
         }
         idleSessions.clear();
         poolSessions.clear();
         poolConnection = queueConnection;
      }
   }


   /**
    * A level is on when the configured level reaches it, e.g. traceLevel 3 enables levels 1 to 3.
    */
   public boolean isTraceEnabled(int level) {
      return traceLevel >= level;
   }

   public void trace(String msg) {
      // trace ignores levels: any traceLevel above 0 writes every line.
      if (traceLevel > 0)
         System.out.println("[Trace JMS] " + msg);
   }

   public void log(String msg) {
      CxContext.log.logMsg(msg);
   }

   public void handleJMSException(JMSException e) {
      // The provider's linked exception, if any, is logged with it.
      Exception linked = e.getLinkedException();
      log("JMS exception: " + e + (linked == null ? "" : " caused by " + linked));
   }


   // A business object message is its text; an empty message is no business object.
   public BusObjMsgObject convertStringToBO(String text) {
      if (text == null || text.trim().length() == 0)
         return null;
      return new BusObjMsgObject(text);
   }

   public String convertBOToString(BusObjMsgObject boMsg) {
      return boMsg.getText();
   }

   // An admin message is its text; an empty message is no command.
   public UntypedMsgObject convertStringToUntypedMo(String text) {
      if (text == null || text.trim().length() == 0)
         return null;
      return new UntypedMsgObject(text);
   }

   public String convertUntypedMoToString(UntypedMsgObject utMsg) {
      return utMsg.getText();
   }

   public TextMessage createTextMessage(QueueSession session, String text) throws JMSException {
      return session.createTextMessage(text);
   }

   // Sets the message's Status and Description properties from the business object's return status.
   public void setMsgStatusFromBomo(BusObjMsgObject boMsg, TextMessage msg) throws JMSException {
      // The message must carry a return object. The status goes out as decimal text, e.g. -1 as
      // "-1".
      msg.setStringProperty("Status", String.valueOf(boMsg.getReturnObj().getStatus()));
      msg.setStringProperty("Description", boMsg.getReturnObj().getErrorString());
   }


   // Lends a session of the pool (a new one when none is idle) for sending a reply.
   public static QueueSession getSession() throws JMSException {
      synchronized (idleSessions) {
         // Idle sessions are reused in the order they were returned.
         if (!idleSessions.isEmpty())
            return (QueueSession) idleSessions.removeFirst();
         // Null until a util has been created with a connection.
         if (poolConnection == null)
            throw new JMSException("No JMS connection for the reply sessions");
         QueueSession session = poolConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
         // Recorded so that returnSession takes it back into the pool.
         poolSessions.add(session);
         return session;
      }
   }

   // A session of an earlier connection is closed instead.
   public static void returnSession(QueueSession session) {
      synchronized (idleSessions) {
         // A session created before the last util was made is not in poolSessions, so it is
         // closed.
         if (poolSessions.contains(session))
            idleSessions.addLast(session);
         else
            try { session.close(); } catch (JMSException e) {}
      }
   }
}
