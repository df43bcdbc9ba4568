/*
 * Adapter states: enabled, disabled, or in the middle of switching off.
 */
package com.daltanor.claire.core.model;

public enum BLUETOOTH_ADAPTER_STATE {
    ENABLED, DISABLED, STATE_TURNING_OFF
}
