/*
 * Profile kinds. CLOUD is the only constant, and createNewProfile sets it.
 */
package com.daltanor.claire.core.model;

public enum ProfileType {
    CLOUD
}
