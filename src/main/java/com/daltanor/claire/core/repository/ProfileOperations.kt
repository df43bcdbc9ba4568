package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.game.GameButtonPriority
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Operations on lists of profiles: merging the controller's, the local and the cloud profiles, and
 * picking what a sync must send, delete or drop. Two profiles are the same when they share a cloud
 * profile id, or else a display name.
 */
@Singleton
class ProfileOperations @Inject constructor() {

    @Inject
    lateinit var gameProfileOperations: GameProfileOperations

    /**
     * The first free "<name> (n)" among the profiles' display names.
     */
    fun getDuplicateProfileName(profile: Profile, profiles: List<Profile>): String {
        val taken = profiles.map { it.displayName }.toSet()
        var index = 1
        while ("${profile.displayName} ($index)" in taken) {
            index++
        }
        return "${profile.displayName} ($index)"
    }

    /**
     * The controller's profiles (slots, settings) with what only the local copy holds (cloud id,
     * game priorities, which the controller does not store), then the other local profiles, unassigned.
     */
    fun mergeWithCloudCache(onboardProfiles: List<Profile>, localProfiles: List<Profile>): List<Profile> {
        val merged = arrayListOf<Profile>()
        for (onboard in onboardProfiles) {
            val cached = localProfiles.firstOrNull { it.displayName == onboard.displayName }
            if (cached != null && !cached.profileId.isNullOrEmpty()) {
                onboard.profileId = cached.profileId
            }
            onboard.profileInfo.gameButtonPriority = cached?.let { gameProfileOperations.getGameButtonPriority(it) }
                ?: onboard.profileInfo.gameButtonPriority ?: GameButtonPriority.defaultPriority
            merged.add(onboard)
        }
        for (local in localProfiles) {
            if (merged.none { it.displayName == local.displayName }) {
                local.memorySlotIndex = Profile.MEMORY_SLOT_UNASSIGNED
                local.isAssigned = false
                local.isActive = false
                merged.add(local)
            }
        }
        return merged
    }

    /**
     * Local profiles take the cloud id and, when the cloud copy is as new or newer, its settings;
     * cloud profiles not held locally are added unassigned.
     */
    fun mergeWithCloud(localProfiles: List<Profile>, cloudProfiles: List<Profile>): List<Profile> {
        val merged = arrayListOf<Profile>()
        for (local in localProfiles) {
            val cloud = cloudProfiles.firstOrNull { same(local, it) }
            if (cloud != null) {
                local.profileId = cloud.profileId
                if (local.lastUpdated <= cloud.lastUpdated) {
                    local.profileInfo = cloud.profileInfo
                    local.lastUpdated = cloud.lastUpdated
                    local.isSyncedWithCloud = true
                }
            }
            merged.add(local)
        }
        for (cloud in cloudProfiles) {
            if (localProfiles.none { same(it, cloud) }) {
                cloud.memorySlotIndex = Profile.MEMORY_SLOT_UNASSIGNED
                cloud.isAssigned = false
                cloud.isActive = false
                cloud.isSyncedWithCloud = true
                merged.add(cloud)
            }
        }
        return merged
    }

    /** Cloud profiles deleted here while offline: to delete in the cloud. */
    fun getDeletedProfiles(localDeletedProfiles: List<Profile>, remoteProfiles: List<Profile>): List<Profile> =
        remoteProfiles.filter { remote -> localDeletedProfiles.any { same(it, remote) } }

    /** Records of deleted profiles the cloud no longer holds: to drop. */
    fun getDeletedUnusedProfiles(localDeletedProfiles: List<Profile>, remoteProfiles: List<Profile>): List<Profile> =
        localDeletedProfiles.filter { deleted -> remoteProfiles.none { same(deleted, it) } }

    /** Unassigned local profiles once in the cloud and deleted there since: to delete here. */
    fun getUnusedLocalProfiles(localProfiles: List<Profile>, remoteProfiles: List<Profile>): List<Profile> =
        localProfiles.filter { local ->
            !local.isAssigned && !local.profileId.isNullOrEmpty() && remoteProfiles.none { same(local, it) }
        }

    /** Local profiles the cloud lacks (never sent, or on the controller) or holds in an older state: to send. */
    fun getNewUpdatedProfiles(localProfiles: List<Profile>, remoteProfiles: List<Profile>): List<Profile> =
        localProfiles.filter { local ->
            val remote = remoteProfiles.firstOrNull { same(local, it) }
            if (remote == null) local.profileId.isNullOrEmpty() || local.isAssigned
            else local.lastUpdated > remote.lastUpdated
        }

    private fun same(a: Profile, b: Profile): Boolean =
        if (!a.profileId.isNullOrEmpty() && !b.profileId.isNullOrEmpty()) a.profileId == b.profileId
        else a.displayName == b.displayName
}
