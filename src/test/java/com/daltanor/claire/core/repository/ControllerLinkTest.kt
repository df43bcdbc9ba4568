package com.daltanor.claire.core.repository

import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.ui.pair.GetScanResultsUsecase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.controller.StandInController

@RunWith(RobolectricTestRunner::class)
class ControllerLinkTest {

    private fun scanAndConnect(link: ControllerLink): Controller {
        val found = link.drive { GetScanResultsUsecase(link.scannerFactory).run(UseCase.None()) }
        val controller = (found as Either.Right).b.single()
        link.drive { link.deviceFactory.repository.connect(controller, 10_000, true) }
        return controller
    }

    @Test
    fun `scan, connect over BLE and read the controller's profiles`() {
        val standIn = StandInController().attachBluetooth(ControllerLink(1).context)
        standIn.firmware.profile(1).apply { name = "Sniper"; keys[0x11] = 0x2C; gameSensitivity[17] = 73 }
        val link = ControllerLink(1)

        val controller = scanAndConnect(link)
        assertEquals(standIn.address, controller.address)
        assertTrue(controller.isPairingMode)
        val repository = link.deviceFactory.repository
        val profile = link.drive { repository.getProfiles() }.single()

        assertEquals("Sniper", profile.displayName)
        assertEquals(0x2C, profile.profileInfo.keyMapping.M2)
        assertEquals(73, profile.profileInfo.gameLeftStickSensitivity)
        assertTrue(profile.isActive)
        assertEquals("1.3.0.7", link.drive { repository.getFirmwareVersion() })
        assertEquals(standIn.firmware.serial.toByteArray().joinToString("") { "%02X".format(it) },
            link.drive { repository.getSerialNumber() })
        assertEquals(80, link.drive { repository.currentBatteryLevel() })
    }

    @Test
    fun `scan, connect over USB and read the controller's profile`() {
        val standIn = StandInController().plugUsb(ControllerLink(2).context)
        standIn.firmware.profile(1).apply { name = "Racer"; keys[0x34] = 0x3C; sensitivity[2] = 42; gameSensitivity[1] = 21 }
        val link = ControllerLink(2)

        val controller = scanAndConnect(link)
        assertEquals("Raiju Mobile", controller.displayName)
        val repository = link.deviceFactory.repository
        val profile = link.drive { repository.getProfiles() }.single()

        assertEquals("Racer", profile.displayName)
        assertEquals(0x3C, profile.profileInfo.keyMapping.SELECT)
        assertEquals(42, profile.profileInfo.rightSensitivity)
        assertEquals(21, profile.profileInfo.gameLeftSensitivity)
        assertEquals("1.3.0.7", link.drive { repository.getFirmwareVersion() })
        assertEquals(standIn.firmware.serial, link.drive { repository.getSerialNumber() })
    }
}
