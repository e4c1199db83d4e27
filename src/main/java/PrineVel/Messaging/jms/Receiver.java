package PrineVel.Messaging.jms;

import PrineVel.CxContext;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.ThreadingServices.MaxQueueDepthException;
import PrineVel.ThreadingServices.ThreadCallback;
import PrineVel.ThreadingServices.ThreadPool;

import com.ibm.mq.jms.MQQueue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.jms.DeliveryMode;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

public class Receiver
{

   private final static String copyright = "(C) Copyright Acme Systems 1997, 2003.";


   SyncDriverCallback syncDrvCallback = null;  // passed in through constructor

   //  the following instance get passed in through the constructor
   QueueConnection    queueConnection = null; // JMS QueueConnection
   String	      requestQN       = null; // Name of the received queue
   String	      faultQN         = null; // Name of the queue that faulty messages to be written to

   String	      selector        = null; // Message selector used by the queue receivers

   //  instance variables to implement the receiver
   List               receivers      = new LinkedList(); //  A list containing the receivers
   ThreadPool	      threadPool     = null; // The thread pool
   int                numThreads     = 0;    // number of receiver threads in the pool
   int                priority       = 4;    // JMS message priority using 4 for normal message
   int		      ackMode	     = QueueSession.CLIENT_ACKNOWLEDGE;
   						     // Requires a client acknowledgment when message is
                                                     // consumed and AutoCommit is set to false.
   int		      deliveryMode   = DeliveryMode.NON_PERSISTENT;  // The default delivery mode is non persistent
   long 	      timeToLive     = 0;    // Messages never expire.

   boolean	      ackBeforeProcessing = true;
   						     // Indicate whether to acknowledge before processing a message.
   						     // Default: true.  In this case, we will have an At-Most-Once behavior

   private boolean	      normalShutDown      = false;

   private JMSTransportUtil   jmsTransportUtil = null;




   //
   // FUNCTION: Constructor for initializing and correctly starting an instance of
   //           the Receiver class.
   //
   public Receiver(SyncDriverCallback syncDrvCallback, QueueConnection queueConnection, JMSTransportUtil jmsTransportUtil,
		   String requestQN, String faultQN, boolean isPersistent, long TTL, int numThreads, String selector, boolean ackBeforeProcessing)
   								throws JMSException{


      // The field initializer has already set syncDrvCallback to null before this body runs, so
      // this check does not return during construction.
      if (this.syncDrvCallback != null) // if the constructor is already called
	 return;
      this.jmsTransportUtil = jmsTransportUtil;

      if (isPersistent)
	 deliveryMode = DeliveryMode.PERSISTENT;
      this.timeToLive = TTL;
      this.ackBeforeProcessing = ackBeforeProcessing;


      this.syncDrvCallback= syncDrvCallback;
      this.queueConnection = queueConnection;
      this.requestQN =  requestQN;
      this.faultQN   =  faultQN;

      // Copy the selector to an instance variable
      this.selector = selector;

      // create the thread pool for the queue receivers
      this.numThreads = numThreads;
      threadPool = new ThreadPool (requestQN + "JmsThreadPool", 1, numThreads);

      startReceivers(syncDrvCallback);

      jmsTransportUtil.trace("Receive listener started. " +
                             "Listening on queue:" + requestQN +
                             ", sending fault messages on queue:" + faultQN);

   }


   // Inner class holding its own queue session,
   // so each pool thread has an independent QueueSession / MessageConsumer.

   class ThreadCallBackImp implements ThreadCallback
   {
     QueueSession       qs                  = null;
     Queue	        q                   = null;
     QueueReceiver	qReceiver           = null;
     /**
      * This shadows the outer syncDrvCallback. setSyncDrvCallback() does not change the callback
      * this receiver notifies on errors.
      */
     SyncDriverCallback syncDrvCallback     = null;

