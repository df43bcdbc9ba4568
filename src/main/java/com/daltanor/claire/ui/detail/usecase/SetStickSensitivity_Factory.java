/*
 * Supplies SetStickSensitivity objects. get() obtains a DeviceFactory and a profile repository
 * from its two providers, passes them to the constructor, then applies the members injector and
 * returns the same object. The references are set once, and every call builds a new instance.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetStickSensitivity_Factory implements Factory<SetStickSensitivity> {
  private final MembersInjector<SetStickSensitivity> setStickSensitivityMembersInjector;

  /**
   * Holds a DeviceFactory provider, read before the profile provider in get().
   */
  private final Provider<DeviceFactory> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  public SetStickSensitivity_Factory(
      MembersInjector<SetStickSensitivity> setStickSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    this.setStickSensitivityMembersInjector = setStickSensitivityMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public SetStickSensitivity get() {
    // Fresh provider lookups happen on every call. Member injection follows construction and
    // returns the constructed object.
    return MembersInjectors.injectMembers(
        setStickSensitivityMembersInjector,
        new SetStickSensitivity(deviceRepositoryProvider.get(), profileRepositoryProvider.get()));
  }

  /**
   * Builds the factory only. The providers stay unused until get() is invoked.
   */
  public static Factory<SetStickSensitivity> create(
      MembersInjector<SetStickSensitivity> setStickSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    return new SetStickSensitivity_Factory(setStickSensitivityMembersInjector, deviceRepositoryProvider, profileRepositoryProvider);
  }
}
