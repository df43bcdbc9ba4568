/*
 * Injects the view model factory into a PubGPrimaryFragment via Dagger's MembersInjector contract.
 * The single stored provider is consulted once per injectMembers call.
 */
package com.daltanor.claire.ui.detail;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PubGPrimaryFragment_MembersInjector implements MembersInjector<PubGPrimaryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PubGPrimaryFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PubGPrimaryFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PubGPrimaryFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PubGPrimaryFragment instance) {
    // Null input fails with NullPointerException before any factory is requested. The assignment
    // depends on viewModelFactory being non-private in PubGPrimaryFragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
