/*
 * Fills the gameProfileOperations field of a ProfileOperations; the factory calls injectMembers
 * right after construction.
 */
package com.daltanor.claire.core.repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileOperations_MembersInjector implements MembersInjector<ProfileOperations> {
  private final Provider<GameProfileOperations> gameProfileOperationsProvider;

  public ProfileOperations_MembersInjector(
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    this.gameProfileOperationsProvider = gameProfileOperationsProvider;
  }

  public static MembersInjector<ProfileOperations> create(
      Provider<GameProfileOperations> gameProfileOperationsProvider) {
    return new ProfileOperations_MembersInjector(gameProfileOperationsProvider);
  }

  @Override
  public void injectMembers(ProfileOperations instance) {
    // A null instance stops here with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called once per injection; whether instances share one GameProfileOperations
    // depends on that provider's scope.
    instance.gameProfileOperations = gameProfileOperationsProvider.get();
  }
}
