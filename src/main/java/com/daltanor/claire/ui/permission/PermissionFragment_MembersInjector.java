/*
 * Sets the viewModelFactory field of a PermissionFragment from a provider. The constructor and
 * create() only store the provider, and its value is fetched on each injectMembers call rather
 * than once up front.
 */
package com.daltanor.claire.ui.permission;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionFragment_MembersInjector implements MembersInjector<PermissionFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PermissionFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PermissionFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PermissionFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PermissionFragment instance) {
    // A null target is rejected before the provider is consulted, so no dependency is requested
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
