package com.daltanor.claire.ui.home

/**
 * Forwards the result of check profile name to [HomeViewModel.handleRenameProfileCheckProfileName].
 */
internal class HomeViewModelRenameProfileCheckProfileNameResult(
    private val model: HomeViewModel
) : (Boolean) -> Unit {

    /**
     * The Boolean goes to the model unchanged; the model decides what to do with it.
     */
    override operator fun invoke(value: Boolean) {
        model.handleRenameProfileCheckProfileName(value)
    }
}
