/*
 * Loads the key mappings of a named profile for the current controller type. GameProfileOperations
 * uses isPrimary and actionIndexId to choose which buttons are listed. The controller type is read
 * before the profile lookup, which depends on it. Any exception is printed and returned as a
 * ServerError failure.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.GameProfileOperations
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import com.daltanor.claire.model.KeyMapModel

import javax.inject.Inject

class GetGameButtonListUseCase @Inject constructor(
    private val controllerRepository: IControllerRepository,
    private val profileRepository: IProfileRepository,
    private val gameProfileOperations: GameProfileOperations
) : UseCase<List<KeyMapModel>, GetGameButtonListUseCase.Params>() {

    class Params(
        val profileName: String,
        val isPrimary: Boolean,
        val actionIndexId: Int
    )

    override suspend fun run(params: Params): Either<Failure, List<KeyMapModel>> {
        return try {
            // An unknown profile name leaves this empty, so callers get Right with an empty list,
            // the same result as a profile with no buttons.
            var buttonList = listOf<KeyMapModel>()
            val controllerType = controllerRepository.getControllerTypeModel()
            val profile = profileRepository.getProfilesByName(controllerType, params.profileName)
            profile?.run {
                buttonList = gameProfileOperations.getGameButtonList(this, params.isPrimary, params.actionIndexId)
            }
            Either.Right(buttonList)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ServerError())
        }
    }
}
