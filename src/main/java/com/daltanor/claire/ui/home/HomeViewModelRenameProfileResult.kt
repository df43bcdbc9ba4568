/*
 * Function object passing its Boolean result unchanged to HomeViewModel.handleProfileRefresh.
 */
package com.daltanor.claire.ui.home

internal class HomeViewModelRenameProfileResult(private val model: HomeViewModel) :
    (Boolean) -> Unit {
    override fun invoke(refreshed: Boolean) = model.handleProfileRefresh(refreshed)
}
