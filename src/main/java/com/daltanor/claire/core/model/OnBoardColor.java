/*
 * Colours that Profile gives to memory slots 1 to 4, with UNSUPPORTED for any other slot.
 */
package com.daltanor.claire.core.model;

public enum OnBoardColor {
    GREEN, RED, YELLOW, CYAN, UNSUPPORTED;
}
