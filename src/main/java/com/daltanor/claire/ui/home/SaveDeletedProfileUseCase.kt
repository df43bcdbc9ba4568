/*
 * Stores a profile through the deleted-profile repository and wraps the repository's Boolean
 * result in Either.Right.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeletedProfileRepository
import javax.inject.Inject

class SaveDeletedProfileUseCase @Inject constructor(
    private val deletedProfileRepository: DeletedProfileRepository
) : UseCase<Boolean, SaveDeletedProfileUseCase.Params>() {

    data class Params(
        val profile: Profile
    )

    /**
     * There is no try/catch here, so an exception from create propagates out of run rather than
     * becoming Either.Left.
     */
    override suspend fun run(params: Params): Either<Failure, Boolean> {
        val result = deletedProfileRepository.create(params.profile)
        return Either.Right(result)
    }
}
