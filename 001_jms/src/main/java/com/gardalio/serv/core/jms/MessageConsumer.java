/*
 * Pulls text messages from the JmsTemplate's default destination and collects those whose sid
 * property is in a wanted list. It stops once a target count is reached, or when no message
 * arrives within five seconds. The template must be injected through the setter before receive is
 * called, and each match is copied into a BusinessMessage appended to the caller's list.
 */
package com.gardalio.serv.core.jms;

import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;

public class MessageConsumer {
    private final static Logger LOGGER = LoggerFactory.getLogger(MessageConsumer.class);
    /**
     * 5秒钟
     */
    private final static int FIVE_SECOND = 5 * 1000;

    private JmsTemplate jmsTemplate;



    public JmsTemplate getJmsTemplate() {
        return jmsTemplate;
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    /**
     * 接收指定的message, end condition: whether can receive the recieve count which is equal to  finishConditionNum
     *
     * @param sidList
     * @param finishConditionNum
     * @param list
     * @return SUCCESS_RECEIVE, or ERROR_RECEIVE when no message comes within FIVE_SECOND or receiving fails
     */
    public StatusEnum receive(List<String> sidList,int finishConditionNum,List<BusinessMessage> list){
        int receiveNum = 0;
        // The timeout is set on the template itself, so it stays in force for other receives
        // through the same template; receive returns null after waiting 5000 ms with nothing
        // delivered.
        jmsTemplate.setReceiveTimeout(FIVE_SECOND);
        while(true){
            try {
                LOGGER.info("begin recieve ...");
                //使用默认的目的地，所以无需指定目的地
                Message message = jmsTemplate.receive();
                TextMessage textMessage = null;
                if(message!=null&&message instanceof TextMessage){
                    LOGGER.info("message is not null");
                    textMessage = (TextMessage)message;
                }else{
                    LOGGER.info("jmsTemplate.receive message is null。");
                    if(message==null){
                        // A timeout ends the call, and entries already added to list stay there.
                        return StatusEnum.ERROR_RECEIVE;
                    }
                    // Non-text messages are skipped and the loop waits for the next one.
                    continue;
                }
                //提取其中的属性
                try {
                    String sid = textMessage.getStringProperty("sid");
                    String businessContent = textMessage.getStringProperty("businessContent");
                    LOGGER.info("Has received, sid:{};businessContent{}.",sid,businessContent);
                    // A repeated sid counts again, so two messages with the same wanted sid add
                    // two entries and raise the count by two.
                    if(sidList.contains(sid)){
                        LOGGER.info("Has received the needed sid:{}.",sid);
                        receiveNum++;
                        //将接收到的业务request消息放入集合等待处理
                        BusinessMessage bm = new BusinessMessage();
                        bm.setSid(sid);
                        bm.setContent(businessContent);
                        list.add(bm);
                        //检查循环结束条件
                        if(receiveNum==finishConditionNum){
                            LOGGER.info("Has received all the needed sid,count:{},stop receive.",receiveNum);
                            return StatusEnum.SUCCESS_RECEIVE;
                        }
                    }
                } catch (JMSException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return StatusEnum.ERROR_RECEIVE;
            }

        }

    }

}
