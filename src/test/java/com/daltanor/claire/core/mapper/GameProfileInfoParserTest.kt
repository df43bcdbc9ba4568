/*
 * Builds a game block by hand and checks that GameProfileInfoParser reads its four sensitivities,
 * each button's function byte, and its six action bytes as a 48-character bit string, with
 * untouched buttons left at zero.
 */
package com.daltanor.claire.core.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GameProfileInfoParserTest {

    // 4 game sensitivities, then 32 blocks of [button id][func id][6 action bytes] in device order
    private fun block(): ByteArray {
        val bytes = ByteArray(4 + 32 * 8)
        byteArrayOf(50, 9, 100, 17).copyInto(bytes)
        fun button(index: Int, id: Int, func: Int, vararg actions: Int) {
            // Each button takes 8 bytes after the 4 sensitivity bytes, so index 27 starts at 4 +
            // 27 * 8 = 220 and index 31 at 252, and the last block ends at byte 259.
            val at = 4 + index * 8
            bytes[at] = id.toByte()
            bytes[at + 1] = func.toByte()
            actions.forEachIndexed { i, a -> bytes[at + 2 + i] = a.toByte() }
        }
        button(0, 0x20, 0, 0x80, 0x0A, 0, 0, 0, 0x01)  // A: actions 1, 13, 15, 48
        button(27, 0x11, 57)                            // M2: hyper shift
        button(31, 0x34, 0, 0, 0, 0, 0, 0xFF, 0)        // SELECT: actions 33..40
        return bytes
    }

    @Test
    fun `game block parsed into sensitivities, funcs and 48-bit action strings`() {
        val info = GameProfileInfoParser().apply(block())!!
        assertEquals(listOf(50, 9, 100, 17), listOf(info.gameLeftSensitivity, info.gameRightSensitivity,
            info.gameLeftStickSensitivity, info.gameRightStickSensitivity))
        // Each action byte becomes 8 bits, first byte first: 0x80 gives 10000000, 0x0A gives
        // 00001010, and the last byte 0x01 sets only the 48th character.
        assertEquals("10000000" + "00001010" + "0".repeat(31) + "1", info.gameButtonAction.buttonA)
        assertEquals("0".repeat(32) + "11111111" + "0".repeat(8), info.gameButtonAction.select)
        assertEquals("0".repeat(48), info.gameButtonAction.r3)
        assertEquals(57, info.gameButtonFunc.m2)
        assertEquals(0, info.gameButtonFunc.m1)
        assertNull(GameProfileInfoParser().apply(null))
    }
}
