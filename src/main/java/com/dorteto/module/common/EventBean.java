package com.dorteto.module.common;

/**
 * An EventBus event named by its action, e.g. "CAN_CLICK_TASK".
 */
public class EventBean {
    private final String action;

    public EventBean(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
