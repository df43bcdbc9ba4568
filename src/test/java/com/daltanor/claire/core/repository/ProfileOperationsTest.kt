/*
 * Checks how ProfileOperations reconciles profiles read from the controller with the local cloud
 * cache and with the cloud. It also checks which profiles a sync deletes, drops or uploads. In
 * these cases profiles are paired by name, and lastUpdated and memorySlotIndex decide which copy
 * wins or survives.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.ProfileInfo
import com.daltanor.claire.core.model.game.GameButtonPriority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileOperationsTest {

    /**
     * GameProfileOperations needs a Context, which the Robolectric application supplies.
     */
    private val ops = ProfileOperations().apply {
        gameProfileOperations = GameProfileOperations(RuntimeEnvironment.getApplication())
    }

    /**
     * The slot, cloud id and update time fall back to 0, none and 0 unless given.
     */
    private fun profile(name: String, slot: Int = 0, id: String = "", updated: Long = 0) = Profile(slot).apply {
        displayName = name
        this.name = name
        profileId = id
        lastUpdated = updated
        profileInfo = ProfileInfo.getDefaultProfileInfoWithoutChroma()
    }

    @Test
    fun `merge keeps the controller's slots, the local cloud ids and priorities, and adds cloud-only profiles`() {
        val onboard = profile("Alpha", slot = 1, updated = 100).apply { profileInfo.gameButtonPriority = null }
        val cachedPriority = GameButtonPriority()
        val cached = profile("Alpha", id = "c1", updated = 50).apply { profileInfo.gameButtonPriority = cachedPriority }
        val old = profile("Old", slot = 2, updated = 10).apply { isActive = true }

        // The onboard Alpha and the cached Alpha share only a name. The merged Alpha keeps slot 1
        // from the controller, but takes cloud id c1 and the very same GameButtonPriority instance
        // from the cache. Old exists only in the cache, so it is kept but loses its assigned and
        // active flags.
        val local = ops.mergeWithCloudCache(listOf(onboard), listOf(cached, old))
        assertEquals(listOf("Alpha", "Old"), local.map { it.displayName })
        assertEquals("c1", local[0].profileId)
        assertSame(cachedPriority, local[0].profileInfo.gameButtonPriority)
        assertEquals(1, local[0].memorySlotIndex)
        assertFalse(local[1].isAssigned || local[1].isActive)

        val newerCloudOld = profile("Old", id = "c2", updated = 20).apply { profileInfo.leftStickSensitivity = 5 }
        // The cloud's Alpha carries 60, older than the onboard 100, so the local default stick
        // sensitivity stays. The cloud's Old carries 20, newer than the local 10, so its 5 wins.
        // Remote exists only in the cloud and is added with slot 0, even though it came with slot
        // 3.
        val merged = ops.mergeWithCloud(local, listOf(profile("Alpha", id = "c1", updated = 60), newerCloudOld, profile("Remote", id = "c3", slot = 3)))
        assertEquals(listOf("Alpha", "Old", "Remote"), merged.map { it.displayName })
        assertEquals(ProfileInfo.STICK_LEFT_SENSITIVITY_DEFAULT_VALUE, merged[0].profileInfo.leftStickSensitivity)
        assertEquals(5, merged[1].profileInfo.leftStickSensitivity)
        assertEquals(0, merged[2].memorySlotIndex)
    }

    @Test
    fun `sync picks what to delete, drop and send`() {
        val remote = listOf(profile("Gone", id = "r1"), profile("Kept", id = "r2", updated = 5), profile("Renamed", id = "r3"))
        val deleted = listOf(profile("Gone"), profile("Never uploaded"))
        // A deleted profile that matches a remote one by name yields the remote's id, r1. A
        // deleted profile with no remote match is returned by getDeletedUnusedProfiles instead.
        assertEquals(listOf("r1"), ops.getDeletedProfiles(deleted, remote).map { it.profileId })
        assertEquals(listOf("Never uploaded"), ops.getDeletedUnusedProfiles(deleted, remote).map { it.displayName })

        val local = listOf(profile("Kept", id = "r2", updated = 9), profile("New"), profile("Removed remotely", id = "r9"),
            profile("On controller", slot = 1, id = "r8"), profile("Other name", id = "r3", updated = 0))
        // Removed remotely and On controller both have ids missing from the remote list, but slot
        // 1 keeps On controller.
        assertEquals(listOf("Removed remotely"), ops.getUnusedLocalProfiles(local, remote).map { it.displayName })
        // Kept goes up because 9 is newer than the remote's 5, New because it has no remote copy,
        // and On controller because it sits in a slot. Other name shares r3 with an equally old
        // remote copy and is left out.
        assertEquals(listOf("Kept", "New", "On controller"), ops.getNewUpdatedProfiles(local, remote).map { it.displayName })
    }
}
