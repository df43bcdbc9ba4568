package com.daltanor.claire.ui.detail

import com.daltanor.claire.core.exception.Failure

/**
 * Forwards a failure to the view model's failure handling.
 */
internal class ProfileDetailViewModelSetStickSensitivityFailure(private val model: ProfileDetailViewModel)
    : (Failure) -> Unit {
    /**
     * No thread switch happens here; this runs on the caller's thread.
     */
    override fun invoke(failure: Failure) {
        model.handleFailure(failure)
    }
}
