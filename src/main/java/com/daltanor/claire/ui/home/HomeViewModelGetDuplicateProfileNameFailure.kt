/*
 * Binds a HomeViewModel as a one-argument function that hands each Failure it receives to the
 * model's handleFailure.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class HomeViewModelGetDuplicateProfileNameFailure(model: HomeViewModel) :
  FunctionReference(1, model), Function1<Failure, Any?> {

  override fun invoke(p1: Failure) {
    (this.receiver as HomeViewModel).handleFailure(p1)
  }

  override val name: String get() = "handleFailure"

  /**
   * getOwner reports HomeViewModel's KClass, so Kotlin reflection on this reference looks up
   * handleFailure in that class.
   */
  override fun getOwner(): KDeclarationContainer =
      Reflection.getOrCreateKotlinClass(HomeViewModel::class.java)
  override fun getSignature(): String = "handleFailure(Lcom/daltanor/claire/core/exception/Failure;)V"
}
