package com.daltanor.claire.core.repository

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.model.BUTTON_TYPE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.platform.DisconnectDeviceUsecase
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.ui.detail.usecase.RemapButton
import com.daltanor.claire.ui.detail.usecase.RemapGameButton
import com.daltanor.claire.core.model.game.GameEnumButton
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import com.daltanor.claire.ui.detail.usecase.SetStickSensitivity
import com.daltanor.claire.ui.home.AssignProfile
import com.daltanor.claire.ui.home.CreateProfile
import com.daltanor.claire.ui.home.GetBatteryLevelUsecase
import com.daltanor.claire.core.interactor.BroadcastUseCase
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import com.daltanor.claire.ui.pair.ConnectDeviceUsecase
import com.daltanor.claire.ui.pair.GetScanResultsUsecase
import com.daltanor.claire.ui.pair.MergeProfileUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.controller.StandInController

/** Pairing and editing through the app's use cases, down to the controller stand-in over BLE or USB. */
@RunWith(RobolectricTestRunner::class)
class ControllerLinkTest {

    /**
     * Casts straight to Right, so a use case that returns Left throws a ClassCastException here
     * and fails the test at the call that went wrong.
     */
    private fun <T : Any> Either<Failure, T>.value(): T = (this as Either.Right<T>).b

    /** Scan, connect and merge the controller's profiles into the database, as the pairing screen does. */
    private fun pair(link: ControllerLink): Controller {
        val controller = link.drive { GetScanResultsUsecase(link.scannerFactory).run(UseCase.None()) }.value().single()
        // The connect result is unwrapped only so that a Left fails here; its value is discarded.
        link.drive { ConnectDeviceUsecase(link.deviceFactory, link.controllers, link.prefs).run(ConnectDeviceUsecase.Params(controller)) }.value()
        assertTrue(link.drive {
            MergeProfileUseCase(link.deviceFactory, link.controllers, link.profiles, link.cloud, ProfileOperations())
                .run(MergeProfileUseCase.Params(controller))
        }.value())
        // The connection type saved in prefs must match the number the link was built with.
        assertEquals(link.type, link.prefs.getConnectionType())
        return controller
    }

    /**
     * single() needs exactly one profile under "CONTROLLER_T1"; once CreateProfile adds another,
     * tests look profiles up by name instead.
     */
    private fun stored(link: ControllerLink): Profile = link.drive { link.profiles.getProfiles("CONTROLLER_T1") }.single()

    @Test
    fun `scan, connect over BLE and read the controller's profiles`() {
        val link = ControllerLink(1)
        val standIn = StandInController().attachBluetooth(link.context)
        // Firmware key 0x11 surfaces as keyMapping.M2 and gameSensitivity[17] as
        // gameLeftStickSensitivity, as the asserts below check.
        standIn.firmware.profile(1).apply { name = "Sniper"; keys[0x11] = 0x2C; gameSensitivity[17] = 73 }

        val controller = pair(link)

        assertEquals(standIn.address, controller.address)
        assertTrue(controller.isPairingMode)
        val profile = stored(link)
        assertEquals("Sniper", profile.displayName)
        assertEquals(1, profile.memorySlotIndex)
        assertEquals(0x2C, profile.profileInfo.keyMapping.M2)
        assertEquals(73, profile.profileInfo.gameLeftStickSensitivity)
        val registered = link.drive { link.controllers.get() }!!
        assertEquals("1.3.0.7", registered.firmwareVersion)
        // The registered serial is the firmware serial's bytes as uppercase hex, two digits each;
        // for example "AB" gives 0x41 and 0x42, so "4142". The USB test instead expects the raw
        // serial.
        assertEquals(standIn.firmware.serial.toByteArray().joinToString("") { "%02X".format(it) }, registered.serialNumber)
        // The level is read right after pairing, before any setBatteryLevel call.
        assertEquals(80, link.drive { link.deviceFactory.repository.currentBatteryLevel() })
    }

