/*
 * Sets the viewModelFactory field of a PairingTipFragment, calling the stored provider once per
 * injectMembers call.
 */
package com.daltanor.claire.ui.pair;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairingTipFragment_MembersInjector implements MembersInjector<PairingTipFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PairingTipFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PairingTipFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PairingTipFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PairingTipFragment instance) {
    // Rejects a null fragment before any provider call, so nothing is fetched for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
