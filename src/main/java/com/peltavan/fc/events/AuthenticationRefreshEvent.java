/*
 * Immutable event carrying one int type, fixed at construction.
 */
package com.peltavan.fc.events;

/**
 * 认证状态刷新，由程序的其他部分订阅
 */
public class AuthenticationRefreshEvent {
    public final int type;

    public AuthenticationRefreshEvent(int type) {
        this.type = type;
    }
}
