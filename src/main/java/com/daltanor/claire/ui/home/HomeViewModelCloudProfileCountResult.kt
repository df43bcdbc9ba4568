package com.daltanor.claire.ui.home

/**
 * Forwards the cloud profile count to [HomeViewModel.handleCloudProfileCount].
 */
internal class HomeViewModelCloudProfileCountResult(
    private val model: HomeViewModel
) : (Int) -> Unit {

    /**
     * Any count, including zero or a negative value, is passed on unchecked.
     */
    override operator fun invoke(count: Int) {
        model.handleCloudProfileCount(count)
    }
}
