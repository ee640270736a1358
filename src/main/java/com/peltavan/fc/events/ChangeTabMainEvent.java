/*
 * Immutable event naming a home tab; MainActivity receives it on the main thread and replaces its
 * content with that tab's fragment.
 */
package com.peltavan.fc.events;

import com.peltavan.fc.ui.main.FragmentFactory;

/**
 * 首页切换到指定tab
 */
public class ChangeTabMainEvent {
    private final FragmentFactory.FragmentStatus status;

    public ChangeTabMainEvent(FragmentFactory.FragmentStatus status) {
        this.status = status;
    }

    public FragmentFactory.FragmentStatus getStatus() {
        return status;
    }
}
