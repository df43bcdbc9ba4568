/*
 * Names the six buttons that KeyMapping holds a command field for.
 */
package com.daltanor.claire.core.model;

public enum BUTTON_TYPE {
    M1, M2, M3, M4, START, SELECT
}
