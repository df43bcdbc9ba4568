/*
 * Permission result: granted or denied.
 */
package com.daltanor.claire.core.model;

public enum PERMISSION_STATE {
    GRANTED, DENIED
}
