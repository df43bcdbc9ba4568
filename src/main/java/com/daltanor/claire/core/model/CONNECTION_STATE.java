/*
 * Three connection states: connecting, connected or disconnected.
 */
package com.daltanor.claire.core.model;

public enum CONNECTION_STATE {
    CONNECTING, CONNECTED, DISCONNECTED
}
