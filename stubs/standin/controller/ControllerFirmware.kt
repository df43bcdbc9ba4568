// Stand-in for the game controller's firmware (the device itself is not rebuilt): the profile memory it
// holds and the commands the app speaks to it over BLE (GenericAccess: GATT writes and reads) and over USB
// (USBDeviceRepository: HID feature reports). Every answer is read from the memory that the writes set.
package standin.controller

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class ControllerFirmware(val slots: Int = 1) {

    class Profile(var name: String) {
        /** Key code by button id: M1..M4, START, SELECT. */
        val keys = linkedMapOf(0x10 to 0x22, 0x11 to 0x20, 0x12 to 0x37, 0x13 to 0x38, 0x2A to 0x2A, 0x34 to 0x34)
        /** Sensitivity by id: 1/2 clutch left/right, 17/18 stick left/right. */
        val sensitivity = linkedMapOf(1 to 55, 2 to 55, 17 to 100, 18 to 100)
        val gameSensitivity = linkedMapOf(1 to 50, 2 to 9, 17 to 100, 18 to 17)
        /** Function id and 6 action bytes by game button id, in the order of the game block. */
        val gameButtons = LinkedHashMap<Int, ByteArray>().apply { GAME_BUTTON_IDS.forEach { put(it, ByteArray(7)) } }

        /** The 260-byte game block: 4 game sensitivities, then 32 x [button id, func id, 6 action bytes]. */
        fun gameBlock(): ByteArray = ByteBuffer.allocate(260).apply {
            listOf(1, 2, 17, 18).forEach { put(gameSensitivity.getValue(it).toByte()) }
            gameButtons.forEach { (id, mapping) -> put(id.toByte()); put(mapping) }
        }.array()
    }

    var serial = "RZ19-0312-0042"
    val firmware = byteArrayOf(1, 3, 0, 7)
    var battery = 80
    var activeSlot = 1
    val profiles = MutableList(slots) { Profile("Profile ${it + 1}") }

    fun profile(slot: Int): Profile = profiles[(slot - 1).coerceIn(0, slots - 1)]

    fun reset() = synchronized(this) {
        for (i in profiles.indices) profiles[i] = Profile("Profile ${i + 1}")
        activeSlot = 1
    }

    // ---- BLE: commands written to ...1524, answers read from ...1525 --------------------------------------

    private var bleCommand: ByteArray? = null
    private val blePayload = ByteArrayOutputStream()
    private val bleFrames = ArrayDeque<ByteArray>()

    /** One GATT write: a command header [tx, size LE3, class, id, p1, p2, payload...] or more of its payload. */
    fun bleWrite(bytes: ByteArray) = synchronized(this) {
        val header = bleCommand
        if (header == null || blePayload.size() >= size(header)) {
            bleCommand = bytes.copyOfRange(0, 8)
            blePayload.reset()
            bleFrames.clear()
            blePayload.write(bytes, 8, bytes.size - 8)
        } else {
            blePayload.write(bytes, 0, bytes.size)
        }
        val command = bleCommand!!
        if (blePayload.size() >= size(command)) bleCommand(command, blePayload.toByteArray())
    }

    /** One GATT read: the answer's header [tx, size LE3, class, id, 0, status], then its data in 20-byte frames. */
    fun bleRead(): ByteArray = synchronized(this) { bleFrames.removeFirstOrNull() ?: ByteArray(0) }

    private fun size(header: ByteArray) =
        (header[1].toInt() and 0xFF) or ((header[2].toInt() and 0xFF) shl 8) or ((header[3].toInt() and 0xFF) shl 16)

    private fun bleCommand(header: ByteArray, payload: ByteArray) {
        val p1 = header[6].toInt() and 0xFF
        val p2 = header[7].toInt() and 0xFF
        val answer: ByteArray? = when (cmd(header[4], header[5])) {
            0x0183 -> serial.toByteArray()
            0x0982 -> byteArrayOf(profile(1).sensitivity.getValue(17).toByte(), profile(1).sensitivity.getValue(18).toByte())
            0xFF80 -> if (p2 == 1) profileNames() else profileData()
            0xFF84 -> profile(p1).gameBlock()
            0xFF01 -> { // assign: [slot, M1, M2, M3, M4, START, SELECT, clutch L, clutch R, 0...]
                val profile = profile(payload[0].toInt())
                listOf(0x10, 0x11, 0x12, 0x13, 0x2A, 0x34).forEachIndexed { i, id -> profile.keys[id] = payload[1 + i].toInt() and 0xFF }
                profile.sensitivity[1] = payload[7].toInt() and 0xFF
                profile.sensitivity[2] = payload[8].toInt() and 0xFF
                null
            }
            0x0302 -> { activeSlot = payload[0].toInt(); null }
            0x0304 -> { profile(p1).name = String(payload, 5, payload[3].toInt(), Charsets.US_ASCII); null }
            0x0804 -> { profile(payload[0].toInt()).keys[payload[1].toInt() and 0xFF] = payload[5].toInt() and 0xFF; null }
            0x0805 -> { profile(payload[0].toInt()).gameButtons[payload[1].toInt() and 0xFF] = payload.copyOfRange(5, 12); null }
            0x0902 -> { profile(p1).sensitivity[bleSensitivityId(p2)] = payload[0].toInt() and 0xFF; null }
            0x0906 -> { profile(p1).gameSensitivity[bleSensitivityId(p2)] = payload[0].toInt() and 0xFF; null }
            0x0101 -> { reset(); null }
            else -> null // normal / driver mode: nothing kept
        }
        if (answer != null) {
            val size = byteArrayOf(answer.size.toByte(), (answer.size shr 8).toByte(), (answer.size shr 16).toByte())
            bleFrames.add(byteArrayOf(header[0]) + size + byteArrayOf(header[4], header[5], 0, 0x02))
            answer.toList().chunked(20).forEach { bleFrames.add(it.toByteArray()) }
        }
    }

    /** BLE ids 0x01/0x02 are the clutches, 0x11/0x12 the sticks (17/18 over USB). */
    private fun bleSensitivityId(id: Int) = if (id >= 0x11) id - 0x11 + 17 else id

    private fun profileNames(): ByteArray = ByteArrayOutputStream().apply {
        profiles.forEach { val name = it.name.toByteArray(Charsets.US_ASCII); write(name.size); write(name) }
    }.toByteArray()

    private fun profileData(): ByteArray = ByteArrayOutputStream().apply {
        write(firmware)
        write(0)
        write(activeSlot)
        profiles.forEach { profile ->
            profile.keys.values.forEach { write(it) }
            profile.sensitivity.values.forEach { write(it) }
        }
    }.toByteArray()

    // ---- USB: SET_REPORT [status, tx, 0, 0, 0, size, class, id, args...], GET_REPORT answers the last one ----

    private var usbAnswer = ByteArray(0)

    fun usbSetReport(report: ByteArray) = synchronized(this) {
        val answer = report.copyOf()
        answer[0] = 0x02
        val a = { i: Int -> report[i].toInt() and 0xFF }
        when (cmd(report[6], report[7])) {
            0x0082 -> serial.toByteArray().copyInto(answer, 8)
            0x0081 -> firmware.copyInto(answer, 8)
            0x000B -> reset()
            0x0504 -> activeSlot = a(8)
            0x0584 -> answer[8] = activeSlot.toByte()
            0x0508 -> profile(a(8)).name = String(report, 13, a(11), Charsets.US_ASCII)
            0x0588 -> profile(a(8)).name.toByteArray().let { answer[11] = it.size.toByte(); it.copyInto(answer, 13) }
            0x020C -> profile(a(8)).keys[a(9)] = a(13)
            0x028C -> answer[13] = (profile(a(8)).keys[a(9)] ?: 0).toByte()
            0x0C02 -> profile(a(8)).sensitivity[a(9)] = a(10)
            0x0C82 -> answer[10] = (profile(a(8)).sensitivity[a(9)] ?: 0).toByte()
            0x0C08 -> profile(a(8)).gameSensitivity[a(9)] = a(10)
            0x0210 -> profile(a(8)).gameButtons[a(9)] = report.copyOfRange(13, 20)
            0xFF84 -> profile(a(8)).gameBlock().copyInto(answer, 12, a(11), a(11) + a(9))
        }
        usbAnswer = answer
    }

    fun usbGetReport(): ByteArray = synchronized(this) { usbAnswer }

    private fun cmd(commandClass: Byte, id: Byte) = ((commandClass.toInt() and 0xFF) shl 8) or (id.toInt() and 0xFF)

    companion object {
        /** The game buttons in block order: A B X Y, long press A..Y, d-pad, hyper shift + A..Y, L1 R1 L2 R2 L3 R3,
         *  left stick left/right/up/down, M1..M4, START, SELECT. */
        val GAME_BUTTON_IDS = listOf(0x20, 0x21, 0x22, 0x23, 0x60, 0x61, 0x62, 0x63, 0x2C, 0x2D, 0x2E, 0x2F,
            0x70, 0x71, 0x72, 0x73, 0x24, 0x25, 0x26, 0x27, 0x28, 0x29, 0x80, 0x81, 0x82, 0x83,
            0x10, 0x11, 0x12, 0x13, 0x2A, 0x34)
    }
}
