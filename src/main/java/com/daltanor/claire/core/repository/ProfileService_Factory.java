/*
 * Creates a ProfileService from the graph's Retrofit, asking retrofitProvider on each get.
 */
package com.daltanor.claire.core.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileService_Factory implements Factory<ProfileService> {
  private final Provider<Retrofit> retrofitProvider;

  public ProfileService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileService get() {
    // Each get builds a new ProfileService around the Retrofit that the provider returns.
    return new ProfileService(retrofitProvider.get());
  }

  public static Factory<ProfileService> create(Provider<Retrofit> retrofitProvider) {
    return new ProfileService_Factory(retrofitProvider);
  }
}
