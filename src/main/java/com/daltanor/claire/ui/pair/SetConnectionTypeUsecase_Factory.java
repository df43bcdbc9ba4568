/*
 * Builds SetConnectionTypeUsecase objects for Dagger. get() takes an IApplication from the stored
 * provider and passes it to the constructor. It then runs the members injector over the new object
 * and returns that object. create() is a static wrapper that stores the same two collaborators in
 * a new factory.
 */
package com.daltanor.claire.ui.pair;

import com.daltanor.claire.core.repository.IApplication;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SetConnectionTypeUsecase_Factory implements Factory<SetConnectionTypeUsecase> {
  private final MembersInjector<SetConnectionTypeUsecase> setConnectionTypeUsecaseMembersInjector;

  private final Provider<IApplication> appProvider;

  public SetConnectionTypeUsecase_Factory(
      MembersInjector<SetConnectionTypeUsecase> setConnectionTypeUsecaseMembersInjector,
      Provider<IApplication> appProvider) {
    this.setConnectionTypeUsecaseMembersInjector = setConnectionTypeUsecaseMembersInjector;
    this.appProvider = appProvider;
  }

  @Override
  public SetConnectionTypeUsecase get() {
    // The provider is asked again on every get() call, so whether the IApplication is shared
    // depends on how that provider is bound, not on this factory.
    return MembersInjectors.injectMembers(
        setConnectionTypeUsecaseMembersInjector, new SetConnectionTypeUsecase(appProvider.get()));
  }

  public static Factory<SetConnectionTypeUsecase> create(
      MembersInjector<SetConnectionTypeUsecase> setConnectionTypeUsecaseMembersInjector,
      Provider<IApplication> appProvider) {
    return new SetConnectionTypeUsecase_Factory(
        setConnectionTypeUsecaseMembersInjector, appProvider);
  }
}
