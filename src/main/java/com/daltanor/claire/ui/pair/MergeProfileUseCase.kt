/*
 * Syncs a controller's profiles across the device, the local store and the cloud. Onboard
 * profiles, firmware version and, for a newly supplied controller, its serial number are read from
 * the device repository before the controller is saved. Onboard profiles are merged with stored
 * ones, then with cloud profiles, and the result replaces the local store. Only a supplied
 * controller continues to upload its assigned profiles to the cloud.
 */
package com.daltanor.claire.ui.pair

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.ICloudProfileRepository
import com.daltanor.claire.core.repository.IControllerRepository
import com.daltanor.claire.core.repository.IProfileRepository
import com.daltanor.claire.core.repository.ProfileOperations
import java.io.IOException
import javax.inject.Inject
import timber.log.Timber

class MergeProfileUseCase @Inject constructor(
	private val deviceFactory: DeviceFactory,
	private val controllerRepository: IControllerRepository,
	private val profileRepository: IProfileRepository,
	private val cloudProfileRepository: ICloudProfileRepository,
	private val profileOperations: ProfileOperations
): UseCase<Boolean, MergeProfileUseCase.Params>() {

	data class Params(val controller: Controller?)

	override suspend fun run(params: Params): Either<Failure, Boolean> {
		/**
		 * True when no controller is supplied; the stored controller is then used and only its
		 * firmware version is updated.
		 */
		val isFromController = params.controller == null
		val registeredController = params.controller ?: controllerRepository.get()

		val deviceRepository = deviceFactory.getRepository()
		val onboardProfiles = deviceRepository.getProfiles()

		if(isFromController) {
			// An already registered controller only needs its firmware version refreshed
			val firmwareVersion = deviceRepository.getFirmwareVersion()

			controllerRepository.updateFirmwareVersion(firmwareVersion)
		}
		else {
			// A supplied controller gets its serial number and firmware read from the device
			// before it is added.
			registeredController?.serialNumber = deviceRepository.getSerialNumber()
			registeredController?.firmwareVersion = deviceRepository.getFirmwareVersion()

			controllerRepository.addController(registeredController!!)
		}

		val type = registeredController!!.controllerType
		val savedDbProfiles = profileRepository.getProfiles(type.name)

		/**
		 * If the cloud fetch throws, this stays empty and merging goes on with local profiles
		 * only.
		 */
		var cloudProfiles = listOf<Profile>()
		try {
			cloudProfiles = cloudProfileRepository.profiles()
		} catch (e: Exception) { e.printStackTrace()}

		/**
		 * Onboard profiles are merged with stored ones first; that result is then merged with the
		 * cloud list.
		 */
		val localProfiles = profileOperations.mergeWithCloudCache(onboardProfiles, savedDbProfiles)
		Timber.i("Merging local profiles with on-board profile is done!")

		val profiles = profileOperations.mergeWithCloud(localProfiles, cloudProfiles)
		Timber.i("Merging local profiles with with cloud profiles is done!")

		/**
		 * Deleting before creating makes the merged list the whole local store for every
		 * controller type.
		 */
		profileRepository.deleteAllProfiles()
		profileRepository.createMultiple(profiles)

		if(isFromController)
			return Either.Right(true)

		// Back up the assigned profiles to the cloud
		try {
			val assignedProfiles = profiles.filter { p -> p.isAssigned }

			assignedProfiles.forEach {
				val cloudProfile = cloudProfileRepository.createProfile(it)
				// Store the ID returned by the cloud locally
				profileRepository.updateProfileId(cloudProfile)
			}

		} catch (e: Exception) {
			// Network, login and IO failures still return true, because the merged profiles are
			// already stored locally; any other exception becomes ServerError.
			return when(e) {
				is FailureException.NetworkConnection,
				is FailureException.NotLoggedIn,
				is IOException -> Either.Right(true)
				else -> Either.Left(Failure.ServerError())
			}
		}

		return Either.Right(true)
	}
}
