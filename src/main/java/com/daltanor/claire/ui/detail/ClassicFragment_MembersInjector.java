/*
 * Sets the view model factory field of a ClassicFragment through Dagger's MembersInjector
 * contract. It uses the one provider stored at construction or through create.
 */
package com.daltanor.claire.ui.detail;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassicFragment_MembersInjector implements MembersInjector<ClassicFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ClassicFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ClassicFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ClassicFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ClassicFragment instance) {
    // A null fragment raises NullPointerException before the provider is asked for a factory. The
    // assignment below needs viewModelFactory to be non-private in ClassicFragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
