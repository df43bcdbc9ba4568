package com.daltanor.claire.ui.home

/**
 * Forwards the result of check profile name to [HomeViewModel.handleCheckProfileName].
 */
internal class HomeViewModelCheckProfileNameResult(
    private val model: HomeViewModel
) : (Boolean) -> Unit {

    /**
     * Both true and false reach the handler unchanged; nothing is filtered here.
     */
    override operator fun invoke(value: Boolean) {
        model.handleCheckProfileName(value)
    }
}