     public ThreadCallBackImp(SyncDriverCallback syncDrvCallback)
     {
      // create a session for its own use
      try {
	    // JMS sessions are single-threaded, so every pool thread gets its own non-transacted
	    // session and receiver. In CLIENT_ACKNOWLEDGE mode an acknowledge covers only what this
	    // session consumed.
	    qs = queueConnection.createQueueSession(false, ackMode);
	    q  = qs.createQueue(requestQN);
	    qReceiver = qs.createReceiver(q, selector);
	    this.syncDrvCallback = syncDrvCallback;
	    // Creating a receiver clears the shutdown flag, so receivers started after a stop() report
	    // later failures to the driver again.
	    normalShutDown = false;
     } catch (JMSException e) {
	    // If setup fails, this closes whatever was created. qReceiver may stay null, which makes
	    // callback() fail at once and take the abnormal-shutdown path.
	    stop();
     }

     }

     public void callback()
     {
	    Message msg = null;


	    while (true) {
                 try {
	             // blocks until a message arrives

		     msg = (qReceiver == null) ? null : qReceiver.receive();
		     // A closed consumer returns null from receive(). Turning that into a JMSException
		     // sends both a closed receiver and a failed setup through the shutdown handling
		     // below.
		     if (msg == null) throw new JMSException("The receiver has been closed.");  // receive() returns null once closed

                     // Acknowledging first gives at-most-once delivery: a message lost to a crash
                     // during processing is not redelivered. When acknowledging afterwards, a
                     // crash before the ack causes redelivery. processBO then sends the
                     // redelivered message to the fault queue, and processAdmin drops it.
                     if(ackBeforeProcessing) msg.acknowledge();

                     // Only text messages are accepted
                     if (msg instanceof TextMessage)
		        processMsg(msg);
		     else {
                        jmsTransportUtil.log(CxContext.msgs.generateMsg(
                                                        9064,
                                                        6,
                                                        msg.getJMSMessageID()
                                                        ).getFormattedMsg());
			}

		     // Non-text messages are also acknowledged here, after being logged and dropped.
		     if(!ackBeforeProcessing) msg.acknowledge();	// ack after processing
                 } catch (JMSException e){  // the receiver for this object has been stopped
                         // normalShutDown is set by Receiver.stop() before anything is closed, so
                         // the exception caused by that close ends the loop quietly.
                         if (normalShutDown)
                            break;
                         else {                                    // abnormal shutdown
                        			jmsTransportUtil.handleJMSException(e);

						// Notify driver of error so driver can restart.
                        			(( ExceptionListener )syncDrvCallback).onException(e) ;
                                        break;
                         }
                 }
	    }

     }

     public void stop()
     {
       try{
	    if (qReceiver != null) qReceiver.close();
	 }catch (JMSException e) {qReceiver = null;};
	    try{
        	if (qs != null) qs.close();
	    }catch (JMSException e) {qs = null;};
     }

   }


public void startReceivers(SyncDriverCallback syncDrvCallback)
{
   try{
	  ThreadCallBackImp tCallBackImp = null;

	  // The loop stops at the first MaxQueueDepthException. Receivers after that one are not
	  // started.
	  for(int i =0; i < numThreads; i ++) {
	    tCallBackImp = new ThreadCallBackImp(syncDrvCallback);
      	    threadPool.callFromOtherThread(tCallBackImp);
	    receivers.add(tCallBackImp);
	  }
   }catch (MaxQueueDepthException e)
       	    { jmsTransportUtil.log("startReceivers() got error: " + e ); }



}





   //
   // FUNCTION: Stops the receivers and the thread pool and releases the
   //           callback and the queue connection.
   //
   public void stop() {


     // This must be set before the receivers are closed; otherwise their loops treat the close as
     // a failure.
     normalShutDown = true;

     // In persistent mode the receivers are stopped first.
     if(deliveryMode ==  DeliveryMode.PERSISTENT) {
        for( Iterator i = receivers.iterator(); i.hasNext();	) {
  		((ThreadCallBackImp)i.next()).stop();
  	}
     }

     try {
          threadPool.stop(false);	// will not cause timeout from the thread pool
      	  threadPool.destroy();
     }
     catch(Exception e) {}
     finally {
          threadPool = null;
     }

     syncDrvCallback = null;
     queueConnection = null;

   }


