package com.daltanor.bluetooth

/**
 * Byte helpers of the controller protocol: hex dumps, ASCII text and the 3-byte little-endian sizes.
 */
object HexUtils {

    @JvmStatic
    fun getString(bytes: ByteArray?): String =
        bytes?.joinToString("") { getString(it) } ?: ""

    @JvmStatic
    fun getString(b: Byte): String = String.format("%02X", b.toInt() and 0xFF)

    /** Big-endian unsigned value of the bytes. */
    @JvmStatic
    fun getInt(bytes: ByteArray): Int =
        bytes.fold(0) { value, b -> (value shl 8) or (b.toInt() and 0xFF) }

    @JvmStatic
    fun get3ByteIntegerLittleEndian(value: Int): ByteArray =
        byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte())

    @JvmStatic
    fun getAsciiString(bytes: ByteArray): String = String(bytes, Charsets.US_ASCII)
}
