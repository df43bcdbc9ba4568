package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.Profile
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Operations on lists of profiles.
 */
@Singleton
class ProfileOperations @Inject constructor() {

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
}
