/*
 * Internet state: connected or disconnected.
 */
package com.daltanor.claire.core.model;

public enum INTERNET_STATE {
    CONNECTED, DISCONNECTED
}
