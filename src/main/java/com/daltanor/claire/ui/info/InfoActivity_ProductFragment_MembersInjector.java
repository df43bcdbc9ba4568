/*
 * Fills the four injectable fields of an existing InfoActivity.ProductFragment from Dagger
 * Provider objects. The constructor and the static create method only store the providers. Nothing
 * is fetched until injectMembers runs, and each call asks every provider again. Whether the
 * fragment gets shared or fresh objects therefore depends on how those providers were bound. The
 * fragment is built elsewhere, so this class assigns its fields directly instead of passing values
 * through a constructor.
 */
package com.daltanor.claire.ui.info;

import com.daltanor.claire.core.mapper.ProductNameDataMapper;
import com.daltanor.claire.core.platform.GetConnectionState;
import com.daltanor.claire.ui.home.GetController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoActivity_ProductFragment_MembersInjector implements MembersInjector<InfoActivity.ProductFragment> {
  /**
   * Supplies the String written into the fragment's faqUrl field; its value comes entirely from
   * the binding behind this provider.
   */
  private final Provider<String> faqUrlProvider;

  private final Provider<GetConnectionState> getConnectionProvider;

  private final Provider<GetController> getControllerProvider;

  private final Provider<ProductNameDataMapper> productNameDataMapperProvider;

  public InfoActivity_ProductFragment_MembersInjector(Provider<String> faqUrlProvider,
      Provider<GetConnectionState> getConnectionProvider,
      Provider<GetController> getControllerProvider,
      Provider<ProductNameDataMapper> productNameDataMapperProvider) {
    this.faqUrlProvider = faqUrlProvider;
    this.getConnectionProvider = getConnectionProvider;
    this.getControllerProvider = getControllerProvider;
    this.productNameDataMapperProvider = productNameDataMapperProvider;
  }

  public static MembersInjector<InfoActivity.ProductFragment> create(
      Provider<String> faqUrlProvider, Provider<GetConnectionState> getConnectionProvider,
      Provider<GetController> getControllerProvider,
      Provider<ProductNameDataMapper> productNameDataMapperProvider) {
    return new InfoActivity_ProductFragment_MembersInjector(faqUrlProvider, getConnectionProvider, getControllerProvider, productNameDataMapperProvider);
  }

  @Override
  public void injectMembers(InfoActivity.ProductFragment instance) {
    // Fails before any provider is called, so a null target never causes values to be fetched and
    // then dropped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in a fixed order: faqUrl, getConnection, getController,
    // productNameDataMapper. If one provider throws, the fields before it are already set and
    // those after it are left untouched.
    instance.faqUrl = faqUrlProvider.get();
    instance.getConnection = getConnectionProvider.get();
    instance.getController = getControllerProvider.get();
    instance.productNameDataMapper = productNameDataMapperProvider.get();
  }
}
