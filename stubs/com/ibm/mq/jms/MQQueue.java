// Stand-in for IBM MQ's JMS queue class (com.ibm.mq.jms.MQQueue), which cannot be had here.
// The JMS receiver only casts reply-to destinations to it and sends to them, so it is an
// ActiveMQ queue; it arrives as an MQQueue over the embedded vm:// transport only.
package com.ibm.mq.jms;

import java.util.Objects;

import org.apache.activemq.command.ActiveMQQueue;

public class MQQueue extends ActiveMQQueue
{
    public MQQueue(String queueName) {
        super(queueName);
    }

    // The broker finds its queues by destination, and ActiveMQ's equals also compares classes:
    // an MQQueue is the same queue as the ActiveMQ queue of its name.
    public boolean equals(Object o) {
        return o instanceof ActiveMQQueue && Objects.equals(getPhysicalName(), ((ActiveMQQueue) o).getPhysicalName());
    }

    public int hashCode() {
        return super.hashCode();
    }
}
