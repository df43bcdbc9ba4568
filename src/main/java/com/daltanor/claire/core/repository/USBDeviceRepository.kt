/*
 * Drives a controller attached over USB by exchanging fixed-size control-transfer packets with it.
 * connect looks the device up, waits for the first permission state and, once granted, opens it
 * and claims interface 0; every later command is a sendCommand write followed by a getResponse
 * read, so commands are expected to run one at a time. Reads build a single Profile from
 * key-mapping, name, sensitivity, active-index and game-profile replies through the injected
 * parsers, while writes split a Profile into one packet per setting. Connection changes are
 * published on a conflated channel, and parsed profiles are kept in one reused list.
 */
package com.daltanor.claire.core.repository

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import com.daltanor.bluetooth.HexUtils
import com.daltanor.claire.core.exception.FailureException
import com.daltanor.claire.core.mapper.FirmwareDataMapper
import com.daltanor.claire.core.mapper.GameProfileInfoParser
import com.daltanor.claire.core.mapper.ble.ProfileParser
import com.daltanor.claire.core.model.BUTTON_TYPE
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.PERMISSION_STATE
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.ProfileInfo
import com.daltanor.claire.core.model.ProfileType
import com.daltanor.claire.core.model.game.GameEnumButton
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import java.math.BigInteger
import java.nio.ByteBuffer
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Each method below either talks to the device through deviceConnection or reports state held in
 * the fields. Permission and cable events come from usbRepository, and the three mappers turn
 * reply bytes into model objects.
 */
