/*
 * Assigns the view model factory to a PubGFragment through Dagger's MembersInjector contract. It
 * uses one provider kept from the constructor or from create.
 */
package com.daltanor.claire.ui.detail;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PubGFragment_MembersInjector implements MembersInjector<PubGFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PubGFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PubGFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PubGFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PubGFragment instance) {
    // A null target throws NullPointerException before the provider runs. The write below needs
    // viewModelFactory to be non-private in PubGFragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
