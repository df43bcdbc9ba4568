/*
 * Formats a firmware byte array as a dotted four-part version string; null input or input shorter
 * than four bytes gives an empty string.
 */
package com.daltanor.claire.core.mapper

import androidx.arch.core.util.Function
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FirmwareDataMapper @Inject constructor(): Function<ByteArray?, String> {

    override fun apply(input: ByteArray?): String {
        return if(input != null) {

            if(input.size >= 4) {

                return "${input[0].toInt()}.${input[1]}.${input[2]}.${input[3]}"

            } else {

                return ""
            }

        } else {

            return ""
        }
    }
}
