/*
 * Sets the app's connection type through IApplication as a coroutine use case.
 */
package com.daltanor.claire.ui.pair

import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.IApplication

import javax.inject.Inject

class SetConnectionTypeUsecase @Inject constructor(private val app: IApplication) :
    UseCase<Unit, SetConnectionTypeUsecase.Params>() {
    /**
     * Always returns Right, wrapping whatever setConnectionType returns.
     */
    override suspend fun run(params: Params) = Either.Right(app.setConnectionType(params.type))

    data class Params(val type: Int)
}
