/*
 * Drives one Bluetooth LE controller through a GattConnection: bonding and connecting, battery
 * notifications, reading the on-board profiles, and writing profile settings as small fixed-layout
 * byte packets. connect stores the Controller and creates the connection, which nearly every read
 * and write then dereferences with !!, so connect must succeed first. getProfiles parses the
 * device's profile block into Profile objects, sets firmwareVersion and refills onBoardProfiles,
 * so it must run before getFirmwareVersion. Each writer takes its target slot from
 * profile.memorySlotIndex and sends its packet through a GenericAccess helper, logging the reply
 * in hex. Battery level and connection state reach callers through two conflated broadcast
 * channels that the class owns.
 */
package com.daltanor.claire.core.repository

import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.content.Context
import com.daltanor.bluetooth.GenericAccess
import com.daltanor.bluetooth.HexUtils
import com.daltanor.bluetooth.core.ConnectionClosedException
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.bluetooth.core.extensions.deviceFor
import com.daltanor.claire.core.mapper.FirmwareDataMapper
import com.daltanor.claire.core.mapper.GameProfileInfoParser
import com.daltanor.claire.core.mapper.ble.ProfileNameParser
import com.daltanor.claire.core.mapper.ble.ProfileParser
import com.daltanor.claire.core.model.BUTTON_TYPE
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.ProfileInfo
import com.daltanor.claire.core.model.ProfileType
import com.daltanor.claire.core.model.game.GameEnumButton
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.math.BigInteger
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * connectionType is stored as given and only echoed back by getConnectionType; the two profile
 * parsers are kept in vars below rather than as constructor properties.
 */
