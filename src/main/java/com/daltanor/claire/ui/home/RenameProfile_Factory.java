/*
 * Builds RenameProfile use cases for Dagger. get() resolves a local profile repository, a cloud
 * profile repository and a DeviceFactory from their providers, constructs RenameProfile with them
 * in that order, and then applies member injection before returning it. create() and the
 * constructor only store the four references.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RenameProfile_Factory implements Factory<RenameProfile> {
  /**
   * Runs after construction inside get(), so members it injects are not yet available during the
   * RenameProfile constructor.
   */
  private final MembersInjector<RenameProfile> renameProfileMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  public RenameProfile_Factory(MembersInjector<RenameProfile> renameProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    this.renameProfileMembersInjector = renameProfileMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  @Override
  public RenameProfile get() {
    // A fresh RenameProfile is made on every call; the three providers are queried left to right,
    // so a failure in the cloud repository provider stops construction before the DeviceFactory
    // provider is asked.
    return MembersInjectors.injectMembers(renameProfileMembersInjector, new RenameProfile(profileRepositoryProvider.get(), cloudProfileRepositoryProvider.get(), deviceFactoryProvider.get()));
  }

  public static Factory<RenameProfile> create(
      MembersInjector<RenameProfile> renameProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    return new RenameProfile_Factory(renameProfileMembersInjector, profileRepositoryProvider, cloudProfileRepositoryProvider, deviceFactoryProvider);
  }
}
