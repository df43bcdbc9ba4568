package com.daltanor.claire.ui.home

/**
 * Forwards the result of create profile to [HomeViewModel.handleProfileRefresh].
 */
internal class HomeViewModelCreateProfileResult(
    private val model: HomeViewModel
) : (Boolean) -> Unit {

    /**
     * Assign and delete use the same handler, so it cannot tell which operation finished.
     */
    override operator fun invoke(value: Boolean) {
        model.handleProfileRefresh(value)
    }
}
