/*
 * Creates GetGPSLocationState objects from an ILocationRepository provider. get() fetches a
 * repository, passes it to the constructor, and then runs member injection on the result. Both
 * collaborators are kept from creation and read only inside get(), giving a fresh use case per
 * call.
 */
package com.daltanor.claire.core.platform;

import com.daltanor.claire.core.repository.ILocationRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GetGPSLocationState_Factory implements Factory<GetGPSLocationState> {
  private final MembersInjector<GetGPSLocationState> getGPSLocationStateMembersInjector;

  private final Provider<ILocationRepository> locationRepositoryProvider;

  public GetGPSLocationState_Factory(
      MembersInjector<GetGPSLocationState> getGPSLocationStateMembersInjector,
      Provider<ILocationRepository> locationRepositoryProvider) {
    this.getGPSLocationStateMembersInjector = getGPSLocationStateMembersInjector;
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  @Override
  public GetGPSLocationState get() {
    GetGPSLocationState instance = new GetGPSLocationState(locationRepositoryProvider.get());
    // Field injection comes second because it needs the constructed object; injected fields are
    // unset while the constructor runs.
    MembersInjectors.injectMembers(getGPSLocationStateMembersInjector, instance);
    return instance;
  }

  public static Factory<GetGPSLocationState> create(
      MembersInjector<GetGPSLocationState> getGPSLocationStateMembersInjector,
      Provider<ILocationRepository> locationRepositoryProvider) {
    return new GetGPSLocationState_Factory(getGPSLocationStateMembersInjector, locationRepositoryProvider);
  }
}
