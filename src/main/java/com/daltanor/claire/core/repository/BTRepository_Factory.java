/*
 * Supplies BTRepository objects to Dagger by resolving a Context and a BluetoothManager provider
 * on each get() and passing both to a new repository.
 */
package com.daltanor.claire.core.repository;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BTRepository_Factory implements Factory<BTRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public BTRepository_Factory(Provider<Context> contextProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.contextProvider = contextProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public BTRepository get() {
    // Context is resolved before BluetoothManager; neither is cached, so each call may see fresh
    // values from its provider.
    return new BTRepository(contextProvider.get(), bluetoothManagerProvider.get());
  }

  public static Factory<BTRepository> create(Provider<Context> contextProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    return new BTRepository_Factory(contextProvider, bluetoothManagerProvider);
  }
}
