/*
 * Checks that FirmwareDataMapper turns controller bytes into a version string: the first four
 * bytes joined with dots, with fewer than four bytes or null giving an empty string.
 */
package com.daltanor.claire.core.mapper

import org.junit.Assert.assertEquals
import org.junit.Test

class FirmwareDataMapperTest {

    @Test
    fun `firmware bytes read as dotted version, short or missing input as empty`() {
        val mapper = FirmwareDataMapper()
        assertEquals("1.2.10.3", mapper.apply(byteArrayOf(1, 2, 10, 3, 99)))
        assertEquals("", mapper.apply(byteArrayOf(1, 2, 3)))
        assertEquals("", mapper.apply(null))
    }
}
