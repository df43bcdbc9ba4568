/*
 * Looks up the stored profile for the current controller type and the given profile name, and
 * returns that profile's game button. When no profile is stored, it returns a freshly built
 * default GameButton instead. Any exception along the way becomes a ServerError failure rather
 * than escaping the use case.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.game.GameButton
import com.daltanor.claire.core.repository.ControllerRepository
import com.daltanor.claire.core.repository.GameProfileOperations
import com.daltanor.claire.core.repository.ProfileRepository

import javax.inject.Inject

class GetGameButtonUseCase @Inject constructor(
    private val controllerRepository: ControllerRepository,
    private val profileRepository: ProfileRepository,
    private val gameProfileOperations: GameProfileOperations
) : UseCase<GameButton, GetGameButtonUseCase.Params>() {
    override suspend fun run(params: Params): Either<Failure, GameButton> {
        return try {
            // Built before the lookup but only returned when no stored profile is found.
            val defaultGameButton = GameButton()
            //Get the controller profile from db
            val controllerType =
                controllerRepository.getControllerTypeModel() as String
            val controllerProfileModel = profileRepository.getProfilesByName(
                controllerType,
                params.profileName
            )
            // A null result from the lookup is the only signal that no profile exists for this
            // type and name.
            val gameButton = when {
                controllerProfileModel != null -> {
                    //The profile exists, take its gamebutton
                    gameProfileOperations.getGameButton(controllerProfileModel)
                }
                else -> {
                    //No stored profile. Using a default gamebutton
                    defaultGameButton
                }
            }

            Either.Right(gameButton)
        } catch (e: Exception) {
            e.printStackTrace()
            // Every exception, whatever its cause, maps to this one failure type.
            Either.Left(Failure.ServerError())
        }
    }

    data class Params(val profileName: String)
}
