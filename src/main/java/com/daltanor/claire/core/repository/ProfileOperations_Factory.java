/*
 * Builds ProfileOperations for the graph: get constructs a new instance and runs the members
 * injector on it before returning.
 */
package com.daltanor.claire.core.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ProfileOperations_Factory implements Factory<ProfileOperations> {
  private final MembersInjector<ProfileOperations> profileOperationsMembersInjector;

  public ProfileOperations_Factory(MembersInjector<ProfileOperations> profileOperationsMembersInjector) {
    this.profileOperationsMembersInjector = profileOperationsMembersInjector;
  }

  @Override
  public ProfileOperations get() {
    // Field injection happens here, so callers get gameProfileOperations already set, and the
    // merge methods that read it can run at once.
    return MembersInjectors.injectMembers(profileOperationsMembersInjector, new ProfileOperations());
  }

  public static Factory<ProfileOperations> create(
      MembersInjector<ProfileOperations> profileOperationsMembersInjector) {
    return new ProfileOperations_Factory(profileOperationsMembersInjector);
  }
}
