package com.daltanor.claire.ui.home

internal class HomeViewModelSwitchControllerClosure1x2(private val model: HomeViewModel) :
    (Boolean) -> Unit {
    override fun invoke(switched: Boolean) = model.handleSwitchCompleted(switched)
}
