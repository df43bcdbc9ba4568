/*
 * Handles a successful reconnect by marking data processing active, then syncing profiles with no
 * parameters.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.interactor.UseCase
import kotlin.jvm.internal.Lambda

internal class ReconnectDeviceControllerLambda(internal val outer: HomeViewModelReconnectDeviceClosure) :
  Lambda<Unit>(1), Function1<Controller, Unit> {

  override fun invoke(it: Controller) {
    outer.viewModel.isDataProcessingLiveData.value = true
    // Passing this lets the sync step reach the view model through the outer chain.
    outer.viewModel.syncProfiles.invoke(UseCase.None(), ReconnectSyncLambda(this))
  }
}
