/*
 * Chains a sync result, a profile merge and a profile reset on the home view model, starting each
 * step only from the previous step's Right branch; a Left at any stage goes to handleFailure and
 * ends the chain.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.ui.pair.MergeProfileUseCase

internal class HomeViewModelResetProfilesClosure(private val model: HomeViewModel) :
    (Either<Failure, Boolean>) -> Unit {
    // After a successful sync, merges profiles, then resets them and refreshes.
    override fun invoke(syncResult: Either<Failure, Boolean>) {
        syncResult.either(
            { model.handleFailure(it) },
            {
                // Runs on any Right sync result; its Boolean value is not checked.
                model.mergeProfileUseCase(MergeProfileUseCase.Params(null)) { mergeResult ->
                    mergeResult.either(
                        { model.handleFailure(it) },
                        {
                            // Nested in the merge callback, so the reset never starts before the
                            // merge succeeds.
                            model.resetProfiles.invoke(UseCase.None()) { resetResult ->

                                resetResult.either(
                                    { model.handleFailure(it) },
                                    { model.handleProfileRefresh(it) }
                                )
                            }
                        }
                    )
                }
            }
        )
    }
}
