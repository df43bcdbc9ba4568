/*
 * Binds a HomeViewModel as a one-argument function that hands each Int to its handleBattery, the
 * same target as HomeViewModelGetCurrentBatteryResult.
 */
package com.daltanor.claire.ui.home

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class HomeViewModelHandleConnectedResult(model: HomeViewModel) :
  FunctionReference(1, model), Function1<Int, Any?> {

  override fun invoke(p1: Int) {
    (this.receiver as HomeViewModel).handleBattery(p1)
  }

  /**
   * name and getSignature both identify handleBattery, matching the call in invoke.
   */
  override val name: String get() = "handleBattery"

  override fun getOwner(): KDeclarationContainer =
      Reflection.getOrCreateKotlinClass(HomeViewModel::class.java)
  override fun getSignature(): String = "handleBattery(I)V"
}
