/*
 * Builds DeleteProfile objects for Dagger from a profile repository, a cloud profile repository
 * and a DeletedProfileRepository. get() pulls a value from each of the three providers, in that
 * order, and passes them to the constructor. It then runs the members injector on the result and
 * returns it. create is a static shortcut that hands its four arguments to the constructor
 * unchanged.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeletedProfileRepository;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeleteProfile_Factory implements Factory<DeleteProfile> {
  private final MembersInjector<DeleteProfile> deleteProfileMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  /**
   * Typed to the concrete DeletedProfileRepository class, so the graph needs a binding for that
   * class itself rather than for an interface.
   */
  private final Provider<DeletedProfileRepository> deletedProfileRepositoryProvider;

  public DeleteProfile_Factory(
      MembersInjector<DeleteProfile> deleteProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<DeletedProfileRepository> deletedProfileRepositoryProvider) {
    this.deleteProfileMembersInjector = deleteProfileMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.deletedProfileRepositoryProvider = deletedProfileRepositoryProvider;
  }

  @Override
  public DeleteProfile get() {
    // Member injection comes only after the constructor has finished, and each call constructs a
    // new DeleteProfile rather than reusing an earlier one.
    return MembersInjectors.injectMembers(
        deleteProfileMembersInjector,
        new DeleteProfile(
            profileRepositoryProvider.get(),
            cloudProfileRepositoryProvider.get(),
            deletedProfileRepositoryProvider.get()));
  }

  public static Factory<DeleteProfile> create(
      MembersInjector<DeleteProfile> deleteProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<DeletedProfileRepository> deletedProfileRepositoryProvider) {
    return new DeleteProfile_Factory(
        deleteProfileMembersInjector,
        profileRepositoryProvider,
        cloudProfileRepositoryProvider,
        deletedProfileRepositoryProvider);
  }
}
