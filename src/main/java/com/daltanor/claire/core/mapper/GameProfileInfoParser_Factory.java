/*
 * Dagger factory for a GameProfileInfoParser with no dependencies. create() returns a single
 * shared factory, while get() builds a new parser on each call.
 */
package com.daltanor.claire.core.mapper;

import dagger.internal.Factory;

public final class GameProfileInfoParser_Factory implements Factory<GameProfileInfoParser> {
    private static final GameProfileInfoParser_Factory INSTANCE = new GameProfileInfoParser_Factory();

    @Override
    public GameProfileInfoParser get() {
        return new GameProfileInfoParser();
    }

    public static Factory<GameProfileInfoParser> create() {
        return INSTANCE;
    }
}
