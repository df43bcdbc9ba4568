/*
 * Declares suspend operations on stored profiles: create, update, rename, delete and assign them
 * to memory slots, query them by controller model or name, and keep cloud sync bookkeeping such as
 * unsynced lists, sync marking and cloud counts. Every call that changes profiles reports its
 * outcome as a Boolean.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.Profile

interface IProfileRepository {

  suspend fun create(newProfile: Profile): Boolean

  suspend fun update(deviceProfiles: List<Profile>): Boolean

  /**
   * Single-profile overload of the list update above.
   */
  suspend fun update(deviceProfile: Profile): Boolean

  suspend fun rename(newProfile: Profile, newProfileName: String): Boolean

  suspend fun setActiveProfile(newProfile: Profile): Boolean

  suspend fun deleteProfile(deviceProfile: Profile): Boolean

  suspend fun assignProfile(newProfile: Profile, memorySlot: Int): Boolean

  suspend fun deleteAllProfiles(): Boolean

  suspend fun getProfiles(controllerModel: String): List<Profile>

  suspend fun getActiveProfile(controllerModel: String): Profile?

  suspend fun deleteAllCloudProfiles(): Boolean

  suspend fun getAllUnSyncedProfiles(controllerModel: String): List<Profile>

  suspend fun updateSync(profileList: List<Profile>): Boolean

  suspend fun updateSetting(deviceProfile: Profile): Boolean

  suspend fun getCloudProfileCount(): Int

  suspend fun updateProfileId(deviceProfile: Profile): Boolean

  suspend fun getDuplicateProfileName(deviceProfile: Profile): String

  /**
   * Looks up one profile by controller model and name; the nullable result covers the case of no
   * match.
   */
  suspend fun getProfilesByName(controllerModel: String, profileName: String): Profile?

  suspend fun getAllAssignedCloudProfiles(controllerModel: String): List<Profile>

  suspend fun isValidName(controllerModel: String, name: String): Boolean

  suspend fun createMultiple(profiles: List<Profile>): Boolean

}
