package com.peltavan.fc.events;

/**
 * Event with no data; like LoginEvent, it extends BaseEvent and is told apart only by its type.
 */
public class LoginFailEvent extends BaseEvent {
}
