/*
 * Writes the view model factory into a RemapFragment through Dagger's MembersInjector contract. It
 * draws from one provider stored at construction.
 */
package com.daltanor.claire.ui.detail;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemapFragment_MembersInjector implements MembersInjector<RemapFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RemapFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RemapFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RemapFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RemapFragment instance) {
    // Rejects null before calling the provider. The direct write requires viewModelFactory to be
    // non-private in RemapFragment, which is in this package.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
