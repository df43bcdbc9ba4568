/*
 * Dagger factory for a ProductNameDataMapper with no dependencies. create() returns one shared
 * factory, while get() makes a new mapper on every call.
 */
package com.daltanor.claire.core.mapper;

import dagger.internal.Factory;

public final class ProductNameDataMapper_Factory implements Factory<ProductNameDataMapper> {
    private static final ProductNameDataMapper_Factory INSTANCE = new ProductNameDataMapper_Factory();

    @Override
    public ProductNameDataMapper get() {
        return new ProductNameDataMapper();
    }

    public static Factory<ProductNameDataMapper> create() {
        return INSTANCE;
    }
}
