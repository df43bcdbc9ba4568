package com.daltanor.claire.ui.home

internal class HomeViewModelRenameProfileClosure1x2(private val model: HomeViewModel) :
    (Boolean) -> Unit {
    override fun invoke(refreshed: Boolean) = model.handleProfileRefresh(refreshed)
}