    @Test
    fun `scan, connect over USB and read the controller's profile`() {
        val link = ControllerLink(2)
        val standIn = StandInController().plugUsb(link.context)
        standIn.firmware.profile(1).apply {
            name = "Racer"; keys[0x34] = 0x3C; sensitivity[2] = 42; gameSensitivity[1] = 21
            // Game button 0x10 holds a seven-byte value whose first byte, 55, is the function id
            // read back as gameButtonFunc.m1.
            gameButtons[0x10] = byteArrayOf(55, 0, 0, 0, 0, 0, 0) // M1: left stick clutch
        }

        val controller = pair(link)

        assertEquals("Raiju Mobile", controller.displayName)
        val profile = stored(link)
        assertEquals("Racer", profile.displayName)
        assertEquals(0x3C, profile.profileInfo.keyMapping.SELECT)
        assertEquals(42, profile.profileInfo.rightSensitivity)
        assertEquals(21, profile.profileInfo.gameLeftSensitivity)
        assertEquals(55, profile.profileInfo.gameButtonFunc.m1)
        assertEquals(standIn.firmware.serial, link.drive { link.controllers.get() }!!.serialNumber)
    }

    @Test
    fun `a key remap, an M-button function and a stick sensitivity change reach the controller`() {
        val link = ControllerLink(1)
        val standIn = StandInController().attachBluetooth(link.context)
        pair(link)
        val profile = stored(link)

        // Only the in-memory profile is edited; the RemapButton call below carries the change to
        // the controller and the database.
        profile.profileInfo.keyMapping.M1 = 0x3B
        assertTrue(link.drive { RemapButton(link.deviceFactory, link.profiles, link.cloud).run(RemapButton.Params(profile, BUTTON_TYPE.M1)) }.value())
        profile.profileInfo.leftStickSensitivity = 64
        assertTrue(link.drive { SetStickSensitivity(link.deviceFactory, link.profiles).run(SetStickSensitivity.Params(profile, PLACEMENT.LEFT)) }.value())

        assertTrue(link.drive {
            // Unlike the other two use cases, this one takes the button id and function id as
            // parameters instead of reading them from the profile.
            RemapGameButton(link.deviceFactory, link.profiles, link.cloud, GameProfileOperations(link.context)).run(
                RemapGameButton.Params(profile, GameEnumButton.M2.buttonId, GameEnumButtonFunc.CLUTCH_RIGHT_ANALOG_STICK.funcId))
        }.value())

        // M1 lands at key 0x10, M2's game function in byte 0 of gameButtons[0x11], and left stick
        // sensitivity at sensitivity[17].
        assertEquals(0x3B, standIn.firmware.profile(1).keys[0x10])
        assertEquals(GameEnumButtonFunc.CLUTCH_RIGHT_ANALOG_STICK.funcId, standIn.firmware.profile(1).gameButtons.getValue(0x11)[0].toInt())
        assertEquals(64, standIn.firmware.profile(1).sensitivity[17])
        // Reads the database again, which shows the remap was saved as well as sent.
        assertEquals(0x3B, stored(link).profileInfo.keyMapping.M1)
    }

    @Test
    fun `assigning a profile writes it into the controller's slot`() {
        val link = ControllerLink(1)
        val standIn = StandInController().attachBluetooth(link.context)
        pair(link)
        // The result is not checked; if creation failed, the !! on the next lookup fails the test.
        link.drive { CreateProfile(link.profiles, link.controllers, link.cloud).run(CreateProfile.Params("Custom")) }
        val custom = link.drive { link.profiles.getProfilesByName("CONTROLLER_T1", "Custom") }!!
        custom.profileInfo.apply { keyMapping.M3 = 0x3D; leftSensitivity = 33; rightStickSensitivity = 61; gameRightSensitivity = 12 }
        // The profile merged from slot 1 is found under the name "Profile 1", since this firmware
        // slot was given no name.
        val onBoard = link.drive { link.profiles.getProfilesByName("CONTROLLER_T1", "Profile 1") }!!

        // Writes custom into onBoard's slot; keys[0x12] is M3, sensitivity[1] and [18] are left
        // and right stick, and gameSensitivity[2] is game right.
        assertTrue(link.drive { AssignProfile(link.profiles, link.deviceFactory).run(AssignProfile.Params(custom, onBoard)) }.value())

        standIn.firmware.profile(1).apply {
            assertEquals("Custom", name)
            assertEquals(0x3D, keys[0x12])
            assertEquals(33, sensitivity[1])
            assertEquals(61, sensitivity[18])
            assertEquals(12, gameSensitivity[2])
        }
        // After assignment the database records the custom profile in slot 1.
        assertEquals(1, link.drive { link.profiles.getProfilesByName("CONTROLLER_T1", "Custom") }!!.memorySlotIndex)
    }

