/*
 * Converts profiles to and from DeletedProfileEntity records by copying id, profileId, name,
 * displayName, lastUpdated and the cloud-sync flag field by field. A null input yields null, and
 * toProfileList maps a collection through toProfile.
 */
package com.daltanor.claire.core.mapper.db

import com.daltanor.claire.core.model.Profile
import com.daltanor.database.entity.DeletedProfileEntity

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeletedProfileDataMapper @Inject constructor() {

    /**
     * Builds a fresh entity only when profile is non-null; otherwise null is returned.
     */
    fun toProfileEntity(profile: Profile?): DeletedProfileEntity? {
        var profileEntity: DeletedProfileEntity? = null

        profile?.let {
            profileEntity = DeletedProfileEntity()
            profileEntity!!.id = it.id
            // A null profileId is not copied, so the new entity keeps the profileId it was
            // constructed with.
            if (it.profileId != null) {
                profileEntity!!.profileId = it.profileId
            }
            profileEntity!!.name = it.name
            profileEntity!!.displayName = it.displayName
            profileEntity!!.lastUpdated = it.lastUpdated
            profileEntity!!.isSyncedWithCloud = it.isSyncedWithCloud
        }

        return profileEntity
    }

    fun toProfile(entity: DeletedProfileEntity?): Profile? {
        var profile: Profile? = null

        entity?.let {
            profile = Profile(1)
            profile!!.id = it.id
            profile!!.name = it.name
            // Unlike the opposite direction, profileId is copied even when it is null.
            profile!!.profileId = it.profileId
            profile!!.displayName = it.displayName
            profile!!.lastUpdated = it.lastUpdated
            profile!!.isSyncedWithCloud = it.isSyncedWithCloud
        }

        return profile
    }

    /**
     * Results keep the collection's iteration order, and an empty collection gives an empty list.
     */
    fun toProfileList(list: Collection<DeletedProfileEntity>): List<Profile> {
        val profiles = ArrayList<Profile>()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val profile = toProfile(iterator.next())
            if (null != profile)
                profiles.add(profile)
        }
        return profiles as List<Profile>
    }

}
