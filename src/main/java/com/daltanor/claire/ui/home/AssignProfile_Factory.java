/*
 * Builds AssignProfile instances for Dagger. get() pulls a profile repository and a device factory
 * from their providers and passes them to the constructor. It then runs the members injector on
 * the new object and returns it. create is a plain static wrapper around the constructor.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AssignProfile_Factory implements Factory<AssignProfile> {
  private final MembersInjector<AssignProfile> assignProfileMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  public AssignProfile_Factory(
      MembersInjector<AssignProfile> assignProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    this.assignProfileMembersInjector = assignProfileMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.deviceFactoryProvider = deviceFactoryProvider;
  }

  @Override
  public AssignProfile get() {
    // Construction happens before member injection, so injected fields are still unset while the
    // AssignProfile constructor runs; every call reads both providers again.
    return MembersInjectors.injectMembers(
        assignProfileMembersInjector,
        new AssignProfile(profileRepositoryProvider.get(), deviceFactoryProvider.get()));
  }

  public static Factory<AssignProfile> create(
      MembersInjector<AssignProfile> assignProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<DeviceFactory> deviceFactoryProvider) {
    return new AssignProfile_Factory(
        assignProfileMembersInjector, profileRepositoryProvider, deviceFactoryProvider);
  }
}
