/*
 * A failed profile sync goes to a view model failure handler, and a successful Boolean result
 * starts the merge step.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import kotlin.jvm.internal.Lambda

internal class ReconnectSyncLambda(internal val outer: ReconnectDeviceControllerLambda) :
  Lambda<Unit>(1), Function1<Either<Failure, Boolean>, Unit> {

  override fun invoke(syncResult: Either<Failure, Boolean>) {
    syncResult.either(ReconnectSyncFailureReference(outer.outer.viewModel), ReconnectMergeLambda(this))
  }
}
