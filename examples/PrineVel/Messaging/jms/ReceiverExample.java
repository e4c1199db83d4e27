package PrineVel.Messaging.jms;

import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;

import com.ibm.mq.jms.MQQueue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

/**
 *  Example of the JMS receiver.
 *
 *  It starts an embedded ActiveMQ broker (vm://, no persistence, no JMX) and a
 *  Receiver with two threads on a request queue. A requester sends a business
 *  object message and an admin message, both with an MQQueue reply-to, and a
 *  message of an unknown JMS type. The example prints what the driver's
 *  callback received, the replies with their status, and the message that
 *  went to the fault queue; then it stops the receiver, closes the connection
 *  and stops the broker.
 *
 *  Usage: java PrineVel.Messaging.jms.ReceiverExample
 */
public class ReceiverExample {

   static final String REQUEST_QN = "EXAMPLE.REQUEST";
   static final String REPLY_QN   = "EXAMPLE.REPLY";
   static final String FAULT_QN   = "EXAMPLE.FAULT";

   /**
    *  The driver: it creates the customer of a business object message and
    *  answers an admin "ping".
    */
   static class Driver implements SyncDriverCallback, ExceptionListener {

      LinkedBlockingQueue received = new LinkedBlockingQueue();

      public int receiverCallback(BusObjMsgObject boMsg) {
         received.add(boMsg.getText());
         boMsg.setText(boMsg.getText() + " id=C1001");
         boMsg.getReturnObj().setStatus(0);
         boMsg.getReturnObj().setErrorString("Customer created.");
         return 0;
      }

      public int receiverCallback(UntypedMsgObject utMsg) {
         received.add(utMsg.getText());
         utMsg.setText(utMsg.getText().equals("ping") ? "pong" : "unknown command");
         return 0;
      }

      public void onException(JMSException e) {
         System.out.println("driver notified of a receiver failure: " + e);
      }
   }


   public static void main(String[] args) throws Exception {

      CxContext.log  = new CxLog();
      CxContext.msgs = new CxMsgCatalog();

      BrokerService broker = new BrokerService();
      broker.setBrokerName("receiverExample");
      broker.setPersistent(false);
      broker.setUseJmx(false);
      broker.start();

      QueueConnection conn = new ActiveMQConnectionFactory("vm://receiverExample?create=false")
                                   .createQueueConnection();
      JMSTransportUtil util = new JMSTransportUtil(conn, 0);
      conn.start();

      Driver driver = new Driver();
      Receiver receiver = new Receiver(driver, conn, util, REQUEST_QN, FAULT_QN,
                                       false, 0, 2, null, true);

      // the requester
      QueueSession session = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
      QueueSender requests = session.createSender(session.createQueue(REQUEST_QN));
      QueueReceiver replies = session.createReceiver(session.createQueue(REPLY_QN));
      QueueReceiver faults = session.createReceiver(session.createQueue(FAULT_QN));

      // a business object message
      TextMessage bo = session.createTextMessage("Customer name=Ann Lee city=Lyon");
      bo.setJMSType("mcd://mrm/Customer");
      bo.setJMSReplyTo(new MQQueue(REPLY_QN));
      requests.send(bo);
      System.out.println("sent business object message " + bo.getJMSMessageID());
      System.out.println("callback received business object: " + driver.received.poll(10, TimeUnit.SECONDS));
      printReply("business object reply", (TextMessage) replies.receive(10000), bo);

      // an admin message: no JMS type
      TextMessage admin = session.createTextMessage("ping");
      admin.setJMSReplyTo(new MQQueue(REPLY_QN));
      requests.send(admin);
      System.out.println("sent admin message " + admin.getJMSMessageID());
      System.out.println("callback received admin command: " + driver.received.poll(10, TimeUnit.SECONDS));
      printReply("admin reply", (TextMessage) replies.receive(10000), admin);

      // a message of an unknown type
      TextMessage bad = session.createTextMessage("not for this receiver");
      bad.setJMSType("bogus");
      requests.send(bad);
      System.out.println("sent message of JMS type bogus " + bad.getJMSMessageID());
      TextMessage fault = (TextMessage) faults.receive(10000);
      System.out.println("fault queue: \"" + fault.getText() + "\" JMSType=" + fault.getJMSType()
                         + " Status=" + fault.getStringProperty("Status")
                         + " Description=" + fault.getStringProperty("Description"));

      // Receiver.stop() leaves the connection open; closing it ends any receiver thread still waiting
      receiver.stop();
      session.close();
      conn.close();
      System.out.println("receiver stopped, connection closed; receiver threads still running: "
                         + poolThreads(REQUEST_QN, 10000));

      broker.stop();
      broker.waitUntilStopped();
      System.out.println("broker stopped");
   }

   static void printReply(String what, TextMessage reply, Message request) throws JMSException {
      System.out.println(what + ": \"" + reply.getText() + "\""
                         + " Status=" + reply.getStringProperty("Status")
                         + " Description=" + reply.getStringProperty("Description")
                         + " RequestType=" + reply.getStringProperty("RequestType")
                         + " JMSType=" + reply.getJMSType()
                         + " correlated=" + request.getJMSMessageID().equals(reply.getJMSCorrelationID()));
   }

   // Waits up to timeout ms for the receiver's pool threads to end; returns how many are left.
   static int poolThreads(String requestQN, long timeout) throws InterruptedException {
      long end = System.currentTimeMillis() + timeout;
      while (true) {
         int n = 0;
         for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().startsWith(requestQN + "JmsThreadPool") && t.isAlive())
               n++;
         if (n == 0 || System.currentTimeMillis() > end)
            return n;
         Thread.sleep(50);
      }
   }
}
