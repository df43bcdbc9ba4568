/*
 * Dagger factory that builds a new ControllerTypeHelper on every get(), fetching the data mapper
 * from its provider each time.
 */
package com.daltanor.claire.core.helper;

import com.daltanor.claire.core.mapper.db.ControllerTypeDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerTypeHelper_Factory implements Factory<ControllerTypeHelper> {
    private final Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

    public ControllerTypeHelper_Factory(
            Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
        this.controllerTypeDataMapperProvider = controllerTypeDataMapperProvider;
    }

    @Override
    public ControllerTypeHelper get() {
        // No null check is needed because a constructor call cannot yield null.
        return new ControllerTypeHelper(controllerTypeDataMapperProvider.get());
    }

    /**
     * Static shortcut to the constructor.
     */
    public static Factory<ControllerTypeHelper> create(
            Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
        return new ControllerTypeHelper_Factory(controllerTypeDataMapperProvider);
    }
}
