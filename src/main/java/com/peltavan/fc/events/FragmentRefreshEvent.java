/*
 * Immutable event carrying one int type code, which is read through getType.
 */
package com.peltavan.fc.events;

/**
 * 页面刷新：商城订阅0和1，其余类型由程序的其他部分订阅
 */
public class FragmentRefreshEvent {
    private final int type;

    public FragmentRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
