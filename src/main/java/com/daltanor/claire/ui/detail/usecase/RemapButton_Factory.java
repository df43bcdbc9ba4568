/*
 * Supplies RemapButton objects. Each get() call fetches a DeviceFactory, a profile repository and
 * a cloud profile repository from three providers. It builds the RemapButton with them and runs
 * the members injector on it before returning it. The injector and providers are fixed when the
 * factory is created, and every call builds a fresh RemapButton.
 */
package com.daltanor.claire.ui.detail.usecase;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RemapButton_Factory implements Factory<RemapButton> {
  private final MembersInjector<RemapButton> remapButtonMembersInjector;

  /**
   * Holds a DeviceFactory provider. Its value is the first constructor argument.
   */
  private final Provider<DeviceFactory> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  public RemapButton_Factory(
      MembersInjector<RemapButton> remapButtonMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider) {
    this.remapButtonMembersInjector = remapButtonMembersInjector;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
  }

  @Override
  public RemapButton get() {
    // The device, profile and cloud providers are read left to right. Member injection then
    // completes the new object before it is returned.
    return MembersInjectors.injectMembers(
        remapButtonMembersInjector,
        new RemapButton(deviceRepositoryProvider.get(), profileRepositoryProvider.get(), cloudProfileRepositoryProvider.get()));
  }

  /**
   * Wraps the given injector and providers in a new factory without calling them.
   */
  public static Factory<RemapButton> create(
      MembersInjector<RemapButton> remapButtonMembersInjector,
      Provider<DeviceFactory> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider) {
    return new RemapButton_Factory(remapButtonMembersInjector, deviceRepositoryProvider, profileRepositoryProvider, cloudProfileRepositoryProvider);
  }
}
