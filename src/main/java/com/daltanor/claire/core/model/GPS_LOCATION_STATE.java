/*
 * Location setting state: enabled or disabled.
 */
package com.daltanor.claire.core.model;

public enum GPS_LOCATION_STATE {
    ENABLED, DISABLED
}
