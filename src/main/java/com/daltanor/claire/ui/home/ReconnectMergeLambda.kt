/*
 * Runs after a successful profile sync by starting a profile merge, then sends the merge's Failure
 * or Boolean result to one of two view model handlers.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.ui.pair.MergeProfileUseCase
import kotlin.jvm.internal.Lambda

internal class ReconnectMergeLambda(private val outer: ReconnectSyncLambda) :
  Lambda<Unit>(1), Function1<Boolean, Unit> {

  override fun invoke(p1: Boolean) {
    class MergeResultLambda :
      Lambda<Unit>(1), Function1<Either<Failure, Boolean>, Unit> {

      override fun invoke(mergeResult: Either<Failure, Boolean>) {
        // The view model is reached through three outer links: sync step, controller step, connect
        // closure.
        mergeResult.either(
            ReconnectMergeFailureReference(outer.outer.outer.viewModel),
            ReconnectMergeConnectedReference(outer.outer.outer.viewModel))
      }
    }
    // The merge starts for either sync Boolean value.
    outer.outer.outer.viewModel.mergeProfileUseCase.invoke(MergeProfileUseCase.Params(null),
        MergeResultLambda())
  }
}
