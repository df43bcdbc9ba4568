/*
 * Reports the authenticator's logged-in state, either through the use case or directly through
 * isLoggedIn.
 */
package com.daltanor.claire.core.platform

import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.IAuthentication
import javax.inject.Inject

class GetAuthState @Inject constructor(
    private val authenticator: IAuthentication
) : UseCase<Boolean, UseCase.None>() {

    /**
     * The narrowed Either.Right return type means this use case has no failure branch.
     */
    override suspend fun run(params: None): Either.Right<Boolean> {
        return Either.Right(isLoggedIn())

    }

    fun isLoggedIn() : Boolean {
        return authenticator.isLoggedIn()
    }
}
