package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase

/**
 * Handles the sync result of the UUID check: on success the profile list is
 * loaded through the view model's checkUUID use case.
 */
internal class HomeViewModelCheckUUIDClosure(
    private val model: HomeViewModel
) : (Either<Failure, Boolean>) -> Unit {

    override operator fun invoke(syncResult: Either<Failure, Boolean>) {
        syncResult.either(model::handleFailure) {
            model.checkUUID(UseCase.None()) { either ->
                either.either(model::handleFailure, model::handleProfileList)
            }
        }
    }
}
