/*
 * Binds a HomeViewModel as a one-argument function that hands each List of Profile to its
 * handleProfileList.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.model.Profile
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class HomeViewModelProfilesResult(model: HomeViewModel) :
  FunctionReference(1, model), Function1<List<Profile>, Any?> {

  override fun invoke(p1: List<Profile>) {
    (this.receiver as HomeViewModel).handleProfileList(p1)
  }

  override val name: String get() = "handleProfileList"

  override fun getOwner(): KDeclarationContainer =
      Reflection.getOrCreateKotlinClass(HomeViewModel::class.java)
  /**
   * The descriptor names only java/util/List, because the Profile element type is erased on the
   * JVM.
   */
  override fun getSignature(): String = "handleProfileList(Ljava/util/List;)V"
}
