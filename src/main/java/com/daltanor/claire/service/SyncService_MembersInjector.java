/*
 * Fills the three dependency fields of an existing SyncService through Dagger's MembersInjector
 * contract. The providers arrive once, through the constructor or the static create method, and
 * are kept in final fields. Each injectMembers call then asks every provider for a value and
 * writes it straight into the service.
 */
package com.daltanor.claire.service;

import com.daltanor.claire.core.repository.IAuthentication;
import com.daltanor.claire.core.repository.INetworkRepository;
import com.daltanor.claire.ui.home.SyncProfiles;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<INetworkRepository> networkHelperProvider;

  private final Provider<IAuthentication> authenticatorProvider;

  private final Provider<SyncProfiles> syncProfilesProvider;

  public SyncService_MembersInjector(Provider<INetworkRepository> networkHelperProvider,
      Provider<IAuthentication> authenticatorProvider,
      Provider<SyncProfiles> syncProfilesProvider) {
    this.networkHelperProvider = networkHelperProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.syncProfilesProvider = syncProfilesProvider;
  }

  public static MembersInjector<SyncService> create(
      Provider<INetworkRepository> networkHelperProvider,
      Provider<IAuthentication> authenticatorProvider,
      Provider<SyncProfiles> syncProfilesProvider) {
    return new SyncService_MembersInjector(networkHelperProvider, authenticatorProvider, syncProfilesProvider);
  }

  @Override
  public void injectMembers(SyncService instance) {
    // A null target is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in the order network helper, authenticator, profile syncing. The direct
    // writes need these fields to be non-private in SyncService, which shares this package. If a
    // later provider throws, the fields written before it keep their new values.
    instance.networkHelper = networkHelperProvider.get();
    instance.authenticator = authenticatorProvider.get();
    instance.syncProfiles = syncProfilesProvider.get();
  }
}
