/*
 * Outcome codes returned by MessageProducer.send and MessageConsumer.receive.
 */
package com.gardalio.serv.core.jms;

public enum StatusEnum {
    SUCCESS_RECEIVE,SUCCESS_SEND,ERROR_RECEIVE,ERROR_SEND
}
