/*
 * Builds MergeProfileUseCase objects from five dependencies: a DeviceFactory, controller, local
 * and cloud profile repositories, and ProfileOperations. The constructor and static create only
 * keep the providers and the MembersInjector. get calls each provider once in constructor
 * parameter order, constructs the use case, and then applies member injection to it. Nothing is
 * cached here, so two get calls produce two distinct use cases.
 */
package com.daltanor.claire.ui.pair;

import com.daltanor.claire.core.repository.DeviceFactory;
import com.daltanor.claire.core.repository.ICloudProfileRepository;
import com.daltanor.claire.core.repository.IControllerRepository;
import com.daltanor.claire.core.repository.IProfileRepository;
import com.daltanor.claire.core.repository.ProfileOperations;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MergeProfileUseCase_Factory implements Factory<MergeProfileUseCase> {
  private final MembersInjector<MergeProfileUseCase> mergeProfileUseCaseMembersInjector;

  private final Provider<DeviceFactory> deviceFactoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  /**
   * The local and cloud profile repositories have distinct types, so the use case receives both
   * and the compiler prevents them from being swapped.
   */
  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ICloudProfileRepository> cloudProfileRepositoryProvider;

  private final Provider<ProfileOperations> profileOperationsProvider;

  public MergeProfileUseCase_Factory(
      MembersInjector<MergeProfileUseCase> mergeProfileUseCaseMembersInjector,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    this.mergeProfileUseCaseMembersInjector = mergeProfileUseCaseMembersInjector;
    this.deviceFactoryProvider = deviceFactoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.cloudProfileRepositoryProvider = cloudProfileRepositoryProvider;
    this.profileOperationsProvider = profileOperationsProvider;
  }

  @Override
  public MergeProfileUseCase get() {
    // Every provider is called before construction. If any of them throws, no use case is created
    // and the exception propagates from get. Member injection runs only on a fully constructed
    // object.
    return MembersInjectors.injectMembers(mergeProfileUseCaseMembersInjector, new MergeProfileUseCase(deviceFactoryProvider.get(), controllerRepositoryProvider.get(), profileRepositoryProvider.get(), cloudProfileRepositoryProvider.get(), profileOperationsProvider.get()));
  }

  /**
   * Static counterpart to the constructor with identical argument order.
   */
  public static Factory<MergeProfileUseCase> create(
      MembersInjector<MergeProfileUseCase> mergeProfileUseCaseMembersInjector,
      Provider<DeviceFactory> deviceFactoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ICloudProfileRepository> cloudProfileRepositoryProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    return new MergeProfileUseCase_Factory(mergeProfileUseCaseMembersInjector, deviceFactoryProvider, controllerRepositoryProvider, profileRepositoryProvider, cloudProfileRepositoryProvider, profileOperationsProvider);
  }
}
