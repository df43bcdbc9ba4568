/*
 * Binds a HomeViewModel as a one-argument function that hands each String to its
 * handleDuplicateName.
 */
package com.daltanor.claire.ui.home

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class HomeViewModelGetDuplicateProfileNameResult(model: HomeViewModel) :
  FunctionReference(1, model), Function1<String, Any?> {

  override fun invoke(p1: String) {
    (this.receiver as HomeViewModel).handleDuplicateName(p1)
  }

  override val name: String get() = "handleDuplicateName"

  override fun getOwner(): KDeclarationContainer =
      Reflection.getOrCreateKotlinClass(HomeViewModel::class.java)
  /**
   * Kotlin's String appears here as java/lang/String, its JVM type, with V for the void return.
   */
  override fun getSignature(): String = "handleDuplicateName(Ljava/lang/String;)V"
}
