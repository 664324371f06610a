package com.norviza.pushchat.finance.model;

/**
 * EventBus message: the item row at this position of the order was deleted.
 */
public class EventDelOrderBean {
    private int position;

    public EventDelOrderBean(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
