/*
 * Function object passing the Boolean switched flag straight to
 * HomeViewModel.handleSwitchCompleted.
 */
package com.daltanor.claire.ui.home

internal class HomeViewModelSwitchControllerResult(private val model: HomeViewModel) :
    (Boolean) -> Unit {
    override fun invoke(switched: Boolean) = model.handleSwitchCompleted(switched)
}
