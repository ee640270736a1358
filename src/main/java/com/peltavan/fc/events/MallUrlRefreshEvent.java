/*
 * Immutable event carrying the new mall address string to its subscribers.
 */
package com.peltavan.fc.events;

/**
 * 商城地址更新
 */
public class MallUrlRefreshEvent {
    private final String mallUrl;

    public MallUrlRefreshEvent(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }
}
