/*
 * Lists profiles for the controller type model, asking the controller repository for that model
 * before the profile repository lookup that takes it.
 */
package com.daltanor.claire.ui.home

import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import javax.inject.Inject

class GetProfiles @Inject constructor(
        private val profileRepository: IProfileRepository,
        private val controllerRepository: IControllerRepository
) : UseCase<List<Profile>, UseCase.None>() {

    /**
     * The return type is narrowed to Either.Right, which shows that this run never yields a
     * Failure.
     */
    public override suspend fun run(params: None): Either.Right<List<Profile>> {
        val typeModel = controllerRepository.getControllerTypeModel()
        return Either.Right(profileRepository.getProfiles(typeModel))
    }

}
