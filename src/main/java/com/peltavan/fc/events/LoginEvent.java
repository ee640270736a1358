/*
 * Event with no data; its type alone is the message, and BaseEvent is its supertype.
 */
package com.peltavan.fc.events;

public class LoginEvent extends BaseEvent {
}
