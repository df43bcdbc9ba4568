/*
 * Dagger factory for ProfileNameParser, which has no dependencies. create() returns one shared
 * factory, and get() creates a new parser each call.
 */
package com.daltanor.claire.core.mapper.ble;

import dagger.internal.Factory;

public final class ProfileNameParser_Factory implements Factory<ProfileNameParser> {
    private static final ProfileNameParser_Factory INSTANCE = new ProfileNameParser_Factory();

    @Override
    public ProfileNameParser get() {
        return new ProfileNameParser();
    }

    public static Factory<ProfileNameParser> create() {
        return INSTANCE;
    }
}