    @Test
    fun `battery level notifications reach the battery use case`() {
        val link = ControllerLink(1)
        val standIn = StandInController().attachBluetooth(link.context)
        pair(link)
        // The callback may add from another thread while the test loop reads, hence a
        // copy-on-write list.
        val levels = CopyOnWriteArrayList<Int>()
        val batteryLevel = GetBatteryLevelUsecase(link.deviceFactory)

        batteryLevel(BroadcastUseCase.None()) { levels.add(it) }
        // Resends 42 every 20 ms until a level arrives, covering the time before the subscription
        // starts listening.
        link.drive { while (levels.isEmpty()) { standIn.setBatteryLevel(42); delay(20) } }
        // Cancels before asserting so no further callbacks change the list.
        batteryLevel.cancel()

        // Repeated sends can deliver more than one level, so only the last is checked.
        assertEquals(42, levels.last())
    }

    @Test
    fun `a controller out of reach fails the connection`() {
        val link = ControllerLink(1)
        val standIn = StandInController().attachBluetooth(link.context)
        val controller = link.drive { GetScanResultsUsecase(link.scannerFactory).run(UseCase.None()) }.value().single()
        // Made unreachable after the scan, so the device is found but the connection attempt
        // fails.
        standIn.reachable = false

        val result = link.drive { ConnectDeviceUsecase(link.deviceFactory, link.controllers, link.prefs).run(ConnectDeviceUsecase.Params(controller)) }

        // The Left must carry Failure.ConnectionFailed specifically, not just any failure.
        assertTrue((result as Either.Left).a is Failure.ConnectionFailed)
        assertEquals(false, link.deviceFactory.repository.isConnected())
    }

    @Test
    fun `a USB controller's connection state follows its connect and disconnect`() {
        val link = ControllerLink(2)
        StandInController().plugUsb(link.context)
        pair(link)
        val states = CopyOnWriteArrayList<CONNECTION_STATE>()
        val connectionState = GetConnectionState(link.deviceFactory)

        connectionState(BroadcastUseCase.None()) { states.add(it) }
        // On timeout withTimeoutOrNull returns null instead of throwing, so an empty list fails
        // the assertion below.
        link.drive { withTimeoutOrNull(5_000) { while (states.isEmpty()) delay(20) } }
        // Exactly one CONNECTED state is expected after pairing, with no duplicates.
        assertEquals(listOf(CONNECTION_STATE.CONNECTED), states)
        // Passes the same type number, 2, that the link was built with.
        link.drive { DisconnectDeviceUsecase(link.deviceFactory, link.app).run(DisconnectDeviceUsecase.Params(2)) }
        // Waits for a second state, the one the disconnect should produce.
        link.drive { withTimeoutOrNull(5_000) { while (states.size < 2) delay(20) } }
        connectionState.cancel()

        assertEquals(CONNECTION_STATE.DISCONNECTED, states.last())
    }

    @Test
    fun `a USB controller that never connected disconnects`() {
        val link = ControllerLink(2)
        StandInController().plugUsb(link.context)

        // Disconnecting a controller that was plugged in but never paired still returns true and
        // leaves the repository disconnected.
        assertTrue(link.drive { DisconnectDeviceUsecase(link.deviceFactory, link.app).run(DisconnectDeviceUsecase.Params(2)) }.value())
        assertEquals(false, link.deviceFactory.repository.isConnected())
    }
}
