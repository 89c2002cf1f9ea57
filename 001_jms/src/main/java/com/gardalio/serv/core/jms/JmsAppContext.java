/*
 * Holds one Spring application context, built from applicationContext-jms.xml on the classpath
 * when the class is first initialized, and hands it out through a shared singleton so every caller
 * sees the same beans.
 */
package com.gardalio.serv.core.jms;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class JmsAppContext {
    /**
     * applicationContext
     */
    private ApplicationContext context;

    private static JmsAppContext INSTANCE = new JmsAppContext();


    /**
     * Description: private construct
     */
    private JmsAppContext () {
        //init spring
        this.context = new ClassPathXmlApplicationContext("classpath:applicationContext-jms.xml");
    }

    /**
     * Description: 获取实例
     */
    public static JmsAppContext getInstance(){
        return INSTANCE;
    }

    public ApplicationContext getApplicationContext() {
        return this.context;
    }
}
