/*
 * Starts the reconnect chain by splitting the connect result: a Failure goes to a view model
 * handler, and a Controller starts the profile sync step.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.model.Controller
import kotlin.jvm.internal.Lambda

internal class HomeViewModelReconnectDeviceClosure(internal val viewModel: HomeViewModel) : Lambda<Unit>(1),
    Function1<Either<Failure, Controller>, Unit> {

  override fun invoke(connectResult: Either<Failure, Controller>) {
    connectResult.either(ReconnectDeviceFailureReference(viewModel),
        ReconnectDeviceControllerLambda(this))
  }
}
