/*
 * Declares remote profile access: list, create, update and delete profiles, set the controller
 * type and read a last-updated Long; deleteProfile declares IOException.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.Profile
import java.io.IOException

interface ICloudProfileRepository {

  fun profiles(): List<Profile>

  fun setControllerType(controllerType: String)

  fun createProfile(profile: Profile): Profile

  fun updateProfile(deviceProfiles: List<Profile>): List<Profile>

  @Throws(IOException::class)
  fun deleteProfile(newProfile: Profile): Boolean

  fun profilesLastUpdated(): Long

}
