/*
 * Names four states for a topic socket, with ordinals running from 0 (OPENED) to 3 (JOINED).
 */
package com.calderen.core;

public enum TopicSocketState {
    OPENED, DISCONNECTED, CLOSED, JOINED;

}
