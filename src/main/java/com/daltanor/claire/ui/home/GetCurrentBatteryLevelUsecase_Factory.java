/*
 * Produces GetCurrentBatteryLevelUsecase objects from a DeviceFactory taken from a provider. Each
 * get() constructs a new object with it and then applies the members injector before returning it.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeviceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetCurrentBatteryLevelUsecase_Factory
    implements Factory<GetCurrentBatteryLevelUsecase> {
  /**
   * Applied to every object that get() builds, after the constructor has returned.
   */
  private final MembersInjector<GetCurrentBatteryLevelUsecase> getCurrentBatteryLevelUsecaseMembersInjector;

  private final Provider<DeviceFactory> factoryProvider;

  public GetCurrentBatteryLevelUsecase_Factory(
      MembersInjector<GetCurrentBatteryLevelUsecase>
          getCurrentBatteryLevelUsecaseMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    this.getCurrentBatteryLevelUsecaseMembersInjector = getCurrentBatteryLevelUsecaseMembersInjector;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public GetCurrentBatteryLevelUsecase get() {
    // If the DeviceFactory provider throws, no object is built and the injector is never called;
    // otherwise injectMembers hands back the same instance it just injected.
    return MembersInjectors.injectMembers(
        getCurrentBatteryLevelUsecaseMembersInjector,
        new GetCurrentBatteryLevelUsecase(factoryProvider.get()));
  }

  public static Factory<GetCurrentBatteryLevelUsecase> create(
      MembersInjector<GetCurrentBatteryLevelUsecase>
          getCurrentBatteryLevelUsecaseMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    return new GetCurrentBatteryLevelUsecase_Factory(
        getCurrentBatteryLevelUsecaseMembersInjector, factoryProvider);
  }
}
