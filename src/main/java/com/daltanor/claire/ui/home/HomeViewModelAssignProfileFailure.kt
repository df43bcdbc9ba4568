package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure

/**
 * Forwards a failure of assign profile to [HomeViewModel.handleFailure].
 */
internal class HomeViewModelAssignProfileFailure(
    private val model: HomeViewModel
) : (Failure) -> Unit {

    /**
     * This shares handleFailure with other operations, so it cannot tell which one failed.
     */
    override operator fun invoke(failure: Failure) {
        model.handleFailure(failure)
    }
}
