/*
 * Sends any Failure to HomeViewModel.handleFailure, the same handler the rename-failure callback
 * uses.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure

internal class HomeViewModelSwitchControllerFailure(private val model: HomeViewModel) :
    (Failure) -> Unit {
    override fun invoke(failure: Failure) = model.handleFailure(failure)
}
