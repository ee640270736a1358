package com.peltavan.fc.events;

/**
 * 登录相关事件的基类
 */
public class BaseEvent {
}
