/*
 * Sets the viewModelFactory field of a ChooserFragment, fetching a fresh value from the stored
 * provider on every injectMembers call.
 */
package com.daltanor.claire.ui.pair;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooserFragment_MembersInjector implements MembersInjector<ChooserFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ChooserFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChooserFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ChooserFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChooserFragment instance) {
    // Checked before the provider is touched, so a null fragment never causes a factory to be
    // fetched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
