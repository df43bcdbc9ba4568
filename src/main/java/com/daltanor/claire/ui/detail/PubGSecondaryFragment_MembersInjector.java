/*
 * Supplies a PubGSecondaryFragment with its view model factory under Dagger's MembersInjector
 * contract. It holds one provider given at construction or through create.
 */
package com.daltanor.claire.ui.detail;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PubGSecondaryFragment_MembersInjector implements MembersInjector<PubGSecondaryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PubGSecondaryFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PubGSecondaryFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PubGSecondaryFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PubGSecondaryFragment instance) {
    // The null check runs first, so the provider is never called for a missing fragment. The field
    // written below must be non-private in PubGSecondaryFragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
