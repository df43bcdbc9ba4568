/*
 * Supplies SetGameStickSensitivity objects. Each get() call fetches a DeviceFactory and a profile
 * repository from the two stored providers and constructs the use case with them. It then runs the
 * members injector on the new object and returns it. The stored references never change, and calls
 * do not share instances.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetGameStickSensitivity_Factory implements Factory<SetGameStickSensitivity> {
  private final MembersInjector<SetGameStickSensitivity> setGameStickSensitivityMembersInjector;

  /**
   * Holds a DeviceFactory provider whose value fills the first constructor parameter.
   */
  private final Provider<DeviceFactory> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  public SetGameStickSensitivity_Factory(
      MembersInjector<SetGameStickSensitivity> setGameStickSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    this.setGameStickSensitivityMembersInjector = setGameStickSensitivityMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public SetGameStickSensitivity get() {
    // Both providers are queried anew on each call, device first. Member injection then completes
    // the object.
    return MembersInjectors.injectMembers(
        setGameStickSensitivityMembersInjector,
        new SetGameStickSensitivity(deviceRepositoryProvider.get(), profileRepositoryProvider.get()));
  }

  /**
   * Static entry point. It stores the injector and providers, and calls none of them.
   */
  public static Factory<SetGameStickSensitivity> create(
      MembersInjector<SetGameStickSensitivity> setGameStickSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    return new SetGameStickSensitivity_Factory(setGameStickSensitivityMembersInjector, deviceRepositoryProvider, profileRepositoryProvider);
  }
}
