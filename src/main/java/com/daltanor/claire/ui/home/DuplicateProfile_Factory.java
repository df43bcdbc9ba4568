/*
 * Supplies DuplicateProfile objects built from an IProfileRepository and an
 * ICloudProfileRepository. get() asks both providers and constructs the object. It passes the
 * object through the members injector so injected members are set before it is returned; create
 * just wraps the constructor.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DuplicateProfile_Factory implements Factory<DuplicateProfile> {
  private final MembersInjector<DuplicateProfile> duplicateProfileMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  public DuplicateProfile_Factory(
      MembersInjector<DuplicateProfile> duplicateProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider) {
    this.duplicateProfileMembersInjector = duplicateProfileMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
  }

  @Override
  public DuplicateProfile get() {
    // Both repositories are typed by interface here, so any bindings for IProfileRepository and
    // ICloudProfileRepository satisfy them. Each call asks the providers again and builds a new
    // DuplicateProfile.
    return MembersInjectors.injectMembers(
        duplicateProfileMembersInjector,
        new DuplicateProfile(
            profileRepositoryProvider.get(), cloudProfileRepositoryProvider.get()));
  }

  public static Factory<DuplicateProfile> create(
      MembersInjector<DuplicateProfile> duplicateProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider) {
    // Argument order is injector, profile provider, cloud provider, matching the constructor.
    return new DuplicateProfile_Factory(
        duplicateProfileMembersInjector, profileRepositoryProvider, cloudProfileRepositoryProvider);
  }
}
