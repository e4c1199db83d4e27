/*
 * Runs a Receiver against an in-memory broker started once for the class and checks how it handles
 * each kind of message on RT.REQUEST: typed business object messages and untyped admin messages
 * reach the Driver callback and are answered on the reply queue, unknown types go to RT.FAULT,
 * replies copy delivery mode and priority, and stop ends the pool threads. The tests share one
 * connection, session, JMSTransportUtil and Driver, so each uses its own reply queue and waits on
 * the shared received queue.
 */
package PrineVel.Messaging.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import PrineVel.CxContext;
import PrineVel.CxLog;
import PrineVel.CxMsgCatalog;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;

import com.ibm.mq.jms.MQQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReceiverTest {

    /**
     * Records each received text in a blocking queue so tests can wait for the callback to run;
     * business object messages get " done" appended and the error string "ok", admin messages are
     * answered "pong", and onException collects connection failures.
     */
    static class Driver implements SyncDriverCallback, ExceptionListener {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<String>();
        List<JMSException> failures = new CopyOnWriteArrayList<JMSException>();

        /**
         * The returned 0 and the error string "ok" come back in the reply as the Status property
         * "0" and Description "ok".
         */
        public int receiverCallback(BusObjMsgObject boMsg) {
            received.add(boMsg.getText());
            boMsg.setText(boMsg.getText() + " done");
            boMsg.getReturnObj().setErrorString("ok");
            return 0;
        }

        public int receiverCallback(UntypedMsgObject utMsg) {
            received.add(utMsg.getText());
            utMsg.setText("pong");
            return 0;
        }

        public void onException(JMSException e) {
            failures.add(e);
        }
    }

    static BrokerService broker;
    static QueueConnection conn;
    static JMSTransportUtil util;
    static Driver driver = new Driver();
    static Receiver receiver;
    static QueueSession session;

    @BeforeClass
    public static void start() throws Exception {
        // The Receiver relies on the shared log and message catalog; they are created only when no
        // earlier test set them.
        if (CxContext.log == null) CxContext.log = new CxLog();
        if (CxContext.msgs == null) CxContext.msgs = new CxMsgCatalog();
        broker = new BrokerService();
        broker.setBrokerName("ReceiverTest");
        // With persistence and JMX off the broker lives only in memory for this class.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
        // create=false joins the broker started above by its name instead of starting a second
        // one.
        conn = new ActiveMQConnectionFactory("vm://ReceiverTest?create=false").createQueueConnection();
        util = new JMSTransportUtil(conn, 0);
        conn.start();
        // The 2 here is the same argument that gives two pool threads in
        // stopEndsTheReceiverThreads, and false is the persistent flag that test varies.
        receiver = new Receiver(driver, conn, util, "RT.REQUEST", "RT.FAULT", false, 0, 2, null, true);
        session = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The receiver stops before the connection and broker close; waitUntilStopped blocks until
        // the broker is down.
        receiver.stop();
        conn.close();
        broker.stop();
        broker.waitUntilStopped();
    }

    /**
     * A null type sends the message without a JMS type, and a null reply queue sets no reply-to.
     */
    static TextMessage send(String text, String type, String replyQN) throws JMSException {
        TextMessage m = session.createTextMessage(text);
        m.setJMSType(type);
        // The reply-to is an MQQueue built from the name; the receiver answers on the broker queue
        // of that name, where receive reads it.
        if (replyQN != null) m.setJMSReplyTo(new MQQueue(replyQN));
        session.createSender(session.createQueue("RT.REQUEST")).send(m);
        return m;
    }

    static TextMessage receive(String qn) throws JMSException {
        // Waits up to 10 seconds and returns null if nothing arrived, which the tests reject with
        // assertNotNull.
        return (TextMessage) session.createReceiver(session.createQueue(qn)).receive(10000);
    }

    @Test
    public void businessObjectReachesCallbackAndIsAnswered() throws Exception {
        TextMessage m = send("Customer name=Ann", "mcd://mrm/Customer", "RT.BO.REPLY");
        // poll gives null after 10 seconds if the callback never ran, so the comparison fails
        // instead of the test hanging.
        assertEquals("Customer name=Ann", driver.received.poll(10, TimeUnit.SECONDS));
        TextMessage reply = receive("RT.BO.REPLY");
        assertNotNull(reply);
        assertEquals("Customer name=Ann done", reply.getText());
        assertEquals("0", reply.getStringProperty("Status"));
        assertEquals("ok", reply.getStringProperty("Description"));
        // The reply is marked as a Response, keeps the request's JMS type and carries the
        // request's message ID as its correlation ID.
        assertEquals("Response", reply.getStringProperty("RequestType"));
        assertEquals("mcd://mrm/Customer", reply.getJMSType());
        assertEquals(m.getJMSMessageID(), reply.getJMSCorrelationID());
    }

    @Test
    public void replyTakesTheRequestsDeliveryModeAndPriorityAndTheReceiverKeepsItsOwn() throws Exception {
        TextMessage m = session.createTextMessage("ping");
        m.setJMSReplyTo(new MQQueue("RT.MODE.REPLY"));
        // Sent persistent with priority 7 and time to live 0, unlike the send helper, so the
        // reply's mode and priority can be told apart from the defaults.
        session.createSender(session.createQueue("RT.REQUEST")).send(m, DeliveryMode.PERSISTENT, 7, 0);
        assertEquals("ping", driver.received.poll(10, TimeUnit.SECONDS));
        TextMessage reply = receive("RT.MODE.REPLY");
        assertNotNull(reply);
        assertEquals(DeliveryMode.PERSISTENT, reply.getJMSDeliveryMode());
        assertEquals(7, reply.getJMSPriority());
        // Copying the request's mode into the reply leaves the receiver's own delivery mode
        // non-persistent.
        assertEquals(DeliveryMode.NON_PERSISTENT, receiver.deliveryMode);
    }

    /**
     * A session lent before JMSTransportUtil is built for another connection must not be handed
     * out again once returned; the finally block rebuilds the utility for conn so later tests get
     * sessions of the shared connection.
     */
    @Test
    public void aSessionOfAnEarlierConnectionIsNotPooledAgain() throws Exception {
        QueueConnection other = new ActiveMQConnectionFactory("vm://ReceiverTest?create=false").createQueueConnection();
        try {
            QueueSession lent = JMSTransportUtil.getSession();
            new JMSTransportUtil(other, 0);
            JMSTransportUtil.returnSession(lent);
            QueueSession next = JMSTransportUtil.getSession();
            assertNotSame(lent, next);
            JMSTransportUtil.returnSession(next);
        } finally {
            new JMSTransportUtil(conn, 0);
            other.close();
        }
    }

    @Test
    public void adminMessageIsAnswered() throws Exception {
        // Without a JMS type the message is untyped; the Driver answers it "pong" and the reply
        // also has no JMS type.
        TextMessage m = send("ping", null, "RT.ADMIN.REPLY");
        assertEquals("ping", driver.received.poll(10, TimeUnit.SECONDS));
        TextMessage reply = receive("RT.ADMIN.REPLY");
        assertNotNull(reply);
        assertEquals("pong", reply.getText());
        assertEquals("Response", reply.getStringProperty("RequestType"));
        assertNull(reply.getJMSType());
        assertEquals(m.getJMSMessageID(), reply.getJMSCorrelationID());
    }

    @Test
    public void unknownTypeGoesToFaultQueue() throws Exception {
        // The type "bogus" is rejected, so the message goes to RT.FAULT with its text and type
        // kept, Status "-1" and a description naming the invalid JMS type.
        send("not for us", "bogus", null);
        TextMessage fault = receive("RT.FAULT");
        assertNotNull(fault);
        assertEquals("not for us", fault.getText());
        assertEquals("bogus", fault.getJMSType());
        assertEquals("-1", fault.getStringProperty("Status"));
        assertTrue(fault.getStringProperty("Description").contains("invalid JMS type"));
    }

    @Test
    public void stopEndsTheReceiverThreads() throws Exception {
        List<Throwable> uncaught = new CopyOnWriteArrayList<Throwable>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // An exception escaping any thread is collected instead of printed, so the test can
        // require none; the old handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            // stop() closes the consumers when persistent; otherwise closing the connection ends the threads
            for (boolean persistent : new boolean[] { true, false }) {
                Driver d = new Driver();
                QueueConnection c = new ActiveMQConnectionFactory("vm://ReceiverTest?create=false").createQueueConnection();
                c.start();
                // Both receivers use the shared util; each one on RT.STOP should show two live
                // pool threads before stop.
                Receiver r = new Receiver(d, c, util, "RT.STOP", "RT.FAULT", persistent, 0, 2, null, true);
                assertEquals(2, poolThreads("RT.STOP", 2, 10000));
                r.stop();
                c.close();
                // After stop and close no pool thread on RT.STOP is alive, and the driver saw no
                // connection failure.
                assertEquals(0, poolThreads("RT.STOP", 0, 10000));
                assertTrue(d.failures.isEmpty());
            }
            assertTrue(uncaught.toString(), uncaught.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    // Waits up to timeout ms until the receiver on requestQN has the expected number of live pool threads.
    static int poolThreads(String requestQN, int expected, long timeout) throws InterruptedException {
        // Counts live threads named after the request queue plus "JmsThreadPool-", every 50 ms;
        // with expected 2 a count of 2 returns at once, and after the timeout the last count is
        // returned so the caller's assertEquals shows the mismatch.
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            int n = 0;
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().startsWith(requestQN + "JmsThreadPool-") && t.isAlive())
                    n++;
            if (n == expected || System.currentTimeMillis() > end)
                return n;
            Thread.sleep(50);
        }
    }
}
