/*
 * A use case with no input that always answers Right with ProfileRepository's
 * getCloudProfileCount.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.ProfileRepository
import javax.inject.Inject

// How many of the paired controller's profiles are kept in the cloud.
class CloudProfileCount @Inject constructor(
    private val profileRepository: ProfileRepository,
    controllerRepository: IControllerRepository
) : UseCase<Int, UseCase.None>() {

    /**
     * Nothing here produces a Left, so callers' failure branch is never reached through this use
     * case.
     */
    override suspend fun run(params: None): Either<Failure, Int> {
        return Either.Right(profileRepository.getCloudProfileCount())
    }
}
