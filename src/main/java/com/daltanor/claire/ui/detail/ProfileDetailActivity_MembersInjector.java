/*
 * Gives a ProfileDetailActivity its view model factory through Dagger's MembersInjector contract.
 * The single provider is kept from the constructor or create and queried on each injectMembers
 * call.
 */
package com.daltanor.claire.ui.detail;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileDetailActivity_MembersInjector implements MembersInjector<ProfileDetailActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ProfileDetailActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProfileDetailActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ProfileDetailActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileDetailActivity instance) {
    // Null is refused before the provider runs. The field write below relies on viewModelFactory
    // being non-private in ProfileDetailActivity, which shares this package.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.viewModelFactory = viewModelFactoryProvider.get();
  }
}
