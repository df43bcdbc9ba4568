/*
 * Talks to a Bluetooth LE device over a GattConnection by writing command frames to writeUuid and
 * reading replies from readUuid, both under the service uuid. Most frames begin with a one-byte
 * transaction id from the shared transaction counter, a three-byte payload size, a command class
 * and a command id, followed by command-specific bytes. Read methods send a request frame and then
 * call getData, which reads once to learn the payload size and reads again, possibly several
 * times, to collect that many bytes. Write methods send a frame, or a header frame followed by
 * data, and anything over MAX_DATA_SIZE bytes is split into 20-byte writes. Calls on a connection
 * must run one after another, because results come from the characteristic value left by the most
 * recent read or write.
 */
package com.daltanor.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import android.os.Build
import androidx.annotation.RequiresApi
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.bluetooth.core.OperationFailedException
import com.daltanor.bluetooth.core.extensions.get
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import timber.log.Timber

/**
 * Holds no per-connection state: every method takes the connection as a parameter, and the only
 * mutable state is the transaction counter, so frames for different connections draw ids from one
 * sequence.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
object GenericAccess {

    /**
     * Starts at 0, so the first getTransactionId call returns 1; getTransactionId wraps it and is
     * the only code here that advances it.
     */
    internal var transaction = AtomicInteger(0)

    /**
     * uuid is the service looked up by the two-argument get, and readUuid and writeUuid are
     * resolved inside it.
     */
    val uuid: UUID = gattUuid("52401523-f97c-7f90-0e7f-6c6f4e36db1c")
    val readUuid: UUID = gattUuid("52401525-f97c-7f90-0e7f-6c6f4e36db1c")
    val writeUuid: UUID = gattUuid("52401524-f97c-7f90-0e7f-6c6f4e36db1c")
    /**
     * The battery service and characteristic are looked up by the three-argument get, not under
     * uuid.
     */
    val batteryServiceUuid: UUID = gattUuid("0000180F-0000-1000-8000-00805f9b34fb")
    val batteryCharUuid: UUID = gattUuid("00002a19-0000-1000-8000-00805f9b34fb")

    /**
     * Eight bytes, made of the transaction id (1), payload size (3), command class (1), command id
     * (1) and two parameter bytes.
     */
    private var COMMAND_HEADER_DATA_SIZE: Int = 8
    /**
     * Frames and replies longer than this are split into or gathered from several 20-byte packets
     * by getBytes, getNumPackets and getResponse.
     */
    private var MAX_DATA_SIZE: Int = 20

    private suspend fun readBatteryCommand(connection: GattConnection) {
        read(
            connection,
            batteryServiceUuid,
            batteryCharUuid
        )
    }

    private suspend fun sendSerialCommand(connection: GattConnection) {
        write(connection, writeUuid, getSerialNumberRequestPayload())
    }

    private suspend fun sendAxisSensitivityCommand(connection: GattConnection) {
        write(connection, writeUuid, getAxisSensitivityRequestPayload())
    }

    private suspend fun sendProfileNameCommand(connection: GattConnection) {
        write(connection, writeUuid, getProfileNameRequestPayload())
    }

    private suspend fun sendProfileDataCommand(connection: GattConnection) {
        write(connection, writeUuid, getProfileDataRequestPayload())
    }

    private suspend fun sendGameProfileDataCommand(connection: GattConnection, memorySlotIndex: Int) {
        write(connection, writeUuid, getGameProfileDataRequestPayload(memorySlotIndex))
    }

    private suspend fun sendUpdateProfileNameHeaderCommand(connection: GattConnection, name: String) {
        write(connection, writeUuid, getProfileNameHeaderPayload(name))
    }

    private suspend fun sendActiveProfileHeaderCommand(
        connection: GattConnection,
        memorySlotIndex: Int
    ) {
        write(connection, writeUuid, getActiveHeaderPayload(memorySlotIndex))
    }

    private suspend fun sendAssignProfileHeaderCommand(
        connection: GattConnection,
        memorySlotIndex: Int
    ) {
        write(connection, writeUuid, getAssignHeaderPayload(memorySlotIndex))
    }

    private suspend fun sendNormalModeHeaderCommand(connection: GattConnection) {
        write(connection, writeUuid, getNormalModeHeaderPayload())
    }

    private suspend fun sendDriverModeHeaderCommand(connection: GattConnection) {
        write(connection, writeUuid, getDriverModeHeaderPayload())
    }

    private suspend fun sendResetProfileHeaderCommand(connection: GattConnection) {
        write(connection, writeUuid, getResetProfileHeaderPayload())
    }

    /**
     * Reads readUuid into its characteristic object; getReadBytes then returns that cached value
     * without further I/O.
     */
    private suspend fun read(connection: GattConnection) {
        read(connection, uuid, readUuid)
    }

    private suspend fun writeValue(connection: GattConnection, byteArray: ByteArray) {
        write(connection, writeUuid, byteArray)
    }

    private fun getReadBatteryBytes(connection: GattConnection): ByteArray {
        return get(connection, batteryServiceUuid, batteryCharUuid).value
    }

    /**
     * These getters only return the characteristic's current value and do no I/O, so they are
     * meaningful only right after the matching read or write.
     */
    private fun getReadBytes(connection: GattConnection): ByteArray {
        return get(connection, readUuid).value
    }

    private fun getWriteBytes(connection: GattConnection): ByteArray {
        return get(connection, writeUuid).value
    }

    /**
     * Writes the request frame, then getData reads back the reply header and its payload; the read
     * methods below follow the same two-step pattern.
     */
    suspend fun readSerial(connection: GattConnection): ByteArray? {
        sendSerialCommand(connection)
        return getData(connection)
    }

    suspend fun readAxisSensitivity(connection: GattConnection): ByteArray? {
        sendAxisSensitivityCommand(connection)
        return getData(connection)
    }

    suspend fun readProfileName(connection: GattConnection): ByteArray? {
        sendProfileNameCommand(connection)
        return getData(connection)
    }

    suspend fun readProfileData(connection: GattConnection): ByteArray {
        sendProfileDataCommand(connection)
        return getData(connection)
    }

    suspend fun readGameProfileData(connection: GattConnection, memorySlotIndex: Int): ByteArray? {
        sendGameProfileDataCommand(connection, memorySlotIndex)
        val data = getData(connection)
        // Logs the reply in hex via HexUtils before returning it.
        Timber.i("readGameProfileData Response: ${HexUtils.getString(data)}")
        return data
    }

    /**
     * Sends a header announcing the name's byte length, then the raw name bytes (UTF-8, Kotlin's
     * default) through getWriteResponse, which splits names longer than 20 bytes.
     */
    suspend fun writeProfileName(connection: GattConnection, name: String): ByteArray? {
        sendUpdateProfileNameHeaderCommand(connection, name)
        return getWriteResponse(connection, name.toByteArray())
    }

    suspend fun writeProfileData(
        connection: GattConnection,
        memorySlotIndex: Int,
        profileBytes: ByteArray
    ): ByteArray? {
        // The assign header announces a 20-byte payload, and profileBytes follow as a separate
        // write, chunked if larger than 20 bytes.
        sendAssignProfileHeaderCommand(connection, memorySlotIndex)
        return getWriteResponse(connection, profileBytes)
    }

    suspend fun writeKeyMapping(
        connection: GattConnection,
        memorySlotIndex: Int,
        profileBytes: ByteArray
    ): ByteArray? {
        // The header fills 9 of the 18 bytes, leaving 9 for profileBytes; fewer leave trailing
        // zeros and more make put throw BufferOverflowException. At 18 bytes the frame goes out in
        // one write.
        val byteBuffer = ByteBuffer.allocate(18)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(10)) // Payload Size
        byteBuffer.put(8) // Command Class
        byteBuffer.put(4) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(0) // Memory page
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(profileBytes)
        return getWriteResponse(connection, byteBuffer.array())
    }

    // ACTION, 0x08, 0x05, PROFILE [0x01, 0x02, 0x03], PAGE [0x00], LENGTH [0x05], TYPE [0x81 button, 0xFA macro], TRIGER [0x00] , ACTION [press, release], DATA [COUNT [0x01], KEY1 [0x04, 0x06 0x07], KEY2 [0x00, 0x05], KEY3 . KEY4 , KEY5]
    suspend fun writeGameButtonMapping(
        connection: GattConnection,
        memorySlotIndex: Int,
        profileBytes: ByteArray
    ): ByteArray? {
        // 9 header bytes plus up to 12 profile bytes make 21, which exceeds MAX_DATA_SIZE, so
        // getWriteResponse sends it as a 20-byte packet followed by a 1-byte packet.
        val byteBuffer = ByteBuffer.allocate(21)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(13)) // Payload Size
        byteBuffer.put(8) // Command Class
        byteBuffer.put(5) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(0) // Memory page
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(profileBytes)
        Timber.i("writeGameButtonMapping: command: ${HexUtils.getString(byteBuffer.array())}")
        val response = getWriteResponse(connection, byteBuffer.array())
        Timber.i("writeGameButtonMapping: response: ${HexUtils.getString(response)}")
        return response
    }

    suspend fun writeClutchSensitivity(
        connection: GattConnection,
        memorySlotIndex: Int,
        clutchValue: ByteArray
    ): ByteArray? {
        // The header fills 7 of the 9 bytes, leaving 2 for clutchValue; a shorter array leaves
        // zero padding and a longer one throws BufferOverflowException.
        val byteBuffer = ByteBuffer.allocate(9)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(1)) // Payload Size
        byteBuffer.put(9) // Command Class
        byteBuffer.put(2) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(clutchValue)
        return getWriteResponse(connection, byteBuffer.array())
    }

    suspend fun writeAxisSensitivity(
        connection: GattConnection,
        memorySlotIndex: Int,
        clutchValue: ByteArray
    ): ByteArray? {
        // Builds the same 9-byte layout, class and command id as writeClutchSensitivity, and also
        // logs the frame and the reply in hex.
        val byteBuffer = ByteBuffer.allocate(9)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(1)) // Payload Size
        byteBuffer.put(9) // Command Class
        byteBuffer.put(2) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(clutchValue)
        Timber.i("writeAxisSensitivity: command: ${HexUtils.getString(byteBuffer.array())}")
        val response = getWriteResponse(connection, byteBuffer.array())
        Timber.i("writeAxisSensitivity: response: ${HexUtils.getString(response)}")
        return response
    }

    suspend fun writeGameClutchSensitivity(
        connection: GattConnection,
        memorySlotIndex: Int,
        value: ByteArray
    ): ByteArray? {
        // Same 9-byte layout as the clutch and axis writers but with command id 6, so two value
        // bytes fit after the slot index.
        val byteBuffer = ByteBuffer.allocate(9)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(1)) // Payload Size
        byteBuffer.put(9) // Command Class
        byteBuffer.put(6) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(value)
        Timber.i("writeGameClutchSensitivity: command: ${HexUtils.getString(byteBuffer.array())}")
        val response = getWriteResponse(connection, byteBuffer.array())
        Timber.i("writeGameClutchSensitivity: response: ${HexUtils.getString(response)}")
        return response
    }

    suspend fun writeGameAxisSensitivity(
        connection: GattConnection,
        memorySlotIndex: Int,
        value: ByteArray
    ): ByteArray? {
        // Builds the same frame as writeGameClutchSensitivity, with command id 6 and logging of
        // frame and reply.
        val byteBuffer = ByteBuffer.allocate(9)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(1)) // Payload Size
        byteBuffer.put(9) // Command Class
        byteBuffer.put(6) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(value)
        Timber.i("writeGameAxisSensitivity: command: ${HexUtils.getString(byteBuffer.array())}")
        val response = getWriteResponse(connection, byteBuffer.array())
        Timber.i("writeGameAxisSensitivity: response: ${HexUtils.getString(response)}")
        return response
    }

    suspend fun writeAssignProfile(
        connection: GattConnection,
        memorySlotIndex: Int,
        profileBytes: ByteArray,
        profileName: String
    ): ByteArray? {
        // Runs data, activation and name writes in this order; only the name write's result is
        // returned, and an OperationFailedException from any step stops the later ones.
        writeProfileData(connection, memorySlotIndex, profileBytes)
        sendActiveProfileHeaderCommand(connection, memorySlotIndex)
        return writeProfileName(connection, profileName)
    }

    suspend fun resetProfiles(connection: GattConnection): ByteArray? {
        // Returns the write characteristic's value after sending the frame; no reply is read from
        // readUuid. The three methods below work the same way.
        sendResetProfileHeaderCommand(connection)
        return getWriteBytes(connection)
    }

    suspend fun writeActiveProfile(connection: GattConnection, memorySlotIndex: Int): ByteArray? {
        sendActiveProfileHeaderCommand(connection, memorySlotIndex)
        return getWriteBytes(connection)
    }

    suspend fun writeNormalMode(connection: GattConnection): ByteArray? {
        sendNormalModeHeaderCommand(connection)
        return getWriteBytes(connection)
    }

    suspend fun writeDriverMode(connection: GattConnection): ByteArray? {
        sendDriverModeHeaderCommand(connection)
        return getWriteBytes(connection)
    }

    /**
     * Reads the battery characteristic and returns its freshly updated value.
     */
    suspend fun readBattery(connection: GattConnection): ByteArray {
        readBatteryCommand(connection)
        return getReadBatteryBytes(connection)
    }

    /**
     * The first read fills readUuid with a header from which getPayLoadSize takes the size;
     * getResponse then issues new reads for the payload. If the header is shorter than 4 bytes the
     * size is 0, and the result is an empty array after one more read.
     */
    suspend fun getData(connection: GattConnection): ByteArray {
        read(connection)
        val payLoadSize = getPayLoadSize(connection)
        return getResponse(connection, payLoadSize)
    }

    /**
     * Allocates exactly len bytes; replies of at most 20 bytes take one read, larger ones take up
     * to getNumPackets(len) reads, each appended in turn.
     */
    suspend fun getResponse(connection: GattConnection, len: Int): ByteArray {
        val dataArray = ByteBuffer.allocate(len)
        if (len <= MAX_DATA_SIZE) {
            read(connection)
            putWithinBounds(dataArray, getReadBytes(connection))
        } else {
            // For len 45 this gives 3 reads; with 20-byte packets they copy 20, 20 and then 5
            // bytes.
            val numPackets = getNumPackets(len)
            if (1 <= numPackets) {
                for (i in 1..numPackets) {
                    // Stops early once the buffer is full, so extra packets are not read.
                    if (!dataArray.hasRemaining()) {
                        break
                    }
                    read(connection)
                    val readData = getReadBytes(connection)
                    putWithinBounds(dataArray, readData)
                }
            }
        }
        return dataArray.array()
    }

    /**
     * Copies only what fits, e.g. with 5 bytes remaining and a 20-byte packet only the first 5 are
     * kept, so a long final packet cannot overflow the buffer.
     */
    private fun putWithinBounds(buffer: ByteBuffer, bytes: ByteArray) {
        buffer.put(bytes, 0, minOf(bytes.size, buffer.remaining()))
    }

    /**
     * Frames of at most 20 bytes go out in one write, and the write characteristic's value
     * afterwards is returned; longer frames are written chunk by chunk, each value collected into
     * a buffer the size of the input.
     */
    private suspend fun getWriteResponse(
        connection: GattConnection,
        byteArray: ByteArray
    ): ByteArray {
        if (byteArray.size <= MAX_DATA_SIZE) {
            writeValue(connection, byteArray)
            return getWriteBytes(connection)
        } else {
            val dataArray = ByteBuffer.allocate(byteArray.size)
            val byteList = getBytes(byteArray)
            for (bytes in byteList) {
                writeValue(connection, bytes)
                dataArray.put(getWriteBytes(connection))
            }
            return dataArray.array()
        }
    }

    fun getPayLoadSize(connection: GattConnection): Int {
        //  - Bytes 1 – 3: Payload Size :Number of bytes of payload before CRC
        val readBytes = getReadBytes(connection)
        // A header too short to hold the size field yields 0 rather than an index error.
        if (readBytes.size < 4) {
            return 0
        }
        // Bytes 1 to 3 hold the size, lowest byte first; reversing puts index 3 first before
        // HexUtils.getInt converts them.
        val payloadSize = HexUtils.getInt(
            readBytes
                .copyOfRange(1, 4)
                .reversedArray()
        )
        // Clamps negative results to 0 so that ByteBuffer.allocate in getResponse never gets a
        // negative length.
        return if (payloadSize > 0) payloadSize else 0
    }

    /**
     * Rounds up: 40 bytes give 2 packets, 41 give 3, and any size up to 20, including 0, gives 1.
     */
    fun getNumPackets(size: Int): Int {
        if (size > MAX_DATA_SIZE) {
            return if (size % MAX_DATA_SIZE == 0) abs(size / MAX_DATA_SIZE)
            else abs(size / MAX_DATA_SIZE) + 1
        }
        return 1
    }

    private fun getSerialNumberRequestPayload(): ByteArray {
        // Fills all eight header bytes with an empty payload size; the other fixed request
        // builders below use the same layout with different class, id and parameter bytes.
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(COMMAND_HEADER_DATA_SIZE)
//        GATT Write Bytes Format
//        Transaction ID, Payload Size, Payload Data
//        Transaction ID: Transaction ID (Range: 0x01 to 0xFF)
        byteBuffer.put(getTransactionId())
//        Payload Size: 	Bytes 1 – 3: Payload Size - Number of bytes of payload before CRC
        byteBuffer.put(getEmptyPayloadSize())
        byteBuffer.put(0x01) // Command Class
        byteBuffer.put(0x83.toByte()) // Command ID
        byteBuffer.put(0x00)
        byteBuffer.put(0x00)
        return byteBuffer.array()
    }

    private fun getAxisSensitivityRequestPayload(): ByteArray {
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(COMMAND_HEADER_DATA_SIZE)

        byteBuffer.put(getTransactionId())
        byteBuffer.put(getEmptyPayloadSize())
        byteBuffer.put(0x09) // Command Class
        byteBuffer.put(0x82.toByte()) // Command ID
        byteBuffer.put(0x00)
        byteBuffer.put(0x00)
        return byteBuffer.array()
    }

    private fun getProfileNameRequestPayload(): ByteArray {
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(COMMAND_HEADER_DATA_SIZE)

        byteBuffer.put(getTransactionId())
        byteBuffer.put(getEmptyPayloadSize())
        byteBuffer.put(0xFF.toByte()) // Command Class
        byteBuffer.put(0x80.toByte()) // Command ID
        byteBuffer.put(0x00)
        byteBuffer.put(0x01)
        return byteBuffer.array()
    }

    private fun getProfileDataRequestPayload(): ByteArray {
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(COMMAND_HEADER_DATA_SIZE)

        byteBuffer.put(getTransactionId())
        byteBuffer.put(getEmptyPayloadSize())
        byteBuffer.put(0xFF.toByte()) // Command Class
        byteBuffer.put(0x80.toByte()) // Command ID
        byteBuffer.put(0x00)
        byteBuffer.put(0x00)
        return byteBuffer.array()
    }

    private fun getGameProfileDataRequestPayload(memorySlotIndex: Int): ByteArray {
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(COMMAND_HEADER_DATA_SIZE)

        byteBuffer.put(getTransactionId())
        byteBuffer.put(getEmptyPayloadSize())
        byteBuffer.put(0xFF.toByte()) // Command Class
        byteBuffer.put(0x84.toByte()) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory slot index
        byteBuffer.put(0x00)
        Timber.i("getGameProfileDataRequestPayload: byteBuffer: ${HexUtils.getString(byteBuffer.array())}")
        return byteBuffer.array()
    }

    private fun getProfileNameHeaderPayload(name: String): ByteArray {
        // Four header bytes plus nine fixed fields fill all 13 bytes; the name itself is sent
        // separately by writeProfileName.
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(13)
        byteBuffer.put(getTransactionId()) // Transaction ID
        // The payload size counts the five bytes that follow the command id plus the name, e.g. a
        // 3-byte name gives 8.
        byteBuffer.put(getPayloadSize(5 + name.toByteArray().size))
        byteBuffer.put(0x03) // Command Class
        byteBuffer.put(0x04) // Command ID
        byteBuffer.put(1) // Profile Index
        byteBuffer.put(0) // Profile Page
        byteBuffer.put(1)
        byteBuffer.put(0)
        byteBuffer.put(0)
        // The length byte holds only the low 8 bits, so a 200-byte name is stored as -56 and 256
        // bytes as 0.
        byteBuffer.put(name.toByteArray().size.toByte())
        byteBuffer.put(0x00)
        return byteBuffer.array()
    }

    private fun getNormalModeHeaderPayload(): ByteArray {
        // Four header bytes plus six fixed bytes fill all 10.
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(10)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(2))
        byteBuffer.put(0x01) // Command Class
        byteBuffer.put(0x02) // Command ID
        byteBuffer.put(0x00) // Flags
        byteBuffer.put(0x00)
        byteBuffer.put(0x00)
        byteBuffer.put(0x00)

        return byteBuffer.array()
    }

    private fun getDriverModeHeaderPayload(): ByteArray {
        // Four header bytes plus five fixed bytes fill all 9.
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(9)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(1))
        byteBuffer.put(0x01) // Command Class
        byteBuffer.put(0x07) // Command ID
        byteBuffer.put(0x00)
        byteBuffer.put(0x00)
        byteBuffer.put(0x01) // Disabled
        return byteBuffer.array()
    }

    private fun getResetProfileHeaderPayload(): ByteArray {
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(COMMAND_HEADER_DATA_SIZE)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getEmptyPayloadSize())
        byteBuffer.put(0x01) // Command Class
        byteBuffer.put(0x01) // Command ID
        byteBuffer.put(0x00)
        byteBuffer.put(0x01)
        return byteBuffer.array()
    }

    private fun getActiveHeaderPayload(memorySlotIndex: Int): ByteArray {
        // The slot index is written twice around the flag byte, filling all 9 bytes.
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(9)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(1))
        byteBuffer.put(0x03) // Command Class
        byteBuffer.put(0x02) // Command Id
        byteBuffer.put(memorySlotIndex.toByte()) // Profile slot Id
        byteBuffer.put(0x01) // Flags: Start loading the profile
        byteBuffer.put(memorySlotIndex.toByte())
        return byteBuffer.array()
    }

    private fun getAssignHeaderPayload(memorySlotIndex: Int): ByteArray {
        // Only the eight header bytes are built here; the 20 announced payload bytes are the
        // profile data sent afterwards by writeProfileData.
        val byteBuffer: ByteBuffer = ByteBuffer.allocate(COMMAND_HEADER_DATA_SIZE)
        byteBuffer.put(getTransactionId()) // Transaction ID
        byteBuffer.put(getPayloadSize(20))
        byteBuffer.put(0xFF.toByte()) // Command Class
        byteBuffer.put(0x01) // Command ID
        byteBuffer.put(memorySlotIndex.toByte()) // Memory Index
        byteBuffer.put(0x00) // Memory Type
        return byteBuffer.array()
    }

    /**
     * Resolves characteristicUuid under the service uuid, so readUuid and writeUuid need no
     * service argument.
     */
    private operator fun get(connection: GattConnection, characteristicUuid: UUID): BluetoothGattCharacteristic {
        return get(connection, uuid, characteristicUuid)
    }

    /**
     * error throws IllegalStateException when the service or characteristic is absent, which
     * happens if service discovery has not run on this connection.
     */
    private fun get(connection: GattConnection, serviceUUID: UUID, characteristicUuid: UUID): BluetoothGattCharacteristic {
        val service = connection.getService(serviceUUID)
            ?: error("Generic Access service not found. Make sure the service discovery has been performed!")

        return service[characteristicUuid]
            ?: error("Characteristic with UUID $characteristicUuid not found. Make sure the service discovery has been performed!")
    }

    /**
     * Leaves the value in the characteristic object; callers fetch it afterwards with the matching
     * get.
     */
    private suspend fun read(
        connection: GattConnection,
        serviceUUID: UUID,
        characteristicUuid: UUID
    ) {
        get(connection, serviceUUID, characteristicUuid).also { connection.readCharacteristic(it) }
    }

    private suspend fun write(
        connection: GattConnection,
        characteristicUuid: UUID,
        byteArray: ByteArray
    ) {
        get(connection, characteristicUuid).also {
            // The frame is stored on the characteristic before it is handed to
            // writeCharacteristic, so the characteristic carries these bytes for that call.
            it.value = byteArray
            try {
                connection.writeCharacteristic(it)
            } catch (e: OperationFailedException) {
                // Rethrown after logging, so callers abort and later steps in a sequence such as
                // writeAssignProfile do not run.
                e.printStackTrace()
                throw e
            }
        }
    }

    private fun gattUuid(uuidString: String): UUID = UUID.fromString(uuidString)

    /**
     * Returns 1, 2, up to 255, which becomes byte -1; the next call sees 255, resets to 1 and
     * returns 2, so after the first cycle ids run from 2 to 255.
     */
    internal fun getTransactionId(): Byte {
        if (transaction.get() > 254) {
            transaction.set(1)
        }
        return transaction.incrementAndGet().toByte()
    }

    private fun getEmptyPayloadSize(): ByteArray {
        return getPayloadSize(0)
    }

    /**
     * Encodes the size into the three-byte field that follows the transaction id.
     */
    private fun getPayloadSize(size: Int): ByteArray {
        return HexUtils.get3ByteIntegerLittleEndian(size)
    }

    /**
     * Splits into MAX_DATA_SIZE chunks, e.g. 45 bytes become ranges 0 to 20, 20 to 40 and 40 to
     * 45; a null or empty array gives an empty list.
     */
    private fun getBytes(byteArray: ByteArray?): List<ByteArray> {
        val byteList: MutableList<ByteArray> = ArrayList()
        if (byteArray != null && byteArray.isNotEmpty()) {
            val numPackets = getNumPackets(byteArray.size)
            var length = byteArray.size
            var start = 0
            for (i in 0 until numPackets) {
                // Full chunks take 20 bytes; the last chunk takes whatever remains, which drops
                // length to 0.
                val end: Int = if (length > MAX_DATA_SIZE) {
                    length -= MAX_DATA_SIZE
                    start + MAX_DATA_SIZE
                } else {
                    val lastEnd = start + length
                    length -= length
                    lastEnd
                }
                val dataPart = byteArray.copyOfRange(start, end)
                byteList.add(dataPart)
                start = end
            }
        }
        return byteList
    }
}
