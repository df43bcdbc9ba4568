/*
 * Fills three fields of a UserProfileActivity, each from its own provider when injectMembers runs:
 * the faqUrl string, a ViewModelProvider.Factory and a ProductNameDataMapper. The injector writes
 * the fields directly, so they must stay visible to this package rather than private.
 */
package com.daltanor.claire.ui.profile;

import androidx.lifecycle.ViewModelProvider;

import com.daltanor.claire.core.mapper.ProductNameDataMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfileActivity_MembersInjector implements MembersInjector<UserProfileActivity> {
  private final Provider<String> faqUrlProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ProductNameDataMapper> productNameDataMapperProvider;

  public UserProfileActivity_MembersInjector(
      Provider<String> faqUrlProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProductNameDataMapper> productNameDataMapperProvider) {
    this.faqUrlProvider = faqUrlProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.productNameDataMapperProvider = productNameDataMapperProvider;
  }

  public static MembersInjector<UserProfileActivity> create(
      Provider<String> faqUrlProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ProductNameDataMapper> productNameDataMapperProvider) {
    return new UserProfileActivity_MembersInjector(
        faqUrlProvider, viewModelFactoryProvider, productNameDataMapperProvider);
  }

  @Override
  public void injectMembers(UserProfileActivity instance) {
    // A null activity throws before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another. If a later provider throws, the earlier fields stay
    // assigned and the activity is left partly injected.
    instance.faqUrl = faqUrlProvider.get();
    instance.viewModelFactory = viewModelFactoryProvider.get();
    instance.productNameDataMapper = productNameDataMapperProvider.get();
  }
}
