/*
 * Produces CreateProfile objects from three repositories: local profiles, controllers and cloud
 * profiles. get() requests one value from each provider, builds the CreateProfile and runs the
 * members injector on it; create simply forwards its four arguments to the constructor. The fields
 * are final and set once, so a factory always uses the providers it was built with.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CreateProfile_Factory implements Factory<CreateProfile> {
  private final MembersInjector<CreateProfile> createProfileMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  public CreateProfile_Factory(
      MembersInjector<CreateProfile> createProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider) {
    this.createProfileMembersInjector = createProfileMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
  }

  @Override
  public CreateProfile get() {
    // Providers are consulted on every call, in the order profile, controller, cloud. A failure in
    // any of them stops construction before the injector is reached.
    return MembersInjectors.injectMembers(
        createProfileMembersInjector,
        new CreateProfile(
            profileRepositoryProvider.get(),
            controllerRepositoryProvider.get(),
            cloudProfileRepositoryProvider.get()));
  }

  public static Factory<CreateProfile> create(
      MembersInjector<CreateProfile> createProfileMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider) {
    // Returns the factory under its Factory<CreateProfile> interface type, so callers rely only on
    // get().
    return new CreateProfile_Factory(
        createProfileMembersInjector,
        profileRepositoryProvider,
        controllerRepositoryProvider,
        cloudProfileRepositoryProvider);
  }
}
