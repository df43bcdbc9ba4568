/*
 * Creates GetBatteryLevelUsecase objects from a single DeviceFactory supplied by a provider,
 * running the members injector on each new object before returning it.
 */
package com.daltanor.claire.ui.home;

import com.daltanor.claire.core.repository.DeviceFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetBatteryLevelUsecase_Factory implements Factory<GetBatteryLevelUsecase> {
  private final MembersInjector<GetBatteryLevelUsecase> getBatteryLevelUsecaseMembersInjector;

  /**
   * The only constructor dependency. It is read anew on every get(), so whether the DeviceFactory
   * is shared depends on its binding.
   */
  private final Provider<DeviceFactory> factoryProvider;

  public GetBatteryLevelUsecase_Factory(
      MembersInjector<GetBatteryLevelUsecase> getBatteryLevelUsecaseMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    this.getBatteryLevelUsecaseMembersInjector = getBatteryLevelUsecaseMembersInjector;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public GetBatteryLevelUsecase get() {
    // The constructor gets the DeviceFactory first; fields set by the members injector appear only
    // afterwards.
    return MembersInjectors.injectMembers(
        getBatteryLevelUsecaseMembersInjector,
        new GetBatteryLevelUsecase(factoryProvider.get()));
  }

  public static Factory<GetBatteryLevelUsecase> create(
      MembersInjector<GetBatteryLevelUsecase> getBatteryLevelUsecaseMembersInjector,
      Provider<DeviceFactory> factoryProvider) {
    return new GetBatteryLevelUsecase_Factory(
        getBatteryLevelUsecaseMembersInjector, factoryProvider);
  }
}
