/*
 * Maps a ProfileEntity to a Profile and back through ProfileDataMapper, and checks that the
 * controller model, key mapping, stick values and game values survive both ways.
 */
package com.daltanor.claire.core.mapper.db

import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.database.entity.ProfileEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileDataMapperTest {

    /**
     * A single ControllerTypeDataMapper feeds both the ControllerTypeHelper and the
     * ProfileDataMapper.
     */
    private val mapper = ControllerTypeDataMapper().let { ProfileDataMapper(ControllerTypeHelper(it), it) }

    @Test
    fun `entity to profile and back keeps keys, sensitivities and game buttons`() {
        val entity = ProfileEntity(id = 7, profileId = "p-7", name = "Alpha", displayName = "Alpha", isActive = true,
            controllerModel = "CONTROLLER_T2", memorySlotIndex = 1, type = 0, isSyncedWithCloud = true, lastUpdated = 99)
        entity.profileInfoEntity.apply {
            keyMappingEntity.m1 = 0x22
            keyMappingEntity.m5 = 0x2A
            keyMappingEntity.m6 = 0x34
            leftStickSensitivity = 42
            gameRightStickSensitivity = 17
            gameButtonActionEntity.l1 = "1".padEnd(48, '0')
            gameButtonPriorityEntity.l1 = "2".padEnd(48, '0')
            gameButtonFuncEntity.m3 = 56
        }

        val profile = mapper.transform(entity)!!
        assertEquals("Claire T2", profile.controllerType.displayName)
        assertTrue(profile.isAssigned && profile.isActive && profile.isSyncedWithCloud)
        // The entity's m1, m5 and m6 slots come out as M1, START and SELECT in the profile's key
        // mapping.
        assertEquals(listOf(0x22, 0x2A, 0x34), profile.profileInfo.keyMapping.let { listOf(it.M1, it.START, it.SELECT) })
        assertEquals(56, profile.profileInfo.gameButtonFunc.m3)

        val back = mapper.transform(profile)!!
        // The mapped-back entity must equal the original in every constructor property except
        // type, which comes back as 2 where the entity had 0.
        assertEquals(entity.copy(type = 2), back)
        // A null entity maps to null rather than throwing.
        assertNull(mapper.transform(null as ProfileEntity?))
    }
}
