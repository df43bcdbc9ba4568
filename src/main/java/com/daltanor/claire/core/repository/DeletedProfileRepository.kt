/*
 * Keeps profiles in the deleted-profile table, matched by display name: create inserts only names
 * that are non-blank and not already stored, and delete removes the row holding the same display
 * name. Mapping and DAO errors are caught and printed, so callers get false or an empty list
 * instead of an exception.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.mapper.db.DeletedProfileDataMapper
import com.daltanor.claire.core.model.Profile
import com.daltanor.database.AppDb
import javax.inject.Inject

class DeletedProfileRepository @Inject constructor(private val appDb: AppDb,
                                                   private val dataMapper: DeletedProfileDataMapper) : IDeletedProfileRepository {

    override suspend fun create(profile: Profile): Boolean {
        try {
            val p = dataMapper.toProfileEntity(profile)
            var valid = false
            if (p != null) {
                // The duplicate check runs before the insert, so creating the same display name a
                // second time returns false and inserts nothing; a null mapping result also
                // returns false.
                valid = validateName(p.displayName)
                if (valid) {
                    appDb.deletedProfileDao().insert(p)
                }
            }
            return valid
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override suspend fun deleteProfile(profile: Profile): Boolean {
        var deleted = false
        try {
            val p = dataMapper.toProfileEntity(profile)
            if (p != null) {
                // Looks up the stored row by the mapped display name; deleted stays false when no
                // row matches.
                val p = appDb.deletedProfileDao().getProfileByDisplayName(p.displayName)
                if (p != null) {
                    appDb.deletedProfileDao().delete(p.displayName)
                    deleted = true
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deleted
    }

    override suspend fun deleteAllProfiles(): Boolean {
        return try {
            appDb.deletedProfileDao().deleteAll()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun getProfiles(controllerModel: String): List<Profile> {
        return ArrayList()

    }

    override suspend fun getAllProfiles(): List<Profile> {
        val profiles = ArrayList<Profile>()
        try {
            profiles.addAll(dataMapper.toProfileList(appDb.deletedProfileDao().getAllProfiles()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return profiles
    }

    private fun validateName(displayName: String): Boolean {
        if (displayName.isBlank())
            return false
        val p = appDb.deletedProfileDao().getProfileByDisplayName(displayName)
        if (p != null)
            return false
        return true
    }
}
