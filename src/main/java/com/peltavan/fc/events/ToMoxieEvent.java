/*
 * Immutable event carrying one data string to its subscribers.
 */
package com.peltavan.fc.events;

/**
 * 开始魔蝎认证，由程序的其他部分订阅
 */
public class ToMoxieEvent {
    public final String data;

    public ToMoxieEvent(String data) {
        this.data = data;
    }
}
