package com.daltanor.claire.ui.home

/**
 * Forwards the result of delete profile to [HomeViewModel.handleProfileRefresh].
 */
internal class HomeViewModelDeleteProfileResult(
    private val model: HomeViewModel
) : (Boolean) -> Unit {

    /**
     * Assign and create use the same handler, so it cannot tell which operation finished.
     */
    override operator fun invoke(value: Boolean) {
        model.handleProfileRefresh(value)
    }
}
