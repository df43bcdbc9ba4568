/*
 * Builds GetController objects from one IControllerRepository. get() takes the repository from its
 * provider, constructs the GetController, runs the members injector on it and returns it.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.IControllerRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetController_Factory implements Factory<GetController> {
  private final MembersInjector<GetController> getControllerMembersInjector;

  /**
   * Read on each get() call rather than once, so the factory itself holds no repository instance.
   */
  private final Provider<IControllerRepository> controllerRepositoryProvider;

  public GetController_Factory(
      MembersInjector<GetController> getControllerMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    this.getControllerMembersInjector = getControllerMembersInjector;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
  }

  @Override
  public GetController get() {
    return MembersInjectors.injectMembers(
        getControllerMembersInjector, new GetController(controllerRepositoryProvider.get()));
  }

  public static Factory<GetController> create(
      MembersInjector<GetController> getControllerMembersInjector,
      Provider<IControllerRepository> controllerRepositoryProvider) {
    // Plain static wrapper; it resolves nothing and just stores the two arguments in a new
    // factory.
    return new GetController_Factory(getControllerMembersInjector, controllerRepositoryProvider);
  }
}
