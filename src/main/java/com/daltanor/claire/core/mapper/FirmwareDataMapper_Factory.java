/*
 * Dagger factory for a FirmwareDataMapper with no dependencies. create() hands out one shared
 * factory, while get() makes a new mapper on each call.
 */
package com.daltanor.claire.core.mapper;

import dagger.internal.Factory;

public final class FirmwareDataMapper_Factory implements Factory<FirmwareDataMapper> {
    private static final FirmwareDataMapper_Factory INSTANCE = new FirmwareDataMapper_Factory();

    @Override
    public FirmwareDataMapper get() {
        return new FirmwareDataMapper();
    }

    public static Factory<FirmwareDataMapper> create() {
        return INSTANCE;
    }
}
