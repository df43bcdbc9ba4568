/*
 * Binds a HomeViewModel as a one-argument function that hands each Boolean result to its
 * handleProfileRefresh.
 */
package com.daltanor.claire.ui.home

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class HomeViewModelDuplicateProfileResult(model: HomeViewModel) :
  FunctionReference(1, model), Function1<Boolean, Any?> {

  override fun invoke(p1: Boolean) {
    (this.receiver as HomeViewModel).handleProfileRefresh(p1)
  }

  override val name: String get() = "handleProfileRefresh"

  override fun getOwner(): KDeclarationContainer =
      Reflection.getOrCreateKotlinClass(HomeViewModel::class.java)
  /**
   * In this JVM descriptor Z marks the single boolean parameter and V the void return.
   */
  override fun getSignature(): String = "handleProfileRefresh(Z)V"
}
