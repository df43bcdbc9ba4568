package com.daltanor.claire.ui.home

/**
 * Forwards the result of assign profile to [HomeViewModel.handleProfileRefresh].
 */
internal class HomeViewModelAssignProfileResult(
    private val model: HomeViewModel
) : (Boolean) -> Unit {

    /**
     * Create and delete use the same handler, so it cannot tell which operation finished.
     */
    override operator fun invoke(value: Boolean) {
        model.handleProfileRefresh(value)
    }
}
