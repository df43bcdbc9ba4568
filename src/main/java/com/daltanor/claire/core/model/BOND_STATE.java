/*
 * Bonding state: either bonded or not bonded at all.
 */
package com.daltanor.claire.core.model;

public enum BOND_STATE {
    BONDED, NONE
}
