/*
 * Fills a RouteActivity's navigator field from a Navigator provider, so Dagger can supply an
 * activity it did not construct itself.
 */
package com.daltanor.claire.core.navigation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RouteActivity_MembersInjector implements MembersInjector<RouteActivity> {
  private final Provider<Navigator> navigatorProvider;

  public RouteActivity_MembersInjector(Provider<Navigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<RouteActivity> create(Provider<Navigator> navigatorProvider) {
    return new RouteActivity_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(RouteActivity instance) {
    // A null target fails here, before the provider is asked for a Navigator.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.navigator = navigatorProvider.get();
  }
}