  private void processMsg(Message msg) {



     try {
          	if(jmsTransportUtil.isTraceEnabled(5) )
       	           jmsTransportUtil.trace("Receiver.processMsg(msg) received message: " + msg);

                String msgType = msg.getJMSType();

	        if ( msgType == null) 	   /* it's a proxy admin message */
	       	     processAdmin((TextMessage) msg);
	        else if ( isBOHeader(msgType) )     /* it's a BusiOb message */
		     processBO((TextMessage) msg);
	        else {   /* unknown message type */
                             jmsTransportUtil.log(CxContext.msgs.generateMsg(
                                             9065,
                                             6,
                                             msg.getJMSMessageID()
                                             ).getFormattedMsg());

	       	             processFaultMsg(msg, "-1", "The received message contains invalid JMS type. ");
	     	}


      }
      catch (JMSException jmsEx) {
	     jmsTransportUtil.handleJMSException(jmsEx);
      }

  }



  /**
   * Check the message type to determine if this message
   * should be handle as a Business Object or administration message.
   *
  */
  boolean isBOHeader(String messageType) {
	// Callers must pass a non-null type; processMsg checks for null first.
	if (messageType.startsWith("mcd://mrm")) {
       		return true;
    	}
	return false;
  }


 private void processBO(TextMessage msg) throws JMSException {



	String msgReturnStatus ;

        String msgText = msg.getText();
        // The reply-to destination must be an MQQueue. Any other Destination throws
        // ClassCastException, which is not caught as a JMSException.
        MQQueue replyToQueue = (MQQueue)msg.getJMSReplyTo();

        if(jmsTransportUtil.isTraceEnabled(5) )
           jmsTransportUtil.trace("Converting the Bomo to String -- " +msgText);

        BusObjMsgObject boMsg = jmsTransportUtil.convertStringToBO(msgText);


	// When conversion fails and a reply-to queue is set, the requester receives its own message
	// back with Status -1 instead of a fault-queue entry.
	if (boMsg == null) {
             jmsTransportUtil.log(CxContext.msgs.generateMsg(
                                             9068,
                                             6,
                                             msg.getJMSMessageID()
                                             ).getFormattedMsg());

	    	msgReturnStatus ="The received message cannot be converted to BO. The message is not valid.";
                if(replyToQueue!=null)
                    sendResponse(msg,boMsg,msgReturnStatus);
                else
                    processFaultMsg(msg, "-1", msgReturnStatus ) ;

	    	return;
	 }

	// are we in redrive mode?
	if ( msg.getJMSRedelivered()) {

                jmsTransportUtil.log(CxContext.msgs.generateMsg(
                                             9069,
                                             6,
                                             msg.getJMSMessageID()
                                             ).getFormattedMsg());

		processFaultMsg(msg, "-1", "The message is marked as redelivered. It is not processed and sent to fault queue.");
		return;
	}
        if(jmsTransportUtil.isTraceEnabled(5) )
           jmsTransportUtil.trace("syncDrvCallback.receiverCallback(boMsg) is called on bomo -- " +boMsg);
        int sts =0;
	try {

            sts = syncDrvCallback.receiverCallback(boMsg);

            if(jmsTransportUtil.isTraceEnabled(5) )
                jmsTransportUtil.trace("Receiver.processBO: Status returned from receiverCallback : " + sts);

            // A negative status is a failure. Zero or positive means success and falls through to
            // the normal reply.
            if ( sts < 0) {  /* listener callback error */
                jmsTransportUtil.trace("In jms.Receiver.processBO(msg), syncDrvCallback.receiverCallback(boMsg) returns a status < 0, indicating a failure has happened in the callback function.");

                jmsTransportUtil.log(CxContext.msgs.generateMsg(
						     9066,
                                                     6,
						     String.valueOf(sts),
                                                     msg.getJMSMessageID()
						     ).getFormattedMsg());

                msgReturnStatus ="A failure has happened in the callback function.";

                if(replyToQueue!=null)
                     sendResponse(msg,boMsg,msgReturnStatus);
	        else
                     processFaultMsg(msg, String.valueOf(sts), msgReturnStatus);
                return;
	    }
	} catch (TransportException te) {  /* listener callback error */
             jmsTransportUtil.trace("In jms.Receiver.processAdmin(msg), syncDrvCallback.receiverCallback(utmo) throws a transport exception during the callback.");

	     jmsTransportUtil.log(CxContext.msgs.generateMsg(
			                       9067,
			                       6,
			                       te.toString(),
                                               msg.getJMSMessageID()
			                       ).getFormattedMsg());

	     msgReturnStatus ="A failure has happened in the callback function.";

             if(replyToQueue!=null)
                  sendResponse(msg,boMsg,msgReturnStatus);
	     else
                 processFaultMsg(msg, "-1", msgReturnStatus);


	     return;
	 }
         //To send response business object back to replyToDestination
         sendResponse(msg,boMsg,null);
   }


