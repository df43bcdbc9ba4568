/*
 * Sets the viewModelFactory field of a ReconnectionFragment from a stored provider. The value is
 * fetched from that provider each time injectMembers runs, and create() only wraps the
 * constructor.
 */
package com.daltanor.claire.ui.permission;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReconnectionFragment_MembersInjector implements MembersInjector<ReconnectionFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ReconnectionFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ReconnectionFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ReconnectionFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReconnectionFragment instance) {
    // A null fragment throws before the provider is touched, so a failed call leaves no dependency
    // requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
