/*
 * Produces GetScanResultsUsecase objects. get fetches a ScannerFactory, passes it to the use
 * case's constructor, then runs the stored MembersInjector on the new object before returning it.
 * Each get call creates a separate use case.
 */
package com.daltanor.claire.ui.pair;

import com.daltanor.claire.core.repository.ScannerFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetScanResultsUsecase_Factory implements Factory<GetScanResultsUsecase> {
  private final MembersInjector<GetScanResultsUsecase> getScanResultsUsecaseMembersInjector;

  /**
   * The only constructor dependency of GetScanResultsUsecase, called once per get.
   */
  private final Provider<ScannerFactory> factoryProvider;

  public GetScanResultsUsecase_Factory(
      MembersInjector<GetScanResultsUsecase> getScanResultsUsecaseMembersInjector,
      Provider<ScannerFactory> factoryProvider) {
    this.getScanResultsUsecaseMembersInjector = getScanResultsUsecaseMembersInjector;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public GetScanResultsUsecase get() {
    return MembersInjectors.injectMembers(getScanResultsUsecaseMembersInjector, new GetScanResultsUsecase(factoryProvider.get()));
  }

  public static Factory<GetScanResultsUsecase> create(
      MembersInjector<GetScanResultsUsecase> getScanResultsUsecaseMembersInjector,
      Provider<ScannerFactory> factoryProvider) {
    return new GetScanResultsUsecase_Factory(getScanResultsUsecaseMembersInjector, factoryProvider);
  }
}
