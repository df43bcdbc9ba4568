/*
 * Sets the viewModelFactory field of a PairingFragment, asking the stored provider for a value on
 * every injectMembers call.
 */
package com.daltanor.claire.ui.pair;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairingFragment_MembersInjector implements MembersInjector<PairingFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairingFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PairingFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairingFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PairingFragment instance) {
    // Checked before the provider is touched, so a null fragment never triggers a fetch.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
