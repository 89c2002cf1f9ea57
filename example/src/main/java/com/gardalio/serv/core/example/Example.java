/*
 * Runs the JMS and HTTP helpers end to end. Three messages go to the queue, and the consumer waits
 * for the two listed sids, printing what arrived and the returned status. A topic message is then
 * published with pauses around it, and a two-field form is posted to the URL in args[0] before the
 * Spring context is closed. The program needs args[0] and stops with an exception without it.
 */
package com.gardalio.serv.core.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;

import com.gardalio.serv.core.jms.BusinessMessage;
import com.gardalio.serv.core.jms.JmsAppContext;
import com.gardalio.serv.core.jms.MessageConsumer;
import com.gardalio.serv.core.jms.MessageProducer;
import com.gardalio.serv.core.jms.StatusEnum;
import com.gardalio.serv.core.net.RequestUrl;

/**
 * Uses both parts as a caller would: send, receive, publish to the topic, post a form to args[0].
 */
public class Example {
    public static void main(String[] args) throws Exception {
        ApplicationContext context = JmsAppContext.getInstance().getApplicationContext();
        MessageProducer producer = (MessageProducer) context.getBean("messageProducer");
        MessageConsumer consumer = (MessageConsumer) context.getBean("messageConsumer");
        producer.send("order-1", "first order");
        // This sid is not in the list passed to receive, so it is left out of the result.
        producer.send("other", "nobody waits for this");
        producer.send("order-2", "second order");
        List<BusinessMessage> list = new ArrayList<BusinessMessage>();
        StatusEnum status = consumer.receive(Arrays.asList("order-1", "order-2"), 2, list);
        for (BusinessMessage bm : list) {
            System.out.println("received " + bm.getSid() + ": " + bm.getContent());
        }
        System.out.println("status: " + status);

        MessageProducer topicProducer = (MessageProducer) context.getBean("topicProducer");
        Thread.sleep(1000); // let TopicListener subscribe before publishing
        topicProducer.send("news-1", "published on the topic");
        // Gives the topic listener time to handle the message before the context is closed below.
        Thread.sleep(1000);

        // LinkedHashMap keeps insertion order, so the fields are posted as
        // name=gardalio&city=Garda.
        Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("name", "gardalio");
        form.put("city", "Garda");
        System.out.println("posted, reply: " + RequestUrl.getInstance().ajaxPostUrl(args[0], form));

        ((ConfigurableApplicationContext) context).close();
    }
}
