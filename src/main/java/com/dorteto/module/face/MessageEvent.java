package com.dorteto.module.face;

/**
 * A sticky event that carries the path of the face photo.
 */
public class MessageEvent {
    private final String str;

    public MessageEvent(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
