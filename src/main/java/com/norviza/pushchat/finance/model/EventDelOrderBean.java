package com.norviza.pushchat.finance.model;

/**
 * EventBus message: the item row at this position (as text) of the order was deleted.
 */
public class EventDelOrderBean {
    private String position;

    public EventDelOrderBean(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