class BLEDeviceRepository @Inject constructor(
    internal val ctx: Context,
    internal val bluetoothManager: BluetoothManager,
    private val connectionType: Int,
    profileNameParser: ProfileNameParser,
    profileParser: ProfileParser,
    private val gameProfileInfoParser: GameProfileInfoParser,
    private val btRepository: IBTRepository,
    private val firmwareDataMapper: FirmwareDataMapper
) : IDeviceRepository {

    /**
     * Turns the 10-byte record for slot index into a Profile. The shared parser is stateful, so
     * setIndex and setProfileName must precede apply for each record. Needs controller to be set
     * by connect, or the !! below throws.
     */
    private fun processProfile(index: Int, activeProfileId: Int, profileName: String, profileBytes: ByteArray) : Profile {
        newProfileParser.setIndex(index)
        newProfileParser.setProfileName(profileName)
        val rProfile = newProfileParser.apply(profileBytes)
        // activeProfileId from the device is 1-based while index is 0-based: index 0 is active
        // when the device reports 1.
        if(index + 1 == activeProfileId && rProfile != null)
            rProfile.isActive = true
        rProfile.controllerType = controller!!.controllerType
        // Seconds since the epoch, not milliseconds.
        rProfile.lastUpdated = System.currentTimeMillis() / 1000
        rProfile.isSyncedWithCloud = false
        rProfile.profileType = ProfileType.CLOUD

        return rProfile
    }

    /**
     * Copies the six game fields from the parsed game block into the given ProfileInfo in place
     * and returns that same object; if the parser yields null, the object is returned untouched.
     */
    private fun processGameProfile(profileInfo: ProfileInfo, profileBytes: ByteArray) : ProfileInfo {
        val rProfileInfo = gameProfileInfoParser.apply(profileBytes)
        if (rProfileInfo != null) {
            profileInfo.gameLeftSensitivity = rProfileInfo.gameLeftSensitivity
            profileInfo.gameRightSensitivity = rProfileInfo.gameRightSensitivity
            profileInfo.gameLeftStickSensitivity = rProfileInfo.gameLeftStickSensitivity
            profileInfo.gameRightStickSensitivity = rProfileInfo.gameRightStickSensitivity
            profileInfo.gameButtonAction = rProfileInfo.gameButtonAction
            profileInfo.gameButtonFunc = rProfileInfo.gameButtonFunc
        }
        return profileInfo
    }

    private fun getFormattedFWVersion(data: ByteArray) : String {
        return firmwareDataMapper.apply(data)
    }

    /**
     * Set by connect and read by processProfile for the controller type.
     */
    private var controller : Controller? = null
    /**
     * Internal so the connect-attempt helper classes can reach it; it is not reset to null by
     * disconnect.
     */
    internal var deviceConnection: GattConnection? = null
    /**
     * lateinit: filled only by getProfiles, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firmwareVersion : String
    /**
     * Standard Client Characteristic Configuration Descriptor; connect writes the
     * enable-notification value into it on the battery characteristic.
     */
    private val descriptorUUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    /**
     * Conflated, so subscribers see only the most recent battery reading.
     */
    private var batteryLevelChannel = ConflatedBroadcastChannel<Int>()
    /**
     * Handed to GattConnection.getInstance, which reports connection state changes into it.
     */
    internal var connectionStateChannel = ConflatedBroadcastChannel<CONNECTION_STATE>()
    /**
     * The same list instance is returned by getProfiles and emptied by clear, so callers holding
     * it see those changes.
     */
    private val onBoardProfiles = ArrayList<Profile>()
    private var newProfileNameParser = profileNameParser
    private var newProfileParser = profileParser

    override suspend fun getConnectionType(): Int {
        return connectionType
    }

    override suspend fun claimDeviceUsbAccess(isClaim: Boolean) {
        // Do nothing
    }

    override suspend fun getSerialNumber(): String {
        // The raw serial bytes are returned as a hex string, not decoded as text.
        val byteResponse = GenericAccess.readSerial(deviceConnection!!)
        return HexUtils.getString(byteResponse)
    }

    override suspend fun getFirmwareVersion(): String {
        return firmwareVersion
    }

    /**
     * Bonds first when needed, opens the connection within timeOut milliseconds, discovers
     * services and turns on battery notifications. Any cancellation, including a timeout,
     * disconnects and rethrows; other errors, such as a missing battery service or characteristic
     * from first, propagate without a disconnect.
     */
    override suspend fun connect(controller: Controller, timeOut: Long, isFirstTime: Boolean) {

        // Bonding is tried only on the first connection and only when the address is not bonded
        // yet; the fixed 5-second pause runs after the bond request.
        if (isFirstTime) {
            if (!btRepository.isDeviceBonded(controller.address)) {
                btRepository.bond(controller.address)
                delay(5_000)
            }
        }

        this.controller = controller

        // The connection object is created only once; later calls reuse it even if the controller
        // address differs.
        if (deviceConnection == null) {
            deviceConnection = GattConnection.getInstance(
                ctx,
                bluetoothManager.deviceFor(controller.address),
                connectionStateChannel,
            )
        }

        try {
            // The attempt object receives this repository and the controller; withTimeout cancels
            // it after timeOut milliseconds.
            withTimeout(timeOut, BLEDeviceRepositoryConnectAttempt(this, controller))
            Timber.i("Device is connected!")

            val discoveredServices = deviceConnection!!.discoverServices()
            Timber.i("Services discovered!")

            for (service in discoveredServices) Timber.d("Service found with UUID: ${service.uuid}")

            // first throws NoSuchElementException if the device has no battery service, ending
            // connect with that error.
            val batteryService = discoveredServices.first { it.uuid == GenericAccess.batteryServiceUuid }
            val batteryCharacteristic = batteryService.characteristics.first { it.uuid == GenericAccess.batteryCharUuid }

            // Enable Battery Notification initialize
            deviceConnection!!.setCharacteristicNotificationsEnabled(batteryCharacteristic, true)

            val batteryDescriptor = batteryCharacteristic.getDescriptor(descriptorUUID)
            batteryDescriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            deviceConnection!!.writeDescriptor(batteryDescriptor)
            Timber.i("Enabled Notification!")
        } catch (e: TimeoutCancellationException) {
            Timber.i("Connection timed out after $timeOut milliseconds!")
            deviceConnection!!.disconnect()
            throw e
        } catch (e: CancellationException) {
            deviceConnection!!.disconnect()
            throw e
        }
    }

    /**
     * Suspends while draining the notify channel and returns only when that channel closes; does
     * nothing when there is no connection.
     */
    override suspend fun listenToBatteryLevel() {
        deviceConnection?.let { deviceConnection ->

            val notifyChannel = deviceConnection.getNotifyChannel()

            notifyChannel?.consumeEach {
                // The first byte is read as unsigned, e.g. 0x64 gives 100 and 0xFF gives 255
                // rather than -1.
                batteryLevelChannel.offer(it.value[0].toInt() and 0xFF)
            }
        }
    }

    /**
     * This calls GattConnection disconnect and close methods.
     *
     * A [ConnectionClosedException] from either call is silently ignored.
     */
    override suspend fun disconnect() {
        disconnect(broadcastUpdate = false)
    }

    /**
     * With no connection both safe calls do nothing, but GattConnection.clear still runs.
     */
    override suspend fun disconnect(broadcastUpdate: Boolean) {

        // A ConnectionClosedException from disconnect returns at once, so close and clear are not
        // reached in that case.
        try {
            deviceConnection?.disconnect()
        } catch (e: ConnectionClosedException) {
            return
        }

        try {
            try {
                deviceConnection?.close(broadcastUpdate)
            } catch (e: ConnectionClosedException) {
            }

            // Runs after close; the outer catch covers a ConnectionClosedException thrown here.
            GattConnection.clear()
        } catch (e: ConnectionClosedException) {
        }
    }

    // Retries with a growing timeout, then makes one last attempt
    internal suspend fun retryConnection(device: Controller, timeOut: Long) {

        // With timeOut 2000 the three attempts get 2000, 4000 and 6000 ms. A timed-out attempt is
        // disconnected and the loop continues to the next attempt.
        for (index in 1..3) {
            try {
                withTimeout(index * timeOut, BLEDeviceRepositoryRetryConnectionAttempt(this, device))
            } catch (e: TimeoutCancellationException) {
                deviceConnection?.disconnect()
            }
        }
        // This attempt's timeout is not caught, so a TimeoutCancellationException here reaches the
        // caller.
        withTimeout(timeOut, BLEDeviceRepositoryRetryConnectionLastAttempt(this, device))
    }

    override fun isConnected(): Boolean {
        // Reports false when no connection exists yet.
        return deviceConnection?.isConnected() ?: false
    }

    override suspend fun connectionState() = connectionStateChannel

    override suspend fun resetProfiles() {
        val byteResponse = GenericAccess.resetProfiles(deviceConnection!!)
        Timber.i("resetProfiles: response: ${HexUtils.getString(byteResponse)}")
    }

    override suspend fun setActiveProfile(profile: Profile, memorySlotIndex: Int) {
        val byteResponse = GenericAccess.writeActiveProfile(deviceConnection!!, memorySlotIndex)
        Timber.i("setActiveProfile: response: ${HexUtils.getString(byteResponse)}")
    }

    /**
     * Writes a 20-byte packet: slot, the six key mappings, the left and right clutch
     * sensitivities, then 11 zero bytes (1 + 6 + 2 + 11 = 20). Each toByte keeps only the low 8
     * bits, e.g. 300 becomes 44.
     */
    override suspend fun setAssignActiveProfile(newProfile: Profile, memorySlotIndex: Int) {
        val buffer = ByteBuffer.allocate(20)
        buffer.put(memorySlotIndex.toByte())
        buffer.put(newProfile.profileInfo.keyMapping.M1.toByte())
        buffer.put(newProfile.profileInfo.keyMapping.M2.toByte())
        buffer.put(newProfile.profileInfo.keyMapping.M3.toByte())
        buffer.put(newProfile.profileInfo.keyMapping.M4.toByte())
        buffer.put(newProfile.profileInfo.keyMapping.START.toByte())
        buffer.put(newProfile.profileInfo.keyMapping.SELECT.toByte())
        buffer.put(newProfile.profileInfo.leftSensitivity.toByte())
        buffer.put(newProfile.profileInfo.rightSensitivity.toByte())
        // Zero padding
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())

        // The slot goes both in the first packet byte and as a separate argument.
        GenericAccess.writeAssignProfile(deviceConnection!!, memorySlotIndex, buffer.array(), newProfile.displayName)

        // Must be set before the calls below, which all take their target slot from
        // profile.memorySlotIndex.
        newProfile.memorySlotIndex = memorySlotIndex

        // Stick and game sensitivities are not in the 20-byte packet, so each is sent separately,
        // left then right.
        setAxisSensitivity(newProfile, PLACEMENT.LEFT)
        setAxisSensitivity(newProfile, PLACEMENT.RIGHT)
        setGameAxisSensitivity(newProfile, PLACEMENT.LEFT)
        setGameAxisSensitivity(newProfile, PLACEMENT.RIGHT)
        setGameClutchSensitivity(newProfile, PLACEMENT.LEFT)
        setGameClutchSensitivity(newProfile, PLACEMENT.RIGHT)
    }

    override suspend fun setProfileName(profile: Profile) {
        val byteResponse = GenericAccess.writeProfileName(deviceConnection!!, profile.displayName)
        Timber.i("setProfileName: response: ${HexUtils.getString(byteResponse)}")
    }

    /**
     * Writes a 9-byte packet: button id, 0, 16, 1, the mapped key, and four zero bytes. The slot
     * comes from profile.memorySlotIndex, so that must already point at the intended slot.
     */
    override suspend fun setKeyMapping(profile: Profile, buttonType: BUTTON_TYPE) {
        val buffer = ByteBuffer.allocate(9)
        when (buttonType) {
            BUTTON_TYPE.M1 -> buffer.put(0x10.toByte()) // id
            BUTTON_TYPE.M2 -> buffer.put(0x11.toByte()) // id
            BUTTON_TYPE.M3 -> buffer.put(0x12.toByte()) // id
            BUTTON_TYPE.M4 -> buffer.put(0x13.toByte()) // id
            BUTTON_TYPE.START ->buffer.put(0x2A.toByte()) // id
            BUTTON_TYPE.SELECT -> buffer.put(0x34.toByte()) // id
        }
        buffer.put(0.toByte()) // Unknown
        buffer.put(16.toByte()) // Length
        buffer.put(1.toByte()) // Unknown
        when (buttonType) {
            BUTTON_TYPE.M1 -> buffer.put(profile.profileInfo.keyMapping.M1.toByte())
            BUTTON_TYPE.M2 -> buffer.put(profile.profileInfo.keyMapping.M2.toByte())
            BUTTON_TYPE.M3 -> buffer.put(profile.profileInfo.keyMapping.M3.toByte())
            BUTTON_TYPE.M4 -> buffer.put(profile.profileInfo.keyMapping.M4.toByte())
            BUTTON_TYPE.START -> buffer.put(profile.profileInfo.keyMapping.START.toByte())
            BUTTON_TYPE.SELECT -> buffer.put(profile.profileInfo.keyMapping.SELECT.toByte())
        }
        buffer.put(0.toByte()) // Append empty byte
        buffer.put(0.toByte()) // Append empty byte
        buffer.put(0.toByte()) // Append empty byte
        buffer.put(0.toByte()) // Append empty byte

        val memorySlotIndex = profile.memorySlotIndex

        val byteResponse = GenericAccess.writeKeyMapping(deviceConnection!!, memorySlotIndex, buffer.array())
        Timber.i("setKeyMapping: response: ${HexUtils.getString(byteResponse)}")
    }

    // placement 1 == Left , 2 == Right.
    override suspend fun setClutchSensitivity(profile: Profile, placement: PLACEMENT) {
        val buffer = ByteBuffer.allocate(2)
        when (placement) {
            PLACEMENT.LEFT -> {
                buffer.put(0x01.toByte())
                buffer.put(profile.profileInfo.leftSensitivity.toByte())
            }
            PLACEMENT.RIGHT -> {
                buffer.put(0x02.toByte())
                buffer.put(profile.profileInfo.rightSensitivity.toByte())
            }
            else -> {}
        }

        val byteResponse = GenericAccess.writeClutchSensitivity(deviceConnection!!, profile.memorySlotIndex, buffer.array())
        Timber.i("setClutchSensitivity: response: ${HexUtils.getString(byteResponse)}")
    }

    /**
     * Same two-byte layout as setClutchSensitivity, with selectors 0x11 and 0x12 and the stick
     * sensitivity values.
     */
    override suspend fun setAxisSensitivity(profile: Profile, placement: PLACEMENT) {
        val buffer = ByteBuffer.allocate(2)
        when (placement) {
            PLACEMENT.LEFT -> {
                buffer.put(0x11.toByte())
                buffer.put(profile.profileInfo.leftStickSensitivity.toByte())
            }
            PLACEMENT.RIGHT -> {
                buffer.put(0x12.toByte())
                buffer.put(profile.profileInfo.rightStickSensitivity.toByte())
            }
            else -> {}
        }

        val byteResponse = GenericAccess.writeAxisSensitivity(deviceConnection!!, profile.memorySlotIndex, buffer.array())
        Timber.i("setAxisSensitivity: response: ${HexUtils.getString(byteResponse)}")
    }

    /**
     * Mirrors setClutchSensitivity but sends the game-mode values through the game clutch write.
     */
    override suspend fun setGameClutchSensitivity(
        profile: Profile,
        placement: PLACEMENT
    ) {
        val buffer = ByteBuffer.allocate(2)
        when (placement) {
            PLACEMENT.LEFT -> {
                buffer.put(0x01.toByte())
                buffer.put(profile.profileInfo.gameLeftSensitivity.toByte())
            }
            PLACEMENT.RIGHT -> {
                buffer.put(0x02.toByte())
                buffer.put(profile.profileInfo.gameRightSensitivity.toByte())
            }
            else -> {}
        }
        val byteResponse = GenericAccess.writeGameClutchSensitivity(deviceConnection!!, profile.memorySlotIndex, buffer.array())
        Timber.i("setGameClutchSensitivity: response: ${HexUtils.getString(byteResponse)}")
    }

    /**
     * Mirrors setAxisSensitivity but sends the game-mode stick values through the game axis write.
     */
    override suspend fun setGameAxisSensitivity(
        profile: Profile,
        placement: PLACEMENT
    ) {
        val buffer = ByteBuffer.allocate(2)
        when (placement) {
            PLACEMENT.LEFT -> {
                buffer.put(0x11.toByte())
                buffer.put(profile.profileInfo.gameLeftStickSensitivity.toByte())
            }
            PLACEMENT.RIGHT -> {
                buffer.put(0x12.toByte())
                buffer.put(profile.profileInfo.gameRightStickSensitivity.toByte())
            }
            else -> {}
        }
        val byteResponse = GenericAccess.writeGameAxisSensitivity(deviceConnection!!, profile.memorySlotIndex, buffer.array())
        Timber.i("setGameAxisSensitivity: response: ${HexUtils.getString(byteResponse)}")
    }

    /**
     * Sends one mapping write per button, in GameEnumButton declaration order, all to the
     * profile's current memorySlotIndex; the writes run one after another.
     */
    override suspend fun setGameButtonMapping(profile: Profile) {
        val action = profile.profileInfo.gameButtonAction
        val func = profile.profileInfo.gameButtonFunc

        var actionStr: String = "0"
        var funcInt = 0

        // The last entry is skipped
        for (btn in GameEnumButton.values().dropLast(1)) {
            when(btn) {
                GameEnumButton.BUTTON_A -> {
                    actionStr = action.buttonA
                    funcInt = func.buttonA
                }
                GameEnumButton.BUTTON_B -> {
                    actionStr = action.buttonB
                    funcInt = func.buttonB
                }
                GameEnumButton.BUTTON_X -> {
                    actionStr = action.buttonX
                    funcInt = func.buttonX
                }
                GameEnumButton.BUTTON_Y -> {
                    actionStr = action.buttonY
                    funcInt = func.buttonY
                }
                GameEnumButton.LONG_PRESS_A -> {
                    actionStr = action.longPressA
                    funcInt = func.longPressA
                }
                GameEnumButton.LONG_PRESS_B -> {
                    actionStr = action.longPressB
                    funcInt = func.longPressB
                }
                GameEnumButton.LONG_PRESS_X -> {
                    actionStr = action.longPressX
                    funcInt = func.longPressX
                }
                GameEnumButton.LONG_PRESS_Y -> {
                    actionStr = action.longPressY
                    funcInt = func.longPressY
                }
                GameEnumButton.DPAD_UP -> {
                    actionStr = action.dpadUp
                    funcInt = func.dpadUp
                }
                GameEnumButton.DPAD_DOWN -> {
                    actionStr = action.dpadDown
                    funcInt = func.dpadDown
                }
                GameEnumButton.DPAD_LEFT -> {
                    actionStr = action.dpadLeft
                    funcInt = func.dpadLeft
                }
                GameEnumButton.DPAD_RIGHT -> {
                    actionStr = action.dpadRight
                    funcInt = func.dpadRight
                }
                GameEnumButton.HYPER_SHIFT_PLUS_A -> {
                    actionStr = action.hyperShiftPlusA
                    funcInt = func.hyperShiftPlusA
                }
                GameEnumButton.HYPER_SHIFT_PLUS_B -> {
                    actionStr = action.hyperShiftPlusB
                    funcInt = func.hyperShiftPlusB
                }
                GameEnumButton.HYPER_SHIFT_PLUS_X -> {
                    actionStr = action.hyperShiftPlusX
                    funcInt = func.hyperShiftPlusX
                }
                GameEnumButton.HYPER_SHIFT_PLUS_Y -> {
                    actionStr = action.hyperShiftPlusY
                    funcInt = func.hyperShiftPlusY
                }
                GameEnumButton.L1 -> {
                    actionStr = action.l1
                    funcInt = func.l1
                }
                GameEnumButton.R1 -> {
                    actionStr = action.r1
                    funcInt = func.r1
                }
                GameEnumButton.L2 -> {
                    actionStr = action.l2
                    funcInt = func.l2
                }
                GameEnumButton.R2 -> {
                    actionStr = action.r2
                    funcInt = func.r2
                }
                GameEnumButton.L3 -> {
                    actionStr = action.l3
                    funcInt = func.l3
                }
                GameEnumButton.R3 -> {
                    actionStr = action.r3
                    funcInt = func.r3
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_LEFT -> {
                    actionStr = action.leftAnalogStickMoveLeft
                    funcInt = func.leftAnalogStickMoveLeft
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_RIGHT -> {
                    actionStr = action.leftAnalogStickMoveRight
                    funcInt = func.leftAnalogStickMoveRight
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_UP -> {
                    actionStr = action.leftAnalogStickMoveUp
                    funcInt = func.leftAnalogStickMoveUp
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_DOWN -> {
                    actionStr = action.leftAnalogStickMoveDown
                    funcInt = func.leftAnalogStickMoveDown
                }
                GameEnumButton.M1 -> {
                    actionStr = action.m1
                    funcInt = func.m1
                }
                GameEnumButton.M2 -> {
                    actionStr = action.m2
                    funcInt = func.m2
                }
                GameEnumButton.M3 -> {
                    actionStr = action.m3
                    funcInt = func.m3
                }
                GameEnumButton.M4 -> {
                    actionStr = action.m4
                    funcInt = func.m4
                }
                GameEnumButton.START -> {
                    actionStr = action.start
                    funcInt = func.start
                }
                GameEnumButton.SELECT -> {
                    actionStr = action.select
                    funcInt = func.select
                }
                else -> {}
            }
            // Each button gets its own write carrying its buttonId, so a profile costs one write
            // for every enum entry but the last.
            setGameButtonMapping(profile.memorySlotIndex, actionStr, funcInt, btn.buttonId)
        }
    }

    /**
     * Writes a 12-byte packet: buttonId, 0, 16, 8, funcId, six action bytes, and a final 0 (5 + 6
     * + 1 = 12).
     */
    override suspend fun setGameButtonMapping(
        memorySlotIndex: Int,
        actions: String,
        funcId: Int,
        buttonId: Int
    ) {
        val buffer = ByteBuffer.allocate(12)
        buffer.put(buttonId.toByte())
        buffer.put(0.toByte()) // unknown
        buffer.put(16.toByte()) // value length
        buffer.put(8.toByte()) // unknown
        buffer.put(funcId.toByte())


        // Stays all zeros unless both conditions below hold, so any other function sends six zero
        // action bytes.
        var actionByte = ByteArray(6)

        // The action string must be exactly 48 characters, which is six groups of 8 binary digits.
        // Each group is parsed in base 2, e.g. "00000101" gives 5 and "11111111" gives 255, stored
        // as byte -1. A character other than 0 or 1 makes BigInteger throw NumberFormatException.
        if (actions.length == 48 && funcId == GameEnumButtonFunc.GAME_ACTION.funcId) {
            actionByte[0] = BigInteger(actions.substring(0, 8), 2).toByte()
            actionByte[1] = BigInteger(actions.substring(8, 16), 2).toByte()
            actionByte[2] = BigInteger(actions.substring(16, 24), 2).toByte()
            actionByte[3] = BigInteger(actions.substring(24, 32), 2).toByte()
            actionByte[4] = BigInteger(actions.substring(32, 40), 2).toByte()
            actionByte[5] = BigInteger(actions.substring(40, 48), 2).toByte()
        }

        // Append binary string where funcId = game_action
        buffer.put(actionByte)

        buffer.put(0.toByte()) // unknown


        val byteResponse = GenericAccess.writeGameButtonMapping(deviceConnection!!, memorySlotIndex, buffer.array())
        Timber.i("setGameButtonMapping: response: ${HexUtils.getString(byteResponse)}")
    }

    override suspend fun setNormalMode() {
        GenericAccess.writeNormalMode(deviceConnection!!)
    }

    override suspend fun setDriverMode() {
        GenericAccess.writeDriverMode(deviceConnection!!)
    }

    override suspend fun batteryLevel(): ConflatedBroadcastChannel<Int> {
        return batteryLevelChannel
    }

    /**
     * Reads the battery once, as an unsigned first byte; an empty reply throws an index exception.
     */
    override suspend fun currentBatteryLevel(): Int {
        val byteResponse = GenericAccess.readBattery(deviceConnection!!)
        return byteResponse[0].toInt() and 0xFF
    }

    // Basically controller profiles
    override suspend fun getProfiles(): List<Profile> {
        // The number of parsed names decides how many profile records are read below.
        val profileGroupNameByte = GenericAccess.readProfileName(deviceConnection!!)
        val profileGroupNameArray = newProfileNameParser.apply(profileGroupNameByte)

        val profileDataByte = GenericAccess.readProfileData(deviceConnection!!)

        // Bytes 0 to 3 hold the firmware version; byte 4 is skipped, and byte 5 holds the 1-based
        // active profile id.
        val firmwareVersionByte = profileDataByte.copyOfRange(0, 4)
        firmwareVersion = getFormattedFWVersion(firmwareVersionByte)

        val activeProfileIdByte = profileDataByte.copyOfRange(5,6)
        // toInt keeps the sign, so a byte above 127 gives a negative id that matches no profile.
        val activeProfileId = activeProfileIdByte[0].toInt()

        onBoardProfiles.clear()

        // Profile records start at offset 6 and are 10 bytes each: record i spans bytes 6 + 10i up
        // to 16 + 10i, e.g. i = 2 covers bytes 26 to 35. copyOfRange throws if the data is shorter
        // than the name count implies.
        var start = 6
        var end = start + 10

        lateinit var tmpProfileBytes: ByteArray
        for( i in profileGroupNameArray.indices) {
            val tmpProfileByte = profileDataByte.copyOfRange( start, end)

            val rProfile = processProfile(i, activeProfileId, profileGroupNameArray[i], tmpProfileByte)
            // Game data is fetched per profile using the memorySlotIndex on the Profile returned
            // by processProfile, so this makes one extra device read per profile.
            tmpProfileBytes = deviceConnection?.let {
                GenericAccess.readGameProfileData(
                    it, rProfile.memorySlotIndex)
            }!!
            // The game fields are merged into the existing ProfileInfo rather than replacing it.
            rProfile.profileInfo = processGameProfile( rProfile.profileInfo, tmpProfileBytes)

            onBoardProfiles.add(rProfile)
            start += 10
            end = start + 10
        }
        Timber.i("getProfiles: Profile bytes: ${HexUtils.getString(profileDataByte)}")
        // Logs only the game bytes of the last profile read in the loop.
        Timber.i("getProfiles: Game profile bytes - filtered all: ${HexUtils.getString(tmpProfileBytes)}")

        return onBoardProfiles
    }

    /**
     * Empties the list that getProfiles returned, not a copy of it.
     */
    override suspend fun clear() {
        onBoardProfiles.clear()
    }
}
