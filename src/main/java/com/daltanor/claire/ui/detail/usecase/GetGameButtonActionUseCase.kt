/*
 * Loads the game button actions of a named profile for the current controller type and passes the
 * isPrimary flag through to GameProfileOperations. The controller type is read before the profile
 * lookup because that lookup is keyed by it. Any exception is printed and mapped to a ServerError
 * failure.
 */
package com.daltanor.claire.ui.detail.usecase

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.game.GameAction
import com.daltanor.claire.core.repository.GameProfileOperations
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository

import javax.inject.Inject

class GetGameButtonActionUseCase @Inject constructor(
    private val controllerRepository: IControllerRepository,
    private val profileRepository: IProfileRepository,
    private val gameProfileOperations: GameProfileOperations
) : UseCase<List<GameAction>, GetGameButtonActionUseCase.Params>() {

    class Params(val profileName: String, val isPrimary: Boolean)

    override suspend fun run(params: Params): Either<Failure, List<GameAction>> {
        return try {
            // Starts empty, so a name that matches no profile gives a successful empty list rather
            // than a failure.
            var profileActive = listOf<GameAction>()
            val controllerType = controllerRepository.getControllerTypeModel()
            val profile = profileRepository.getProfilesByName(controllerType, params.profileName)
            profile?.run {
                profileActive = gameProfileOperations.getGameButtonAction(this, params.isPrimary)
            }
            Either.Right(profileActive)
        } catch (e: Exception) {
            e.printStackTrace()
            Either.Left(Failure.ServerError())
        }
    }
}
