/*
 * Keeps controller profiles in the local database, identified by controller model plus display
 * name. Most methods first map the domain Profile to a ProfileEntity through the mapper, then
 * reload the stored row by that pair and change its fields before writing it back. Two private
 * helpers are shared: validateName is used by create, rename and isValidName, and setActive by
 * assignProfile and setActiveProfile. Edits made on the device clear isSyncedWithCloud and stamp
 * lastUpdated in seconds, while updateProfileId and updateSync mark rows synced. Many methods
 * catch exceptions, print the trace and return false instead of throwing.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.mapper.db.ProfileDataMapper
import com.daltanor.claire.core.model.Profile
import com.daltanor.database.AppDb
import com.daltanor.database.entity.ProfileEntity
import javax.inject.Inject

/**
 * The database, the duplicate-name helper and the mapper are injected, and no other state is held,
 * so each call works directly on the stored rows.
 */
class ProfileRepository @Inject constructor(
    private val appDb: AppDb,
    private val profileHelper: ProfileOperations,
    private val mapper: ProfileDataMapper
) : IProfileRepository {

    override suspend fun getCloudProfileCount(): Int {
        return appDb.profileDao().cloudProfileCount()
    }

    /**
     * A row is inserted only when mapping succeeds and the display name is non-blank and unused
     * for that controller model. The new row always starts in memory slot 0, whatever slot the
     * Profile carried. A mapping failure or a rejected name returns false.
     */
    override suspend fun create(profile: Profile): Boolean {
        val profileEntity = mapper.transform(profile)
        return profileEntity?.let { entity ->
            if (validateName(entity.controllerModel, entity.displayName)) {
                entity.apply {
                    memorySlotIndex = 0
                    appDb.profileDao().insert(this)
                }
                return@let true
            }
            return@let false
        } ?: false
    }

    /**
     * Unlike create, the list is inserted without name checks or a slot reset, and the result is
     * true whenever insertAll returns without throwing.
     */
    override suspend fun createMultiple(profiles: List<Profile>): Boolean {
        val profileEntityList = mapper.transform2(profiles)
        appDb.profileDao().insertAll(list = profileEntityList)
        return true
    }

    /**
     * Loads every profile of the same controller model through getProfiles, assigned first and
     * then unassigned, and lets ProfileOperations derive the name from that list. An empty string
     * comes back when the profile cannot be mapped.
     */
    override suspend fun getDuplicateProfileName(profile: Profile): String {
        val profileEntity = mapper.transform(profile)
        return profileEntity?.let { entity ->
            val profileList = getProfiles(entity.controllerModel)
            profileHelper.getDuplicateProfileName(profile, profileList)
        } ?: ""
    }

    override suspend fun isValidName(controllerModel: String, name: String): Boolean {
        return validateName(controllerModel, name)
    }

    /**
     * The new name must pass validateName for the profile's controller model. Renaming to a name
     * already stored for that model, including the profile's own current name, therefore returns
     * false. Both name and displayName take the new value, the row is flagged unsynced and stamped
     * in seconds, e.g. 12,345 ms becomes 12.
     */
    override suspend fun rename(profile: Profile, newName: String): Boolean {
        val profileEntity = mapper.transform(profile)
        return profileEntity?.let { entity ->
            return@let if (validateName(entity.controllerModel, newName)) {
                // The row is found by the old display name, so this lookup must happen before the
                // rename is written; if no row is stored the result is false.
                val profileUpdate = appDb.profileDao()
                    .getProfileByDisplayName(entity.controllerModel, entity.displayName)
                profileUpdate?.run {
                    name = newName
                    displayName = newName
                    isSyncedWithCloud = false
                    lastUpdated = System.currentTimeMillis() / 1000
                    appDb.profileDao().update(this)
                    true
                } ?: kotlin.run { false }
            } else
                return@let false
        } ?: kotlin.run { false }
    }

    /**
     * Swaps memory slots. Whatever profile holds memorySlot receives the slot the target held,
     * then the target takes memorySlot and becomes active. Example: A holds slot 2 and B holds
     * slot 0; assigning B to 2 leaves A at 0 and B at 2.
     */
    override suspend fun assignProfile(profile: Profile, memorySlot: Int): Boolean {
        val profileEntity = mapper.transform(profile)
        return profileEntity?.let { entity ->
            val profileDao = appDb.profileDao()
            val profileByIndex =
                profileDao.getAssignedByIndex(entity.controllerModel, memorySlot)
            val profileToAssign = profileDao
                .getProfileByDisplayName(entity.controllerModel, entity.displayName)
            profileByIndex?.apply {
                // profileToAssign's slot is read here before the block below changes it, so the
                // displaced profile gets the target's old slot. Reversing the two blocks would
                // give both profiles the new slot.
                memorySlotIndex = profileToAssign.memorySlotIndex
                profileDao.update(this)
            }
            profileToAssign.apply {
                memorySlotIndex = memorySlot
                profileDao.update(this)
            }
            setActive(profileToAssign)
            return@let true
        } ?: kotlin.run {
            false
        }
    }

    /**
     * Reports true even when the profile cannot be mapped, since setActive then does nothing.
     */
    override suspend fun setActiveProfile(profile: Profile): Boolean {
        val profileEntity = mapper.transform(profile)
        setActive(profileEntity)
        return true
    }

    /**
     * Only the settings payload (profileInfoEntity) is copied onto the stored row; name, slot and
     * active flag stay as stored. The row is looked up by profile.controllerType.name rather than
     * the mapped controllerModel. False means mapping failed, no row matched or an exception was
     * caught.
     */
    override suspend fun updateSetting(profile: Profile): Boolean {
        try {
            val profileEntity = mapper.transform(profile)
            return profileEntity?.let { profileUpdate ->
                val dbProfile =
                    appDb.profileDao().getProfileByDisplayName(
                        profile.controllerType.name,
                        profile.displayName
                    )
                // This lambda parameter shadows the outer profile, so inside this block profile
                // refers to the database row.
                return@let dbProfile?.let { profile ->
                    profile.apply {
                        profileInfoEntity = profileUpdate.profileInfoEntity
                        isSyncedWithCloud = false
                        lastUpdated = System.currentTimeMillis() / 1000
                        appDb.profileDao().update(this)
                    }
                    return@let true
                } ?: kotlin.run {
                    return@let false
                }
            } ?: kotlin.run {
                return@run false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Copies profileId and type from the mapped profile onto the stored row and marks it synced,
     * leaving settings and name unchanged. Returns false only when mapping fails or an exception
     * is caught.
     */
    override suspend fun updateProfileId(profile: Profile): Boolean {
        return try {
            val dbProfile = mapper.transform(profile)
            dbProfile?.let { profileUpdate ->
                val currentProfile =
                    appDb.profileDao().getProfileByDisplayName(
                        profileUpdate.controllerModel,
                        profileUpdate.displayName
                    )
                currentProfile.apply {
                    profileId = profileUpdate.profileId
                    isSyncedWithCloud = true
                    type = profileUpdate.type
                    lastUpdated = System.currentTimeMillis() / 1000
                    appDb.profileDao().update(this)
                }
            } ?: return false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Overwrites the stored row with every editable field of the given profile. displayName,
     * isActive, memorySlotIndex and name come from the Profile, while model, settings and type
     * come from the mapped entity. profileId is kept and the row is flagged unsynced.
     */
    override suspend fun update(profile: Profile): Boolean {
        try {
            val profileUpdate = mapper.transform(profile)
            profileUpdate?.let { tProfileEntity ->
                val dbProfile =
                    appDb.profileDao().getProfileByDisplayName(
                        profileUpdate.controllerModel,
                        profileUpdate.displayName
                    )
                dbProfile.apply {
                    displayName = profile.displayName
                    isActive = profile.isActive
                    controllerModel = profileUpdate.controllerModel
                    profileInfoEntity = profileUpdate.profileInfoEntity
                    memorySlotIndex = profile.memorySlotIndex
                    name = profile.name
                    isSyncedWithCloud = false
                    type = profileUpdate.type
                    lastUpdated = System.currentTimeMillis() / 1000
                    appDb.profileDao().update(this)
                }
            } ?: return false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Batch form of update that also copies profileId and takes memorySlotIndex from the mapped
     * entity. Profiles that fail to map are skipped. Rows are collected and written in one call at
     * the end, so an exception on any profile means none of the earlier ones are written either.
     */
    override suspend fun update(profiles: List<Profile>): Boolean {
        try {
            val listUpdate = ArrayList<ProfileEntity>()
            for (profile in profiles) {
                val tProfileUpdate = mapper.transform(profile)
                tProfileUpdate?.let { tProfileEntity ->
                    val profileToUpdate =
                        appDb.profileDao().getProfileByDisplayName(
                            tProfileEntity.controllerModel,
                            tProfileEntity.displayName
                        )
                    profileToUpdate.apply {
                        profileId = tProfileEntity.profileId
                        displayName = profile.displayName
                        isActive = profile.isActive
                        controllerModel = tProfileEntity.controllerModel
                        profileInfoEntity = tProfileEntity.profileInfoEntity
                        memorySlotIndex = tProfileEntity.memorySlotIndex
                        name = profile.name
                        isSyncedWithCloud = false
                        type = tProfileEntity.type
                        lastUpdated = System.currentTimeMillis() / 1000
                        listUpdate.add(this)
                    }
                }
            }
            appDb.profileDao().update(listUpdate)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Merges incoming copies: a stored row takes the incoming settings and timestamp only when its
     * lastUpdated is not newer. For example, a stored 100 is overwritten by an incoming 100 or
     * 120, but a stored 130 is not. A profileId is filled in only when the row has none. Every
     * matched row, changed or not, goes into the batch; unmatched or unmappable profiles are
     * skipped.
     */
    override suspend fun updateSync(profiles: List<Profile>): Boolean {
        try {
            val listUpdate = ArrayList<ProfileEntity>()
            for (profile in profiles) {
                val tProfileUpdate = mapper.transform(profile)
                tProfileUpdate?.let { tProfileEntity ->
                    val dbProfile =
                        appDb.profileDao().getProfileByDisplayName(
                            tProfileEntity.controllerModel,
                            tProfileEntity.displayName
                        )
                    dbProfile?.let {
                        if (dbProfile.lastUpdated <= profile.lastUpdated) {
                            if (dbProfile.profileId.isNullOrEmpty() && tProfileEntity.profileId.isNotEmpty())
                                dbProfile.profileId = tProfileEntity.profileId
                            dbProfile.apply {
                                profileInfoEntity = tProfileEntity.profileInfoEntity
                                isSyncedWithCloud = true
                                lastUpdated = profile.lastUpdated
                            }
                        }
                        listUpdate.add(dbProfile)
                    }
                }
            }
            appDb.profileDao().update(listUpdate)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Confirms the row exists before deleting it by controller model and display name. A false
     * result therefore means a missing row, a mapping failure or a caught exception, not a
     * completed delete.
     */
    override suspend fun deleteProfile(profile: Profile): Boolean {
        return try {
            mapper.transform(profile)?.let { profileToDelete ->
                val profileEnt =
                    appDb.profileDao().getProfileByDisplayName(
                        profileToDelete.controllerModel,
                        profileToDelete.displayName
                    )
                return@let profileEnt?.let {
                    appDb.profileDao().delete(it.controllerModel, it.displayName)
                    true
                } ?: kotlin.run { false }
            } ?: kotlin.run { false }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * This bulk delete, like deleteAllProfiles below, reports only whether the DAO call threw.
     */
    override suspend fun deleteAllCloudProfiles(): Boolean {
        return try {
            appDb.profileDao().deleteAllCloud()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun deleteAllProfiles(): Boolean {
        return try {
            appDb.profileDao().deleteAll()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Assigned profiles are listed before unassigned ones. If a query throws, the trace is printed
     * and whatever was added so far is returned, possibly an empty list.
     */
    override suspend fun getProfiles(controllerModel: String): List<Profile> {
        val profiles = ArrayList<Profile>()
        try {
            profiles.addAll(mapper.transform(appDb.profileDao().getAllAssigned(controllerModel)))
            profiles.addAll(mapper.transform(appDb.profileDao().getAllUnassigned(controllerModel)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return profiles
    }

    override suspend fun getAllAssignedCloudProfiles(controllerModel: String): List<Profile> {
        return mapper.transform(appDb.profileDao().getAllAssignedCloud(controllerModel))
    }

    override suspend fun getAllUnSyncedProfiles(controllerModel: String): List<Profile> {
        return mapper.transform(appDb.profileDao().getAllUnsynced(controllerModel))
    }

    override suspend fun getProfilesByName(controllerModel: String, displayName: String): Profile? {
        return mapper.transform(appDb.profileDao().getProfileByDisplayName(controllerModel, displayName))
    }

    override suspend fun getActiveProfile(controllerModel: String): Profile? {
        return mapper.transform(appDb.profileDao().getActiveProfile(controllerModel))
    }


    /**
     * Clears isActive on the current active row for the controller model, then sets it on the row
     * with the given display name. Because the new row is written last, it ends up active even
     * when both lookups return the same row. A null entity does nothing.
     */
    private fun setActive(profileEntity: ProfileEntity?) {
        profileEntity?.let { profileEntity ->
            val currentActive =
                appDb.profileDao().getActiveProfile(profileEntity.controllerModel)
            val newActive = appDb.profileDao()
                .getProfileByDisplayName(profileEntity.controllerModel, profileEntity.displayName)


            currentActive?.let { active ->
                active.isActive = false
                appDb.profileDao().update(currentActive)
            }
            newActive.isActive = true
            appDb.profileDao().update(newActive)
        }
    }


    /**
     * A name is accepted only when it is not blank (empty or whitespace only) and no stored row of
     * the same controller model already uses it as display name. Names under other models do not
     * conflict.
     */
    private fun validateName(controllerModel: String, name: String): Boolean {
        if (name.isBlank()) {
            return false
        }

        appDb.profileDao().getProfileByDisplayName(controllerModel, name)?.let { profile ->
            return false
        }
        return true
    }
}
