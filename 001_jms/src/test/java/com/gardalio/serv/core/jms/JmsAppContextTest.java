/*
 * Exercises the JMS beans from the shared application context. A queue round trip collects only
 * the listed sids, in send order. Receives must fail when too few listed sids arrive or no broker
 * exists. A topic listener is checked through what it writes to standard error. Both tests use one
 * context taken at construction, and each is bounded by a twenty-second timeout, which also ends
 * the topic loop if its log line never appears.
 */
package com.gardalio.serv.core.jms;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.jms.core.JmsTemplate;

public class JmsAppContextTest {
    private final ApplicationContext context = JmsAppContext.getInstance().getApplicationContext();

    @Test(timeout = 20000)
    public void sendAndReceiveListedSids() {
        MessageProducer producer = (MessageProducer) context.getBean("messageProducer");
        MessageConsumer consumer = (MessageConsumer) context.getBean("messageConsumer");
        // The test expects an empty sid to be refused with ERROR_SEND rather than sent.
        assertEquals(StatusEnum.ERROR_SEND, producer.send("", "empty"));
        assertEquals(StatusEnum.SUCCESS_SEND, producer.send("s1", "one"));
        // Sent between the two wanted sids, so the receive below must pass over it; the list is
        // expected to hold s1 then s2 and nothing else.
        producer.send("other", "not waited for");
        producer.send("s2", "two");
        List<BusinessMessage> list = new ArrayList<BusinessMessage>();
        assertEquals(StatusEnum.SUCCESS_RECEIVE, consumer.receive(Arrays.asList("s1", "s2"), 2, list));
        assertEquals(2, list.size());
        assertEquals("s1", list.get(0).getSid());
        assertEquals("one", list.get(0).getContent());
        assertEquals("s2", list.get(1).getSid());
        assertEquals("two", list.get(1).getContent());
        // fewer listed sids than asked for, or no broker: the wait ends
        assertEquals(StatusEnum.ERROR_RECEIVE, consumer.receive(Arrays.asList("s3"), 1, list));
        MessageConsumer noBroker = new MessageConsumer();
        // With create=false the vm transport looks for an embedded broker named none without
        // creating one, so the consumer cannot connect.
        noBroker.setJmsTemplate(new JmsTemplate(new ActiveMQConnectionFactory("vm://none?create=false")));
        assertEquals(StatusEnum.ERROR_RECEIVE, noBroker.receive(Arrays.asList("s3"), 1, list));
    }

    @Test(timeout = 20000)
    public void topicMessageIsLogged() throws Exception {
        MessageProducer topicProducer = (MessageProducer) context.getBean("topicProducer");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush makes each line the listener prints reach the buffer before the loop checks
        // it.
        System.setErr(new PrintStream(log, true));
        try {
            // the listener subscribes a moment after the context starts: publish until it logs
            while (!log.toString().contains("listened a topoic message:t1")) {
                topicProducer.send("t1", "news");
                Thread.sleep(200);
            }
        } finally {
            // Restored in finally so later tests write to the real standard error even if sleeping
            // is interrupted.
            System.setErr(err);
        }
    }
}
