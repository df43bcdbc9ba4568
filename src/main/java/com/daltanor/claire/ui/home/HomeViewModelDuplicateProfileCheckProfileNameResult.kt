package com.daltanor.claire.ui.home

/**
 * Forwards the result of check profile name to [HomeViewModel.handleDuplicateProfileCheckProfileName].
 */
internal class HomeViewModelDuplicateProfileCheckProfileNameResult(
    private val model: HomeViewModel
) : (Boolean) -> Unit {

    /**
     * Its own handler keeps duplicate-flow name checks apart from plain name checks.
     */
    override operator fun invoke(value: Boolean) {
        model.handleDuplicateProfileCheckProfileName(value)
    }
}
