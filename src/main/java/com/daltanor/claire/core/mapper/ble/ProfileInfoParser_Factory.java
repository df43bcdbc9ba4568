/*
 * Dagger factory for ProfileInfoParser, which has no dependencies. create() returns one shared
 * factory, and get() builds a new parser each call.
 */
package com.daltanor.claire.core.mapper.ble;

import dagger.internal.Factory;

public final class ProfileInfoParser_Factory implements Factory<ProfileInfoParser> {
    private static final ProfileInfoParser_Factory INSTANCE = new ProfileInfoParser_Factory();

    @Override
    public ProfileInfoParser get() {
        return new ProfileInfoParser();
    }

    public static Factory<ProfileInfoParser> create() {
        return INSTANCE;
    }
}
