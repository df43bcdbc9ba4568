/*
 * A left or right side choice.
 */
package com.daltanor.claire.core.model;

public enum PLACEMENT {
    LEFT, RIGHT
}