  /**
   * Send the Response back to the ReplyToDestination
   * Creates a new QueueSender if the replyToQueue of the message is set.
   *
  */
  private void sendResponse(TextMessage msg, BusObjMsgObject boMsg,String responseStatus) throws JMSException{

      MQQueue replyToQueue = (MQQueue)msg.getJMSReplyTo();
      if(replyToQueue == null) {
             if(jmsTransportUtil.isTraceEnabled(5) )
                jmsTransportUtil.trace("Since replyToQueue is not set, Receiver.sendResponse returns w/o sending back response.");
	     return;
      }

      QueueSender msgSender = null;
      QueueSession session = null;

     try {
      try {
           // The session is borrowed from a shared pool. It is handed back in the finally block
           // and never closed here.
           session = JMSTransportUtil.getSession();
           msgSender =  session.createSender(replyToQueue);
      } catch(JMSException e) {

          jmsTransportUtil.log(CxContext.msgs.generateMsg(
               9080,
               6,
               e.toString(),
               msg.getJMSMessageID()
               ).getFormattedMsg());


          // With a status this becomes, for example, "A failure has happened in the callback
          // function. The replyToQueue is not valid or available, the msg is sent to fault queue."
          String errorStr ="The replyToQueue is not valid or available, the msg is sent to fault queue.";
          if(responseStatus != null)
              errorStr = responseStatus + " " + errorStr;
          processFaultMsg(msg,"-1",errorStr);
	  // The finally block still runs and returns the session if one was obtained.
	  return;
      }

	 Message respMsg = null;
         if(boMsg != null){
            String boMsgText = jmsTransportUtil.convertBOToString(boMsg);
            respMsg = jmsTransportUtil.createTextMessage(session,boMsgText);
            jmsTransportUtil.setMsgStatusFromBomo(boMsg,(TextMessage)respMsg);
            if(responseStatus != null)
                 respMsg.setStringProperty("Description", boMsg.getReturnObj().getErrorString() + " " + responseStatus);
         }else{
            // With no business object, the request itself is sent back as the reply. Properties of
            // a received message are read-only until clearProperties() is called, and clearing
            // them also drops all incoming properties.
            respMsg = msg;
            msg.clearProperties();
            respMsg.setStringProperty("Status","-1");
            respMsg.setStringProperty("Description",responseStatus);
         }
         // The requester matches the reply to its request through the correlation ID. The
         // request's type is copied so the reply is classified the same way.
         respMsg.setJMSCorrelationID(msg.getJMSMessageID());
         respMsg.setJMSType(msg.getJMSType());

        respMsg.setStringProperty("RequestType", "Response");

	if ( jmsTransportUtil.isTraceEnabled(5) )
	    jmsTransportUtil.trace("sending the bomo -- " + boMsg + " to the replyToQueue -- " + replyToQueue);
	// The reply keeps the request's delivery mode and priority, not this receiver's deliveryMode.
	// A timeToLive of 0 means the reply never expires.
	msgSender.send(respMsg,msg.getJMSDeliveryMode(),msg.getJMSPriority(),timeToLive);

     }
     catch (JMSException e1) {
             jmsTransportUtil.handleJMSException(e1);
     }
     finally{
         if(msgSender != null){
	    msgSender.close();
	    msgSender = null;
         }
         if(session!=null){
            JMSTransportUtil.returnSession(session);
            session = null;
         }
     }
  }

