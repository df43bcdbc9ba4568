package com.daltanor.claire.core.mapper.ble;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new ProfileParser on each get(), taking its ProfileInfoParser from
 * the provider.
 */
public final class ProfileParser_Factory implements Factory<ProfileParser> {
    private final Provider<ProfileInfoParser> profileInfoParserProvider;

    public ProfileParser_Factory(Provider<ProfileInfoParser> profileInfoParserProvider) {
        this.profileInfoParserProvider = profileInfoParserProvider;
    }

    @Override
    public ProfileParser get() {
        return new ProfileParser(profileInfoParserProvider.get());
    }

    /**
     * Static shortcut to the constructor.
     */
    public static Factory<ProfileParser> create(
            Provider<ProfileInfoParser> profileInfoParserProvider) {
        return new ProfileParser_Factory(profileInfoParserProvider);
    }
}
