/*
 * Supplies Navigator objects: create returns one shared factory, and its get builds a new
 * Navigator on every call.
 */
package com.daltanor.claire.core.navigation;

import dagger.internal.Factory;

public final class Navigator_Factory implements Factory<Navigator> {
    private static final Navigator_Factory INSTANCE = new Navigator_Factory();

    @Override
    public Navigator get() {
        return new Navigator();
    }

    public static Factory<Navigator> create() {
        return INSTANCE;
    }
}
