/*
 * Assembles CheckUUID from six collaborators: a profile repository, a preferences repository, a
 * controller repository, an authentication object, a cloud profile repository and a
 * ProfileOperations. Each get() pulls one value from every provider in that fixed order and
 * constructs a fresh CheckUUID with them. It then applies the members injector to that object and
 * returns it. The static create method and the constructor take the same seven arguments in the
 * same order.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.IAuthentication;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IPrefRepository;
import com.daltanor.claire.core.repository.IProfileRepository;
import com.daltanor.claire.core.repository.ProfileOperations;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckUUID_Factory implements Factory<CheckUUID> {
  private final MembersInjector<CheckUUID> checkUUIDMembersInjector;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<IPrefRepository> prefRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  /**
   * Named authenticator while its type is IAuthentication; its value fills the fourth constructor
   * slot of CheckUUID.
   */
  private final Provider<IAuthentication> authenticatorProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  private final Provider<ProfileOperations> profileOperationsProvider;

  /**
   * Stores the injector and the six providers without calling any of them, so no dependency is
   * resolved until get() runs.
   */
  public CheckUUID_Factory(
      MembersInjector<CheckUUID> checkUUIDMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IAuthentication> authenticatorProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    this.checkUUIDMembersInjector = checkUUIDMembersInjector;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.profileOperationsProvider = profileOperationsProvider;
  }

  @Override
  public CheckUUID get() {
    // Java evaluates the argument list left to right, so the providers are asked in declaration
    // order. If one throws, later providers are not called, no CheckUUID is built and the injector
    // never runs.
    return MembersInjectors.injectMembers(
        checkUUIDMembersInjector,
        new CheckUUID(
            profileRepositoryProvider.get(),
            prefRepositoryProvider.get(),
            controllerRepositoryProvider.get(),
            authenticatorProvider.get(),
            cloudProfileRepositoryProvider.get(),
            profileOperationsProvider.get()));
  }

  public static Factory<CheckUUID> create(
      MembersInjector<CheckUUID> checkUUIDMembersInjector,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IAuthentication> authenticatorProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    return new CheckUUID_Factory(
        checkUUIDMembersInjector,
        profileRepositoryProvider,
        prefRepositoryProvider,
        controllerRepositoryProvider,
        authenticatorProvider,
        cloudProfileRepositoryProvider,
        profileOperationsProvider);
  }
}
