/*
 * Logs the sid property of each message delivered to it as a JMS MessageListener; the
 * businessContent property and the message body are not read.
 */
package com.gardalio.serv.core.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopicListener implements MessageListener {
    private final static Logger LOGGER = LoggerFactory.getLogger(TopicListener.class);
    @Override
    public void onMessage(Message message) {
        try {
            // The cast assumes every delivered message is a TextMessage.
            TextMessage textMessage = (TextMessage)message;
            LOGGER.info("listened a topoic message:{}",textMessage.getStringProperty("sid"));
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }
}
