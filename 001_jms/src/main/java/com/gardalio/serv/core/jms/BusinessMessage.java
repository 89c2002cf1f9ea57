/*
 * Carries one message as two plain fields, the sid that receivers match against and its text
 * content, read and set through accessors.
 */
package com.gardalio.serv.core.jms;

/**
 * 业务消息: sid 与内容
 */
public class BusinessMessage {
    private String sid;

    private String content;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
