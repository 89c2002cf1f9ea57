/*
 * Sends one text message to the JmsTemplate's default destination, carrying sid and
 * businessContent as string properties with an empty body. The template must be injected through
 * the setter first; send returns ERROR_SEND for a rejected sid and otherwise SUCCESS_SEND once the
 * template's send returns.
 */
package com.gardalio.serv.core.jms;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public class MessageProducer {
    private final static Logger LOGGER = LoggerFactory.getLogger(MessageProducer.class);
    private JmsTemplate jmsTemplate;

    public JmsTemplate getJmsTemplate() {
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    /**
     * 发送请求,不指定目标destination
     *
     * @param sid
     * @param businessContent
     */
    public StatusEnum send(final String sid,final String businessContent ){
        // A null or empty sid is rejected before anything is sent.
        if(sid==null || sid.length()==0){
            LOGGER.info("sid is null");
            return StatusEnum.ERROR_SEND;
        }
        //不指定目的地，发送到默认的目的地
        jmsTemplate.send(new MessageCreator() {
            public Message createMessage(Session session) throws JMSException {
                TextMessage message =null;
                try {
                    message =  session.createTextMessage();
                    message.setStringProperty("sid",sid);
                    message.setStringProperty("businessContent", businessContent);
                } catch (JMSException e) {
                    e.printStackTrace();
                }
                return message;
            }
        });
        LOGGER.info("has send a message, sid:{}",sid);
        return StatusEnum.SUCCESS_SEND;
    }
}
