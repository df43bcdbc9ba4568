/*
 * Decodes a raw game-profile byte array into a ProfileInfo holding four sensitivity values and two
 * per-button mappings. The first four bytes are read directly as unsigned sensitivities. The rest
 * is walked byte by byte as consecutive 8-byte blocks, one per button slot, with a running slot
 * number picking the target field. In each block, byte 0 is only logged, byte 1 goes into
 * GameButtonFunc, and bytes 2 to 7 are joined into a bit string that goes into GameButtonAction. A
 * trailing block shorter than eight bytes never reaches the point where its bit string is stored.
 */
package com.daltanor.claire.core.mapper

import androidx.arch.core.util.Function
import com.daltanor.claire.core.model.ProfileInfo
import com.daltanor.claire.core.model.game.GameButtonAction
import com.daltanor.claire.core.model.game.GameButtonFunc
import java.math.BigInteger
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class GameProfileInfoParser @Inject constructor(): Function<ByteArray?, ProfileInfo?> {

    /**
     * Null input returns null. A non-null array must hold at least four bytes, because the first
     * four are indexed directly.
     */
    override fun apply(input: ByteArray?): ProfileInfo? {

        if(input == null) {

            return null

        } else {

            val profile = ProfileInfo()

            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 rather
            // than -1.
            profile.gameLeftSensitivity = (input[0].toInt() and 0xFF)
            profile.gameRightSensitivity = (input[1].toInt() and 0xFF)
            profile.gameLeftStickSensitivity = (input[2].toInt() and 0xFF)
            profile.gameRightStickSensitivity = (input[3].toInt() and 0xFF)

            val gameButtonAction: GameButtonAction = GameButtonAction()
            var gameButtonFunc: GameButtonFunc = GameButtonFunc()

            var index: Int
            var part1 = 0 // position inside each 8-byte button block
            // This is the 1-based slot number of the current block, used by both when tables to
            // pick a field. Numbers above 32 match no branch, so those blocks are read but not
            // stored.
            var convettedAction1 = 1
            var action1: String = ""
            var action2: String = ""
            // This collects eight binary digits per action byte, so a full block leaves 48
            // characters here. The other accumulator collects the hex text, which is used only for
            // logging.
            var binary: String = ""
            var convertedAction2: String = ""

            // Iteration starts after the sensitivity bytes. With exactly four bytes the range is
            // empty, and both button objects keep their defaults.
            for(i in input.sliceArray(4..(input.size - 1))){

                if(part1 > 1) { //buttons action

                    index = i.toInt() and 0xFF

                    // Hex text without letters (0x12 gives "12") takes the first branch. Text with
                    // a letter (0xAB gives "ab") takes the BigInteger branch. Both yield the same
                    // 8-bit pattern.
                    action1 = Integer.toHexString(index)
                    action2 = if(action1.toIntOrNull() != null) {

                        // Only single-digit text changes here. For example "5" becomes "05", while
                        // "12" stays "12".
                        action1 = String.format("%02d", Integer.parseInt(action1))

                        // The %8s format left-pads with spaces, which are turned into zeros. For
                        // example 5 gives "00000101".
                        String.format("%8s", Integer.toBinaryString(index)).replace(' ', '0')

                    } else {

                        // Hex text is parsed as base 16 and padded to eight bits. For example "ab"
                        // gives "10101011".
                        BigInteger(action1, 16).toString(2).padStart(8, '0')

                    }

                    binary = binary + action2
                    convertedAction2 = convertedAction2 + action1
                } else if(part1 == 0) { //button id

                    index = i.toInt() and 0xFF
                    Timber.i("Game button parser: Button ID: " + Integer.toHexString(index))

                } else if(part1 == 1) { //button id

                    // This log prints the signed value, so byte 0xFF appears as -1. The shadowing
                    // val on the next line holds the unsigned value that is actually stored.
                    Timber.i("Game button parser: Button ID: " + i.toInt())
                    val i = i.toInt() and 0xFF
                    when(convettedAction1) {

                        1 -> gameButtonFunc.buttonA = i
                        2 -> gameButtonFunc.buttonB = i
                        3 -> gameButtonFunc.buttonX = i
                        4 -> gameButtonFunc.buttonY = i
                        5 -> gameButtonFunc.longPressA = i
                        6 -> gameButtonFunc.longPressB = i
                        7 -> gameButtonFunc.longPressX = i
                        8 -> gameButtonFunc.longPressY = i
                        9 -> gameButtonFunc.dpadUp = i
                        10 -> gameButtonFunc.dpadDown = i
                        11 -> gameButtonFunc.dpadLeft = i
                        12 -> gameButtonFunc.dpadRight = i
                        13 -> gameButtonFunc.hyperShiftPlusA = i
                        14 -> gameButtonFunc.hyperShiftPlusB = i
                        15 -> gameButtonFunc.hyperShiftPlusX = i
                        16 -> gameButtonFunc.hyperShiftPlusY = i
                        17 -> gameButtonFunc.l1 = i
                        18 -> gameButtonFunc.r1 = i
                        19 -> gameButtonFunc.l2 = i
                        20 -> gameButtonFunc.r2 = i
                        21 -> gameButtonFunc.l3 = i
                        22 -> gameButtonFunc.r3 = i
                        23 -> gameButtonFunc.leftAnalogStickMoveLeft = i
                        24 -> gameButtonFunc.leftAnalogStickMoveRight = i
                        25 -> gameButtonFunc.leftAnalogStickMoveUp = i
                        26 -> gameButtonFunc.leftAnalogStickMoveDown = i
                        27 -> gameButtonFunc.m1 = i
                        28 -> gameButtonFunc.m2 = i
                        29 -> gameButtonFunc.m3 = i
                        30 -> gameButtonFunc.m4 = i
                        31 -> gameButtonFunc.start = i
                        32 -> gameButtonFunc.select = i
                    }

                }

                // At offset 7 the block's six action bytes are complete, so the bit string is
                // stored for the current slot.
                if(part1 == 7) {
                    Timber.i("Game button parser: Button action: " + convettedAction1 + " = " + convertedAction2 + " (" + binary + ")")
                    when (convettedAction1) {
                        1 -> gameButtonAction.buttonA = binary
                        2 -> gameButtonAction.buttonB = binary
                        3 -> gameButtonAction.buttonX = binary
                        4 -> gameButtonAction.buttonY = binary
                        5 -> gameButtonAction.longPressA = binary
                        6 -> gameButtonAction.longPressB = binary
                        7 -> gameButtonAction.longPressX = binary
                        8 -> gameButtonAction.longPressY = binary
                        9 -> gameButtonAction.dpadUp = binary
                        10 -> gameButtonAction.dpadDown = binary
                        11 -> gameButtonAction.dpadLeft = binary
                        12 -> gameButtonAction.dpadRight = binary
                        13 -> gameButtonAction.hyperShiftPlusA = binary
                        14 -> gameButtonAction.hyperShiftPlusB = binary
                        15 -> gameButtonAction.hyperShiftPlusX = binary
                        16 -> gameButtonAction.hyperShiftPlusY = binary
                        17 -> gameButtonAction.l1 = binary
                        18 -> gameButtonAction.r1 = binary
                        19 -> gameButtonAction.l2 = binary
                        20 -> gameButtonAction.r2 = binary
                        21 -> gameButtonAction.l3 = binary
                        22 -> gameButtonAction.r3 = binary
                        23 -> gameButtonAction.leftAnalogStickMoveLeft = binary
                        24 -> gameButtonAction.leftAnalogStickMoveRight = binary
                        25 -> gameButtonAction.leftAnalogStickMoveUp = binary
                        26 -> gameButtonAction.leftAnalogStickMoveDown = binary
                        27 -> gameButtonAction.m1 = binary
                        28 -> gameButtonAction.m2 = binary
                        29 -> gameButtonAction.m3 = binary
                        30 -> gameButtonAction.m4 = binary
                        31 -> gameButtonAction.start = binary
                        32 -> gameButtonAction.select = binary
                    }
                }

                // The reset must follow the assignment above, because it clears the bit string
                // before the next block starts.
                if(part1 == 7) {

                    convettedAction1 = convettedAction1 + 1
                    part1 = 0
                    binary = ""
                    convertedAction2 = ""

                } else {

                    part1 = part1 + 1

                }
            }
            // Both objects are attached even when no block was complete, in which case they keep
            // their defaults.
            profile.gameButtonAction = gameButtonAction
            profile.gameButtonFunc = gameButtonFunc

            return profile
        }
    }
}