  /**
   *
   * This method is for processing the admin message.
   * This message is a proprietary command message from the Proxy to the driver.
   *
   */
  private void processAdmin(TextMessage msg) throws JMSException {


      String  msgJMSID = msg.getJMSMessageID();

      String  msgText = msg.getText();

      // Redelivered admin messages are only logged. They are neither processed nor sent to the
      // fault queue.
      if ( msg.getJMSRedelivered() ) {
	    jmsTransportUtil.log(CxContext.msgs.generateMsg(
			                       9070,
			                       6,
			                       msg.getText()
			                       ).getFormattedMsg());
	   return;
      }

      UntypedMsgObject utmoMsg = jmsTransportUtil.convertStringToUntypedMo(msgText);


     if (utmoMsg == null)    {
	    jmsTransportUtil.log(CxContext.msgs.generateMsg(
			                       9071,
			                       6,
			                       msg.getText()
			                       ).getFormattedMsg());
	    return ;
	 }

	 try {
	      // The return status is ignored. The reply below is built from utmoMsg after the callback
	      // has seen it.
	      syncDrvCallback.receiverCallback(utmoMsg);
	 } catch (TransportException te) {
	      jmsTransportUtil.log(CxContext.msgs.generateMsg(
			                            9078,
			                            1,
			                            te.toString(),
	                                            msgText
			                            ).getFormattedMsg());
	      return;
	 }


	 //  check if the client wants a reply
	 MQQueue replyToQueue = (MQQueue) msg.getJMSReplyTo();
         if (replyToQueue == null) return;


	 // This is outside the try, so a failure to get a session propagates to processMsg and nothing
	 // is returned to the pool.
	 QueueSession session = JMSTransportUtil.getSession();
	 QueueSender msgSender = null;

	 try { // send back the response.
	     msgSender =  session.createSender(replyToQueue);
             String msgReply = jmsTransportUtil.convertUntypedMoToString(utmoMsg);
             Message respMsg = jmsTransportUtil.createTextMessage(session, msgReply);
             respMsg.setJMSCorrelationID(msgJMSID);
             respMsg.setStringProperty("RequestType", "Response");
	     msgSender.send(respMsg,msg.getJMSDeliveryMode(),msg.getJMSPriority(),timeToLive);
	 }
	 catch (JMSException e1) {
             jmsTransportUtil.handleJMSException(e1);
	 }
	 finally{
       		if(msgSender != null){
	             msgSender.close();
		     msgSender = null;
		}
           	if(session!=null){
            	     JMSTransportUtil.returnSession(session);
		     session = null;
           	 }
        }

   }





  /**
   * send msg to the fault queue
   *
   */
  private void processFaultMsg(Message msg, String status, String description) throws JMSException{

        QueueSession tempSession = null;
	QueueSender faultDest = null;

        try {
	    // The fault queue gets a fresh auto-acknowledge session per message rather than a pooled
	    // one. It is closed in the finally block.
	    tempSession =queueConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
            Queue q = tempSession.createQueue(faultQN);
            faultDest = tempSession.createSender(q);

	    // Clearing is required before the received message's properties can be set. Any incoming
	    // properties are lost.
	    msg.clearProperties();
            msg.setStringProperty("Status",status);
            msg.setStringProperty("Description", description);
            // Without explicit arguments, the sender's JMS defaults apply: persistent, priority 4,
            // no expiry.
            faultDest.send(msg);

        }catch (JMSException e1) {
            // A failure to reach the fault queue is also reported to the driver, which uses the
            // outer callback field.
            jmsTransportUtil.trace("Fatal error! The fault queue is not available or valid.");
	    jmsTransportUtil.handleJMSException(e1);
	    (( ExceptionListener )syncDrvCallback).onException(e1) ;

        }
        finally
	  {
           	if(faultDest != null)
           	{
		     faultDest.close();
             	     faultDest = null;
           	}
           	if(tempSession!=null)
           	{
                     tempSession.close();
                     tempSession = null;
           	}
	  }
  }


  /**
   * This affects message dispatch and fault-queue error reports, but not the callback that
   * already-created receivers notify from their receive loop.
   */
  public void setSyncDrvCallback(SyncDriverCallback syncDrvCallback){
      this.syncDrvCallback = syncDrvCallback;
  }

} // end class Receiver