class USBDeviceRepository @Inject constructor(
        private val usbManager: UsbManager,
        private val connectionType: Int,
        private val usbRepository: IUSBRepository,
        private val profileParser: ProfileParser,
        private val gameProfileInfoParser: GameProfileInfoParser,
        private var firmwareDataMapper: FirmwareDataMapper
) : IDeviceRepository {

    /**
     * Set only when permission is granted and reset to null on failure; processProfile
     * dereferences it with !!, so getProfiles before a granted connect throws
     * NullPointerException.
     */
    private var controller: Controller? = null
    /**
     * True only after the interface has been claimed; it is cleared by disconnect, by a denied
     * permission and by the cable watcher in connectionState.
     */
    private var isConnect = false
    private var device: UsbDevice? = null
    /**
     * Assigned only in the GRANTED branch of connect together with deviceConnection; any command
     * sent before that throws UninitializedPropertyAccessException, which is why disconnect and
     * claimDeviceUsbAccess check isInitialized first.
     */
    private lateinit var usbInterface: UsbInterface
    private lateinit var deviceConnection: UsbDeviceConnection

    /**
     * The USB link reports a constant full battery instead of querying the device.
     */
    override suspend fun currentBatteryLevel(): Int {
        return 100
    }

    override suspend fun listenToBatteryLevel() {
    }

    override suspend fun getConnectionType(): Int = connectionType

    override suspend fun connect(controller: Controller, timeOut: Long, isFirstTime: Boolean) {
        // UsbManager.deviceList is keyed by the system device name, so controller.name has to hold
        // that name for the lookup to succeed.
        device = usbManager.deviceList[controller.name]

        // An unknown device resets state and throws before any permission request is made.
        if (device == null) {
            isConnect = false
            this.controller = null
            throw FailureException.UsbConnectionFailed()
        }

        // onCreate runs before requestPermission so that the permission stream subscribed to below
        // is ready.
        usbRepository.onCreate()
        usbRepository.requestPermission(device!!)

        // The loop handles only the first emitted permission state and then returns, so later
        // permission changes are not observed by this call.
        usbRepository.getPermissionStateStateLiveData().openSubscription().apply {
            try {
                for (item in this) {
                    when (item) {
                        PERMISSION_STATE.GRANTED -> {

                            this@USBDeviceRepository.controller = controller

                            // Must be claim to get interface.
                            usbInterface = device!!.getInterface(0)
                            // openDevice needs the permission granted above; the interface is
                            // claimed with force set to true so the connection can take it even if
                            // a kernel driver holds it.
                            deviceConnection = usbManager.openDevice(device)
                            deviceConnection.claimInterface(usbInterface, true)
                            isConnect = true

                            // Offering to the conflated channel means subscribers that join later
                            // still receive CONNECTED as the latest value.
                            connectionState.offer(CONNECTION_STATE.CONNECTED)
                        }
                        PERMISSION_STATE.DENIED -> {
                            isConnect = false
                            this@USBDeviceRepository.controller = null

                            // Throwing inside the loop still runs the finally block, so the
                            // subscription is cancelled on failure as well.
                            throw FailureException.UsbConnectionFailed()
                        }
                    }
                    // This return follows whatever the first state was; if the stream emits a
                    // state other than GRANTED or DENIED, connect ends without connecting and
                    // without throwing.
                    return
                }
            } finally {
                // Cancelling releases the subscription whether connect returned or threw.
                cancel()
            }
        }
    }

    override suspend fun disconnect() = disconnect(false)

    override suspend fun disconnect(broadcastUpdate: Boolean) {
        // The connection exists only if a GRANTED event was handled, so releasing is skipped
        // otherwise.
        if (this::deviceConnection.isInitialized) {
            deviceConnection.releaseInterface(usbInterface)
            deviceConnection.close()
        }

        // The state is marked disconnected and DISCONNECTED is offered even when no connection was
        // ever opened; controller and device keep their values.
        isConnect = false
        connectionState.offer(CONNECTION_STATE.DISCONNECTED)
    }

    override fun isConnected(): Boolean = isConnect

    /**
     * Every call launches another watcher in the caller's coroutine context and returns at once
     * with the shared channel.
     */
    override suspend fun connectionState(): ConflatedBroadcastChannel<CONNECTION_STATE> {

        // a detached cable disconnects the controller; the watch ends with the caller's job, as the inline loop did
        CoroutineScope(coroutineContext).launch {
            (usbRepository.getUsbConnectionStateLiveData()).run {

                openSubscription().apply {
                    try {
                        for (item in this) {

                            // Only DISCONNECTED is acted on and other states are ignored; break
                            // ends this watcher at the first detach, so watching again after a
                            // reconnect requires another call.
                            if (item == CONNECTION_STATE.DISCONNECTED) {
                                isConnect = false
                                connectionState.offer(item)
                                break
                            }
                        }
                    } finally {
                        cancel()

                    }
                }
            }
        }

        // Callers all receive the same conflated channel, so a new subscriber sees only the most
        // recent state.
        return connectionState
    }

    override suspend fun getSerialNumber(): String {

        val deFaultData = 0.toByte()

        // Builds the common 48-byte request: a zero, the transaction id, two remaining-packet
        // bytes, a zero, data size 38, one more byte at offset 6, and the command id at offset 7;
        // ByteBuffer.allocate zero-fills, so every byte not written stays 0.
        val bytes = ByteBuffer.allocate(48).apply {
            put(deFaultData)
            put(1)              //Transaction ID

            put(deFaultData)    // Remaining packets
            put(deFaultData)    //Remaining packets
            put(deFaultData)
            put(38)             //Data size
            put(0)

            put(0x82.toByte())  //Command ID ; 0x82 for serial number
        }.array()

        Timber.i("getSerialNumber: command: ${HexUtils.getString(bytes)}")

        sendCommand(bytes)
        val readValue = getResponse()
        Timber.i("getSerialNumber: response: ${HexUtils.getString(readValue)}")

        // The reply's first byte must be 0x02; any other status, including an all-zero buffer when
        // nothing was read, yields an empty string.
        return if (readValue[0] == 0x02.toByte()) {
            // The serial text is taken from reply offsets 8 through 29, 22 bytes.
            val asciiBytes = readValue.copyOfRange(8, 30)
            val data = ArrayList<Byte>().apply {
                for (byte in asciiBytes) {
                    // Kotlin bytes are signed, so keeping bytes greater than 0 drops zero padding
                    // and any byte from 0x80 to 0xFF; for example 41 42 00 00 becomes "AB".
                    if (byte > 0) {
                        add(byte)
                    }
                }
            }.toByteArray()
            HexUtils.getAsciiString(data)
        } else {
            ""
        }
    }

    override suspend fun getFirmwareVersion(): String {
        val deFaultData = 0.toByte()

        val bytes = ByteBuffer.allocate(48).apply {
            put(deFaultData)
            put(1)              //Transaction ID

            put(deFaultData)    // Remaining packets
            put(deFaultData)    //Remaining packets
            put(deFaultData)
            put(38)             //Data size
            put(deFaultData)

            put(0x81.toByte())  //Command ID ; 0x81 for firmware version
        }.array()

        Timber.i("getFirmwareVersion: command: ${HexUtils.getString(bytes)}")

        sendCommand(bytes)
        val readValue = getResponse()
        Timber.i("getFirmwareVersion: response: ${HexUtils.getString(readValue)}")

        // Four reply bytes at offsets 8 to 11 are handed to the mapper, which produces the version
        // string; unlike getSerialNumber, the reply status is not checked.
        val value = firmwareDataMapper.apply(readValue.copyOfRange(8, 12))
        return value
    }

    /**
     * Sends command 0x0b with status 1, then rewrites all four sensitivity slots with value 0,
     * which setSensitivity turns into its defaults.
     */
    override suspend fun resetProfiles() {

        val deFaultData = 0.toByte()

        val bytes = ByteBuffer.allocate(48).apply {
            put(deFaultData)
            put(0x40)              //Transaction ID

            put(deFaultData)    // Remaining packets
            put(deFaultData)    //Remaining packets
            put(deFaultData)
            put(38)             //Data size
            put(deFaultData)

            put(0x0b)                   //Command ID ;
            put(0x01)                   //status
        }.array()

        Timber.i("resetProfiles: command: ${HexUtils.getString(bytes)}")

        sendCommand(bytes)
        val readValue = getResponse()
        Timber.i("resetProfiles: response: ${HexUtils.getString(readValue)}")

        // With value 0, the stick slots (isDefault true) become 100 and the clutch slots become
        // 55, through the substitution in setSensitivity.
        setSensitivity(isDefault = true, value = 0, placement = PLACEMENT.LEFT)
        setSensitivity(isDefault = true, value = 0, placement = PLACEMENT.RIGHT)

        setSensitivity(isDefault = false, value = 0, placement = PLACEMENT.LEFT)
        setSensitivity(isDefault = false, value = 0, placement = PLACEMENT.RIGHT)

    }

    /**
     * Sends a fixed packet with process index 5, command 4 and data 1 at offset 8, whatever
     * profile and slot are passed, and only logs the reply.
     */
    override suspend fun setActiveProfile(profile: Profile, memorySlotIndex: Int) {
        val deFaultData = 0.toByte()

        val bytes = ByteBuffer.allocate(48).apply {
            put(deFaultData)
            put(0x40)              //Transaction ID

            put(deFaultData)    // Remaining packets
            put(deFaultData)    // Remaining packets
            put(deFaultData)
            put(38)             //Data size
            put(0x05.toByte())  // Process index

            put(0x04.toByte())  // Command ID: Index
            put(0x01)           // Data
        }.array()

        Timber.i("setActiveProfile: command: ${HexUtils.getString(bytes)}")

        sendCommand(bytes)
        val readValue = getResponse()
        Timber.i("setActiveProfile: response: ${HexUtils.getString(readValue)}")
    }

    /**
     * Asks with command 0x84 and returns the single reply byte at offset 8 as a one-element array;
     * getProfiles compares it with the profile index plus one to set isActive.
     */
    internal suspend fun getActiveProfile(): ByteArray {
        val deFaultData = 0.toByte()

        val bytes = ByteBuffer.allocate(48).apply {
            put(deFaultData)
            put(0x40)              //Transaction ID

            put(deFaultData)    // Remaining packets
            put(deFaultData)    // Remaining packets
            put(deFaultData)
            put(2)
            put(0x05.toByte())  //Process Index

            put(0x84.toByte())  // Command ID
            put(0x01)
        }.array()

        Timber.i("getActiveProfile: command: ${HexUtils.getString(bytes)}")

        sendCommand(bytes)
        val readValue = getResponse()
        Timber.i("getActiveProfile: response: ${HexUtils.getString(readValue)}")

        return readValue.copyOfRange(8, 9)
    }

    /**
     * Writes a whole profile as 15 separate round trips, one name packet, six key mappings, four
     * base and four game sensitivities; at 200 ms of delay per round trip this takes at least 3
     * seconds.
     */
    override suspend fun setAssignActiveProfile(newProfile: Profile, memorySlotIndex: Int) {
        val profile = newProfile
        // profile is the same object as newProfile, so the caller's profile keeps the new
        // memorySlotIndex.
        profile.memorySlotIndex = memorySlotIndex

        setProfileName(profile)
        setKeyMapping(profile, BUTTON_TYPE.M1)
        setKeyMapping(profile, BUTTON_TYPE.M2)
        setKeyMapping(profile, BUTTON_TYPE.M3)
        setKeyMapping(profile, BUTTON_TYPE.M4)
        setKeyMapping(profile, BUTTON_TYPE.START)
        setKeyMapping(profile, BUTTON_TYPE.SELECT)
        setClutchSensitivity(profile, PLACEMENT.LEFT)
        setClutchSensitivity(profile, PLACEMENT.RIGHT)
        setAxisSensitivity(profile, PLACEMENT.LEFT)
        setAxisSensitivity(profile, PLACEMENT.RIGHT)
        setGameAxisSensitivity(profile, PLACEMENT.LEFT)
        setGameAxisSensitivity(profile, PLACEMENT.RIGHT)
        setGameClutchSensitivity(profile, PLACEMENT.LEFT)
        setGameClutchSensitivity(profile, PLACEMENT.RIGHT)
    }

    /**
     * The name's byte length goes at offset 11 and the name bytes from offset 13, the same offsets
     * getProfileName reads back; with 35 bytes left in the 48-byte packet, a longer name makes put
     * throw BufferOverflowException.
     */
    override suspend fun setProfileName(profile: Profile) {
        val deFaultData = 0.toByte()

        val bytes = ByteBuffer.allocate(48).apply {
            put(deFaultData)
            put(0x40)              //Transaction ID

            put(deFaultData)    // Remaining packets
            put(deFaultData)    //Remaining packets
            put(deFaultData)
            put(38)             //Data size
            put(0x05.toByte())  // Process index

            put(0x08.toByte())  // Command ID: Index
            put(0x01)
            put(deFaultData)
            put(deFaultData)
            // The length counts encoded bytes, not characters, since toByteArray uses UTF-8; for
            // example "é" counts as 2.
            put(profile.displayName.toByteArray().size.toByte())
            put(deFaultData)
            put(profile.displayName.toByteArray())
        }.array()

        Timber.i("setProfileName: command: ${HexUtils.getString(bytes)}")

        sendCommand(bytes)
        val readValue = getResponse()
        Timber.i("setProfileName: response: ${HexUtils.getString(readValue)}")

    }

    /**
     * Gathers one on-board profile in 18 round trips: six key-mapping reads, one name read, two
     * clutch and two stick reads, one active-index read and six game-profile chunks.
     */
    override suspend fun getProfiles(): List<Profile> {

        val keyMappingBytes = getKeyMapping()
        Timber.i("getProfiles: response - keyMappingBytes: ${HexUtils.getString(keyMappingBytes)}")

        val profileNameBytes = getProfileName(index = 1) // Always 1
        Timber.i("getProfiles: response - profileNameBytes: ${HexUtils.getString(profileNameBytes)}")

        val profileName = HexUtils.getAsciiString(profileNameBytes)
        Timber.i("getProfiles: response - profileName: $profileName")

        // Passing false selects the clutch slots 1 and 2; the default call below reads the stick
        // slots 17 and 18.
        val clutchSensitivity = getSensitivity(false)
        Timber.i("getProfiles: response - clutchSensitivity: $clutchSensitivity")

        val stickSensitivity = getSensitivity()
        Timber.i("getProfiles: response - stickSensitivity: $stickSensitivity")

        val index = getActiveProfile()
        index.let { i ->
            Timber.i("getProfiles: response - stickSensitivity: ${i[0]}")

            // The buffer is sized to include the name, but only the three setting arrays are
            // written, so bytes 0 to 5 are key mappings, 6 to 7 clutch left and right, 8 to 9
            // stick left and right, and the name's length in zero bytes follows; the name itself
            // reaches the parser separately.
            val profileBytes = ByteBuffer.allocate(keyMappingBytes.size + profileNameBytes.size + clutchSensitivity.size + stickSensitivity.size)
                    .put(keyMappingBytes)
                    .put(clutchSensitivity)
                    .put(stickSensitivity)
                    .run {
                        // The list is cleared and refilled on every call, and the same instance is
                        // returned, so a list held from an earlier call changes as well.
                        onBoardProfiles.clear()

                        array().run {
                            // The profile is parsed at index 0, so it is marked active only when
                            // the device's active byte is 1.
                            val profile = processProfile(0, i[0].toInt(), profileName, this)
                            val profileLine = profile.profileInfo
                            // The game-profile bytes are fetched after the base profile is parsed,
                            // and their values are merged into the same ProfileInfo.
                            val gameProfileBytes = getGameProfile()
                            profile.profileInfo = processGameProfile(profileLine, gameProfileBytes)
                            onBoardProfiles.add(profile)

                            return onBoardProfiles
                        }

                    }
        }
    }

    /**
     * Sends command 0x88 with the requested profile index at offset 8 and returns the name bytes
     * from the reply.
     */
    internal suspend fun getProfileName(index: Int): ByteArray {
        val deFaultData = 0.toByte()

        val command = ByteBuffer.allocate(48).apply {
            put(deFaultData)
            put(0x40)
            put(deFaultData)
            put(deFaultData)
            put(deFaultData)
            put(38)
            put(0x05.toByte())           // Command ID: Process Index

            put(0x88.toByte())           // Command ID: Index
            put(index.toByte())          // Profile ID: Index

        }.array()

        Timber.i("getProfileName: command - values: ${HexUtils.getString(command)}")

        sendCommand(command)
        val readValue = getResponse()
        Timber.i("getProfileName: response - values: ${HexUtils.getString(readValue)}")

        val startIndex = 13
        // The reply's length byte at offset 11 gives the name's end; for example a length of 5
        // returns bytes 13 through 17. Since the byte is signed, a value above 127 is negative,
        // and copyOfRange then throws.
        val finalIndex = readValue[11] + startIndex

        return readValue.copyOfRange(startIndex, finalIndex)
    }

    override suspend fun setClutchSensitivity(profile: Profile, placement: PLACEMENT) {
        when (placement) {

            // Clutch values go through the isDefault false slots, 1 for the left side and 2 for
            // the right.
            PLACEMENT.LEFT -> setSensitivity(isDefault = false, value = profile.profileInfo.leftSensitivity, placement = PLACEMENT.LEFT)

            PLACEMENT.RIGHT -> setSensitivity(isDefault = false, value = profile.profileInfo.rightSensitivity, placement = PLACEMENT.RIGHT)
        }
    }

    override suspend fun setAxisSensitivity(profile: Profile, placement: PLACEMENT) {
        when (placement) {

            // Stick values go through the isDefault true slots, 17 for the left side and 18 for
            // the right.
            PLACEMENT.LEFT -> setSensitivity(isDefault = true, value = profile.profileInfo.leftStickSensitivity, placement = PLACEMENT.LEFT)

            PLACEMENT.RIGHT -> setSensitivity(isDefault = true, value = profile.profileInfo.rightStickSensitivity, placement = PLACEMENT.RIGHT)
        }
    }

    /**
     * Writes one sensitivity slot with command 2: the header, then command 2 at offset 7, 1 at
     * offset 8, the slot number at offset 9 and the value at offset 10.
     */
    internal suspend fun setSensitivity(isDefault: Boolean = true, value: Int = 0, placement: PLACEMENT) {

        var step = ""
        var newValue = value

        val buffer = ByteBuffer.allocate(48).apply {
            put(0)
            put(0x40)
            put(0)
            put(0)
            put(0)
            put(38)
            put(12)

            put(2)          // Command ID
            put(0x01)       // Data
        }

        when (placement) {
            PLACEMENT.LEFT -> {
                step = if (isDefault) "17" else "1"

                // A value of 0 is replaced with a default, 100 for a stick slot and 55 for a
                // clutch slot; any other value is sent as given.
                newValue = when (value) {
                    0 -> if (isDefault) 100 else 55
                    else -> value
                }

                // For example, a left clutch value of 0 ends the packet with 02 01 01 37; toByte
                // keeps the low 8 bits, so 200 is sent as 0xC8.
                buffer.put(step.toInt().toByte())
                buffer.put(newValue.toByte())
            }
            PLACEMENT.RIGHT -> {
                step = if (isDefault) "18" else "2"

                newValue = when (value) {
                    0 -> if (isDefault) 100 else 55
                    else -> value
                }

                buffer.put(step.toInt().toByte())
                buffer.put(newValue.toByte())
            }
        }

        val command = buffer.array()

        if (isDefault) {
            Timber.i("setSensitivity (Stick): result values: ${HexUtils.getString(command)}")
        } else {
            Timber.i("setSensitivity (Clutch): result values: ${HexUtils.getString(command)}")
        }

        sendCommand(command)
        val readValue = getResponse()

        if (isDefault) {
            Timber.i("setSensitivity (Stick): result values: ${HexUtils.getString(readValue)}")
        } else {
            Timber.i("setSensitivity (Clutch): result values: ${HexUtils.getString(readValue)}")
        }
    }

    /**
     * Reads the left and right slot with command 0x82, one round trip each, and returns them as a
     * two-byte array with left first.
     */
    internal suspend fun getSensitivity(isDefault: Boolean = true): ByteArray {

        val bytes = ByteArray(2)

        (1..2).forEach { item ->

            var command: ByteArray
            var step = ""

            val buffer = ByteBuffer.allocate(48).apply {
                put(0)
                put(0x40)
                put(0)
                put(0)
                put(0)
                put(38)
                put(12)

                put(0x82.toByte())          // Command ID
                put(0x01)                   // Data
            }

            step = when (item) {
                1 -> if (isDefault) "17" else "1"
                2 -> if (isDefault) "18" else "2"
                else -> ""
            }

            // duplicate shares the backing array, so writing the slot number here puts it at
            // offset 9 of the array sent; a fresh buffer is built each round, so nothing carries
            // over.
            val cloneBuffer = buffer.duplicate()
            cloneBuffer.put(step.toInt().toByte())
            command = cloneBuffer.array()

            if (isDefault) {
                Timber.i("getSensitivity (Stick): command: ${HexUtils.getString(cloneBuffer.array())}")
            } else {
                Timber.i("getSensitivity (Clutch): command: ${HexUtils.getString(cloneBuffer.array())}")
            }

            sendCommand(command)

            val readValue = getResponse()

            val startIndex = 10
            // The reply's length byte sits at offset 8 and the data starts at offset 10.
            val finalIndex = readValue[8] + startIndex
            val byte = readValue.copyOfRange(startIndex, finalIndex)

            // Round 1 fills bytes[0] and round 2 fills bytes[1], so each reply must carry one
            // byte; a length of 2 in round 2 would overrun the array, and arraycopy would throw
            // IndexOutOfBoundsException.
            System.arraycopy(byte, 0, bytes, item - 1, byte.size)

            if (isDefault) {
                Timber.i("getSensitivity (Stick): result values: ${HexUtils.getString(bytes)}")
            } else {
                Timber.i("getSensitivity (Clutch): result values: ${HexUtils.getString(bytes)}")
            }
        }

        return bytes
    }

    /**
     * Sends one key mapping: the header, 2 and 12 at offsets 6 and 7, 1 at offset 8, the button
     * code at offset 9, then 0, 16 and 1, and the mapped value at offset 13.
     */
    override suspend fun setKeyMapping(profile: Profile, buttonType: BUTTON_TYPE) {
        val buffer = ByteBuffer.allocate(48).apply {
            put(0)
            put(0x40)
            put(0)
            put(0)
            put(0)
            put(38)

            put(2)
            put(12)

            put(1)

            // These button codes, 16 to 19 for M1 to M4, 42 for START and 52 for SELECT, are the
            // same ones getKeyMapping reads back.
            when (buttonType) {
                BUTTON_TYPE.M1 -> put(16)
                BUTTON_TYPE.M2 -> put(17)
                BUTTON_TYPE.M3 -> put(18)
                BUTTON_TYPE.M4 -> put(19)
                BUTTON_TYPE.START -> put(42)
                BUTTON_TYPE.SELECT -> put(52)
            }

            put(0)
            put(16)
            put(1)

            val keyMapping = profile.profileInfo.keyMapping

            when (buttonType) {
                // Only the low 8 bits of each mapping value are sent.
                BUTTON_TYPE.M1 -> put(keyMapping.M1.toByte())
                BUTTON_TYPE.M2 -> put(keyMapping.M2.toByte())
                BUTTON_TYPE.M3 -> put(keyMapping.M3.toByte())
                BUTTON_TYPE.M4 -> put(keyMapping.M4.toByte())
                BUTTON_TYPE.START -> put(keyMapping.START.toByte())
                BUTTON_TYPE.SELECT -> put(keyMapping.SELECT.toByte())
            }
        }

        Timber.i("setKeyMapping: command: ${HexUtils.getString(buffer.array())}")

        val command = buffer.array()

        sendCommand(command)
        val readValue = getResponse()
        Timber.i("setKeyMapping: response: ${HexUtils.getString(readValue)}")
    }

    /**
     * Reads six key mappings with command 0x8c, one round trip per button code, and returns them
     * as six bytes.
     */
    internal suspend fun getKeyMapping(): ByteArray {

        val bytes = ByteArray(6)
        (1..6).forEach { round ->
            val buffer = ByteBuffer.allocate(48).apply {
                put(0)
                put(0x40)           //Transaction ID
                put(0)             // Remaining packets
                put(0)             //Remaining packets
                put(0)
                put(38)               //Data size
                put(2)

                put(0x8c.toByte())
                put(0x01)
            }

            // The round order fixes the result order M1, M2, M3, M4, START, SELECT, which
            // getProfiles passes to the profile parser as the first six bytes; for example round 5
            // writes 42, 0x2A, at offset 9.
            val key = when (round) {
                1 -> 16
                2 -> 17
                3 -> 18
                4 -> 19
                5 -> 42
                6 -> 52
                else -> 0
            }

            val cloneBuffer = buffer.duplicate()
            cloneBuffer.put(key.toByte())

            val value = cloneBuffer.array()
            sendCommand(value)

            Timber.i("getKeyMapping: command: ${HexUtils.getString(cloneBuffer.array())}")

            val readValue = getResponse()

            val startIndex = 13
            // Unlike the sensitivity reply, the key data starts at offset 13; the length byte at
            // offset 8 must be 1 for the six values to fit the array.
            val finalIndex = readValue[8] + startIndex
            val byte = readValue.copyOfRange(startIndex, finalIndex)

            System.arraycopy(byte, 0, bytes, round - 1, byte.size)

            Timber.i("getKeyMapping: result: ${HexUtils.getString(readValue)}")
            Timber.i("getKeyMapping: result values: ${HexUtils.getString(bytes)}")
        }

        return bytes
    }

    /**
     * Reads the 260-byte game profile in six chunks using 64-byte packets and assembles them in
     * order.
     */
    internal suspend fun getGameProfile(): ByteArray {
        val bytes = ByteArray(260)

        val startIndex = 12
        (1..6).forEach { item ->

            var command: ByteArray
            var start = 0
            var size = 50

            // Chunks 1 to 5 cover 50 bytes each at offsets 0 to 200, and chunk 6 covers the last
            // 10 bytes at offset 250, giving 5 × 50 + 10 = 260.
            when (item) {
                1 -> start = 0
                2 -> start = 50
                3 -> start = 100
                4 -> start = 150
                5 -> start = 200
                6 -> {
                    start = 250
                    size = 10
                }
            }

            // The data-size byte here is 54, ten less than the 64-byte packet, just as 38 is ten
            // less than the 48-byte packets above.
            command = ByteBuffer.allocate(64).apply {
                put(0)
                put(0x40)
                put(0)
                put(0)
                put(0)
                put(54)

                put(0xff.toByte())
                put(0x84.toByte())  // Command ID

                put(0x01)           // Data
                put(size.toByte())
                put(0x00)
                // toByte keeps the low 8 bits, so offset 200 is sent as 0xC8 and 250 as 0xFA;
                // every offset used fits in one byte.
                put(start.toByte())
            }.array()

            sendCommand(command)
            // The reply is read at 64 bytes to match the request, and the requested chunk starts
            // at reply offset 12.
            val readValue = getResponse(64)
            val byte = readValue.copyOfRange(startIndex, size + startIndex)

            // Each chunk lands at its own start offset, so the finished array holds the profile in
            // device order.
            System.arraycopy(byte, 0, bytes, start, byte.size)

            Timber.i("getGameProfile: Game profile bytes: ${HexUtils.getString(readValue)}")
            Timber.i("getGameProfile: Game profile bytes - filtered: ${HexUtils.getString(byte)}")
            Timber.i("getGameProfile: Game profile bytes - filtered all: ${HexUtils.getString(bytes)}")
        }

        return bytes
    }

    override suspend fun setGameClutchSensitivity(profile: Profile, placement: PLACEMENT) {
        when (placement) {

            // Game clutch values use the isDefault false slots and game stick values use the
            // isDefault true slots, the same split as the base sensitivities.
            PLACEMENT.LEFT -> setGameSensitivity(isDefault = false, value = profile.profileInfo.gameLeftSensitivity, placement = PLACEMENT.LEFT)

            PLACEMENT.RIGHT -> setGameSensitivity(isDefault = false, value = profile.profileInfo.gameRightSensitivity, placement = PLACEMENT.RIGHT)
        }
    }

    override suspend fun setGameAxisSensitivity(profile: Profile, placement: PLACEMENT) {
        when (placement) {

            PLACEMENT.LEFT -> setGameSensitivity(isDefault = true, value = profile.profileInfo.gameLeftStickSensitivity, placement = PLACEMENT.LEFT)

            PLACEMENT.RIGHT -> setGameSensitivity(isDefault = true, value = profile.profileInfo.gameRightStickSensitivity, placement = PLACEMENT.RIGHT)
        }
    }

    /**
     * Works like setSensitivity, with command 8 instead of 2 at offset 7, but with different
     * defaults for a value of 0.
     */
    internal suspend fun setGameSensitivity(isDefault: Boolean = true, value: Int = 0, placement: PLACEMENT) {

        var step = ""
        var newValue = value

        var command: ByteArray
        val buffer = ByteBuffer.allocate(48).apply {
            put(0)
            put(0x40)
            put(0)
            put(0)
            put(0)
            put(38)
            put(12)

            put(8)                   // Command ID
            put(0x01)                   // Data
        }

        when (placement) {
            PLACEMENT.LEFT -> {

                step = if (isDefault) "17" else "1"

                newValue = when (value) {
                    // Left side defaults: 100 for the stick and 50 for the clutch.
                    0 -> if (isDefault) 100 else 50
                    else -> value
                }

                buffer.put(step.toInt().toByte())
                buffer.put(newValue.toByte())
            }
            PLACEMENT.RIGHT -> {

                step = if (isDefault) "18" else "2"

                newValue = when (value) {
                    // Right side defaults: 17 for the stick and 9 for the clutch; for example a
                    // right clutch value of 0 ends the packet with 08 01 02 09.
                    0 -> if (isDefault) 17 else 9
                    else -> value
                }

                buffer.put(step.toInt().toByte())
                buffer.put(newValue.toByte())
            }
        }

        command = buffer.array()

        if (isDefault) {
            Timber.i("setGameSensitivity (Stick): command: ${HexUtils.getString(command)}")
        } else {
            Timber.i("setGameSensitivity (Clutch): command: ${HexUtils.getString(command)}")
        }

        sendCommand(command)

        val readValue = getResponse()

        if (isDefault) {
            Timber.i("setGameSensitivity (Stick): response: ${HexUtils.getString(readValue)}")
        } else {
            Timber.i("setGameSensitivity (Clutch): response: ${HexUtils.getString(readValue)}")
        }
    }

    override suspend fun setGameButtonMapping(profile: Profile) {

        // action and func are declared outside the loop, so an enum constant the when does not
        // list reuses the previous button's values; before the first match they are "0" and 0.
        var action = "0"

        var func = 0

        val gameProfileAction = profile.profileInfo.gameButtonAction
        val gameProfileFunc = profile.profileInfo.gameButtonFunc

        // dropLast(1) skips the final GameEnumButton constant in declaration order, and every
        // other constant produces one packet and one round trip.
        GameEnumButton.values().dropLast(1).forEach { item ->
            when (item) {
                GameEnumButton.BUTTON_A -> {
                    action = gameProfileAction.buttonA
                    func = gameProfileFunc.buttonA
                }
                GameEnumButton.BUTTON_B -> {
                    action = gameProfileAction.buttonB
                    func = gameProfileFunc.buttonB
                }
                GameEnumButton.BUTTON_X -> {
                    action = gameProfileAction.buttonX
                    func = gameProfileFunc.buttonX
                }
                GameEnumButton.BUTTON_Y -> {
                    action = gameProfileAction.buttonY
                    func = gameProfileFunc.buttonY
                }
                GameEnumButton.LONG_PRESS_A -> {
                    action = gameProfileAction.longPressA
                    func = gameProfileFunc.longPressA
                }
                GameEnumButton.LONG_PRESS_B -> {
                    action = gameProfileAction.longPressB
                    func = gameProfileFunc.longPressB
                }
                GameEnumButton.LONG_PRESS_X -> {
                    action = gameProfileAction.longPressX
                    func = gameProfileFunc.longPressX
                }
                GameEnumButton.LONG_PRESS_Y -> {
                    action = gameProfileAction.longPressY
                    func = gameProfileFunc.longPressY
                }
                GameEnumButton.DPAD_UP -> {
                    action = gameProfileAction.dpadUp
                    func = gameProfileFunc.dpadUp
                }
                GameEnumButton.DPAD_DOWN -> {
                    action = gameProfileAction.dpadDown
                    func = gameProfileFunc.dpadDown
                }
                GameEnumButton.DPAD_LEFT -> {
                    action = gameProfileAction.dpadLeft
                    func = gameProfileFunc.dpadLeft
                }
                GameEnumButton.DPAD_RIGHT -> {
                    action = gameProfileAction.dpadRight
                    func = gameProfileFunc.dpadRight
                }
                GameEnumButton.HYPER_SHIFT_PLUS_A -> {
                    action = gameProfileAction.hyperShiftPlusA
                    func = gameProfileFunc.hyperShiftPlusA
                }
                GameEnumButton.HYPER_SHIFT_PLUS_B -> {
                    action = gameProfileAction.hyperShiftPlusB
                    func = gameProfileFunc.hyperShiftPlusB
                }
                GameEnumButton.HYPER_SHIFT_PLUS_X -> {
                    action = gameProfileAction.hyperShiftPlusX
                    func = gameProfileFunc.hyperShiftPlusX
                }
                GameEnumButton.HYPER_SHIFT_PLUS_Y -> {
                    action = gameProfileAction.hyperShiftPlusY
                    func = gameProfileFunc.hyperShiftPlusY
                }
                GameEnumButton.L1 -> {
                    action = gameProfileAction.l1
                    func = gameProfileFunc.l1
                }
                GameEnumButton.R1 -> {
                    action = gameProfileAction.r1
                    func = gameProfileFunc.r1
                }
                GameEnumButton.L2 -> {
                    action = gameProfileAction.l2
                    func = gameProfileFunc.l2
                }
                GameEnumButton.R2 -> {
                    action = gameProfileAction.r2
                    func = gameProfileFunc.r2
                }
                GameEnumButton.L3 -> {
                    action = gameProfileAction.l3
                    func = gameProfileFunc.l3
                }
                GameEnumButton.R3 -> {
                    action = gameProfileAction.r3
                    func = gameProfileFunc.r3
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_LEFT -> {
                    action = gameProfileAction.leftAnalogStickMoveLeft
                    func = gameProfileFunc.leftAnalogStickMoveLeft
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_RIGHT -> {
                    action = gameProfileAction.leftAnalogStickMoveRight
                    func = gameProfileFunc.leftAnalogStickMoveRight
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_UP -> {
                    action = gameProfileAction.leftAnalogStickMoveUp
                    func = gameProfileFunc.leftAnalogStickMoveUp
                }
                GameEnumButton.LEFT_ANALOG_STICK_MOVE_DOWN -> {
                    action = gameProfileAction.leftAnalogStickMoveDown
                    func = gameProfileFunc.leftAnalogStickMoveDown
                }
                GameEnumButton.M1 -> {
                    action = gameProfileAction.m1
                    func = gameProfileFunc.m1
                }
                GameEnumButton.M2 -> {
                    action = gameProfileAction.m2
                    func = gameProfileFunc.m2
                }
                GameEnumButton.M3 -> {
                    action = gameProfileAction.m3
                    func = gameProfileFunc.m3
                }
                GameEnumButton.M4 -> {
                    action = gameProfileAction.m4
                    func = gameProfileFunc.m4
                }
                GameEnumButton.START -> {
                    action = gameProfileAction.start
                    func = gameProfileFunc.start
                }
                GameEnumButton.SELECT -> {
                    action = gameProfileAction.select
                    func = gameProfileFunc.select
                }
                else -> {}
            }

            // memorySlotIndex is passed through from the profile, and each button is sent as a
            // separate packet.
            setGameButtonMapping(
                    memorySlotIndex = profile.memorySlotIndex,
                    actions = action,
                    funcId = func,
                    buttonId = item.buttonId
            )
        }
    }


    /**
     * Packet layout: the header, then 2, 16 and 1 at offsets 6 to 8, the button id at offset 9,
     * then 0, 16 and 8, the function id at offset 13, six action bytes at offsets 14 to 19, and a
     * closing 0 at offset 20.
     */
    override suspend fun setGameButtonMapping(memorySlotIndex: Int, actions: String, funcId: Int, buttonId: Int) {
        val buffer = ByteBuffer.allocate(48).apply {
            put(0)
            put(0x40)           //Transaction ID
            put(0)             // Remaining packets
            put(0)             //Remaining packets
            put(0)
            put(38)               //Data size

            put(2)

            put(16)
            put(1)              // Data

            put(buttonId.toByte())
            put(0)
            put(16)

            put(8)
            put(funcId.toByte())

            val cloneActions = ByteArray(6)

            cloneActions.forEachIndexed { index, _ ->
                cloneActions[index] = 0
            }

            // The action bytes are filled in only for the game-action function with a 48-character
            // string; otherwise all six stay zero.
            when (funcId == GameEnumButtonFunc.GAME_ACTION.funcId && actions.length == 48) {
                true -> {

                    // Each group of 8 characters is read as base-2, for example "00000011" becomes
                    // 3 and "11111111" becomes 255, which toByte stores as 0xFF; a character other
                    // than 0 or 1 makes BigInteger throw NumberFormatException.
                    cloneActions[0] = BigInteger(actions.substring(0, 8), 2).toByte()
                    cloneActions[1] = BigInteger(actions.substring(8, 16), 2).toByte()
                    cloneActions[2] = BigInteger(actions.substring(16, 24), 2).toByte()
                    cloneActions[3] = BigInteger(actions.substring(24, 32), 2).toByte()
                    cloneActions[4] = BigInteger(actions.substring(32, 40), 2).toByte()
                    cloneActions[5] = BigInteger(actions.substring(40, 48), 2).toByte()
                }
                false -> { }
            }

            put(cloneActions)
            put(0)
        }

        Timber.i("setGameKeyMapping: command: ${HexUtils.getString(buffer.array())}")

        val command = buffer.array()

        sendCommand(command)

        val readValue = getResponse()
        Timber.i("setGameKeyMapping: response: ${HexUtils.getString(readValue)}")
    }

    override suspend fun setNormalMode() {
    }

    override suspend fun setDriverMode() {
    }

    /**
     * Parses one profile from the combined bytes and fills in the fields that come from this
     * connection instead of from the device.
     */
    private fun processProfile(index: Int, activeProfileId: Int, profileName: String, profileBytes: ByteArray): Profile {

        profileParser.setIndex(index)
        profileParser.setProfileName(profileName)
        val profile = profileParser.apply(profileBytes)

        // Profile indexes start at 0 while the device's active id starts at 1, so index 0 is
        // active when the id is 1.
        if ((index + 1) == activeProfileId) {
            profile.isActive = true
        }

        // This relies on controller having been set by a granted connect.
        profile.controllerType = controller!!.controllerType
        // lastUpdated is in whole seconds since the epoch, for example 1500 ms becomes 1.
        profile.lastUpdated = System.currentTimeMillis() / 1000
        profile.isSyncedWithCloud = false
        profile.profileType = ProfileType.CLOUD

        return profile
    }

    /**
     * Merges the parsed game-profile fields into the given ProfileInfo and returns that same
     * object.
     */
    private fun processGameProfile(profileInfo: ProfileInfo, profileBytes: ByteArray): ProfileInfo {

        val gameProfile = gameProfileInfoParser.apply(profileBytes)

        // If the parser returns null, the ProfileInfo is returned unchanged and keeps its earlier
        // game values.
        if (gameProfile != null) {
            profileInfo.run {
                gameLeftSensitivity = gameProfile.gameLeftSensitivity
                gameRightSensitivity = gameProfile.gameRightSensitivity
                gameLeftStickSensitivity = gameProfile.gameLeftStickSensitivity
                gameRightStickSensitivity = gameProfile.gameRightStickSensitivity
                gameButtonAction = gameProfile.gameButtonAction
                gameButtonFunc = gameProfile.gameButtonFunc
            }
        }

        return profileInfo
    }

    /**
     * Writes one request packet; the return value of controlTransfer is not checked, so a failed
     * write is not reported.
     */
    internal suspend fun sendCommand(buffer: ByteArray) {
        val SEND_REQ_TYPE = 0x21
        val SEND_REQ = 0x09
        val SEND_VALUE = 0x0303

        // Request type 0x21 sets the host-to-device direction bit to 0, so the packet goes out to
        // the device; getResponse uses the same request value with 0xA1 to read the reply back.
        deviceConnection.controlTransfer(SEND_REQ_TYPE, SEND_REQ, SEND_VALUE, 0, buffer, buffer.size, 0)
        // The 100 ms pause after each write, together with the pause after each read, makes every
        // round trip take at least 200 ms.
        delay(100)
    }

    /**
     * Most replies are 48 bytes; getGameProfile asks for 64.
     */
    internal suspend fun getResponse(size: Int = 48) = controlTransfer(size)

    /**
     * Reads a reply into a new zero-filled buffer; if the transfer writes nothing, callers see
     * zeros, which for example fails getSerialNumber's status check and yields an empty string.
     */
    internal suspend fun controlTransfer(size: Int): ByteArray {
        val rspReqType = 0xA1
        val rspReq = 0x01
        val rspVal = 0x0303
        val rspBuffer = ByteArray(size)

        deviceConnection.controlTransfer(rspReqType, rspReq, rspVal, 0, rspBuffer, rspBuffer.size, 0)
        delay(100)

        return rspBuffer
    }

    /**
     * Claims or releases interface 0 on the open connection, and does nothing if connect never
     * opened one.
     */
    override suspend fun claimDeviceUsbAccess(isClaim: Boolean) {
        if (this::deviceConnection.isInitialized) {
            if (isClaim) {
                // Must be claim to get interface for transfer data
                deviceConnection.claimInterface(usbInterface, true)
                Timber.i("USB Access: UsbInterface exclusive access CLAIMED!")
            } else {
                deviceConnection.releaseInterface(usbInterface)
                Timber.i("USB Access: UsbInterface exclusive access RELEASED!")
            }
        }

    }

    /**
     * Empties the shared profile list, which also empties any list a caller got earlier from
     * getProfiles.
     */
    override suspend fun clear() {
        onBoardProfiles.clear()
    }

    /**
     * Returns the same channel on each call; this class itself puts no values into it.
     */
    override suspend fun batteryLevel(): ConflatedBroadcastChannel<Int> {
        return batteryLevelChannel
    }

    private var batteryLevelChannel = ConflatedBroadcastChannel<Int>()
    /**
     * Conflated, so subscribers receive only the latest state; both connect and the watcher in
     * connectionState offer into it.
     */
    private var connectionState = ConflatedBroadcastChannel<CONNECTION_STATE>()
    /**
     * Filled by getProfiles and emptied by getProfiles and clear; it is returned directly rather
     * than copied.
     */
    private val onBoardProfiles = ArrayList<Profile>()

    companion object {
        private const val HEADER_SIZE = 8
    }
}
