/*
 * Stores deleted profiles through suspend calls: add one, remove one or all, and list them all or
 * by controller model.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.Profile

interface IDeletedProfileRepository {

  suspend fun create(newProfile: Profile): Boolean

  suspend fun deleteAllProfiles(): Boolean

  suspend fun deleteProfile(profile: Profile): Boolean

  suspend fun getProfiles(controllerModel: String): List<Profile>

  suspend fun getAllProfiles(): List<Profile>

}
