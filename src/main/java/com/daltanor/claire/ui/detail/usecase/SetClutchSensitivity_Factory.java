/*
 * Supplies SetClutchSensitivity objects. get() takes a DeviceFactory and a profile repository from
 * the two stored providers, passes them to the constructor, applies the members injector, and
 * returns the injected object. The providers are fixed at construction, and a new instance comes
 * back from every call.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetClutchSensitivity_Factory implements Factory<SetClutchSensitivity> {
  private final MembersInjector<SetClutchSensitivity> setClutchSensitivityMembersInjector;

  /**
   * Holds a DeviceFactory provider. Its value becomes the first constructor argument.
   */
  private final Provider<DeviceFactory> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  public SetClutchSensitivity_Factory(
      MembersInjector<SetClutchSensitivity> setClutchSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    this.setClutchSensitivityMembersInjector = setClutchSensitivityMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public SetClutchSensitivity get() {
    // The device provider is asked before the profile provider. Member injection runs on the
    // finished object before it is returned.
    return MembersInjectors.injectMembers(
        setClutchSensitivityMembersInjector,
        new SetClutchSensitivity(deviceRepositoryProvider.get(), profileRepositoryProvider.get()));
  }

  /**
   * Static builder that stores the three arguments without calling them.
   */
  public static Factory<SetClutchSensitivity> create(
      MembersInjector<SetClutchSensitivity> setClutchSensitivityMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    return new SetClutchSensitivity_Factory(setClutchSensitivityMembersInjector, deviceRepositoryProvider, profileRepositoryProvider);
  }
}
