/*
 * Supplies SetGameClutchSensitivity objects. get() reads a DeviceFactory and a profile repository
 * from its two providers, builds the use case with them, runs the members injector on it and
 * returns it. The references are fixed when the factory is made, and a fresh instance is built
 * each time get() is called.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetGameClutchSensitivity_Factory implements Factory<SetGameClutchSensitivity> {
  private final MembersInjector<SetGameClutchSensitivity> setGameClutchSensitivityMembersInjector;

  /**
   * Holds a DeviceFactory provider, queried first on each get() call.
   */
  private final Provider<DeviceFactory> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  public SetGameClutchSensitivity_Factory(
      MembersInjector<SetGameClutchSensitivity> setGameClutchSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    this.setGameClutchSensitivityMembersInjector = setGameClutchSensitivityMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public SetGameClutchSensitivity get() {
    // Construction happens before member injection, so injected members are not visible to the
    // constructor.
    return MembersInjectors.injectMembers(
        setGameClutchSensitivityMembersInjector,
        new SetGameClutchSensitivity(deviceRepositoryProvider.get(), profileRepositoryProvider.get()));
  }

  /**
   * Returns a new factory around the given injector and providers. Nothing is built until get().
   */
  public static Factory<SetGameClutchSensitivity> create(
      MembersInjector<SetGameClutchSensitivity> setGameClutchSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    return new SetGameClutchSensitivity_Factory(setGameClutchSensitivityMembersInjector, deviceRepositoryProvider, profileRepositoryProvider);
  }
}
