/*
 * Reads and edits the per-button game settings kept in a Profile's profileInfo. These settings are
 * three parallel records, each with one field per controller button: action flags, action
 * priorities and a function id. Action and priority fields are 48-character digit strings, and
 * position n−1 holds the value for action index n. The private index helpers read or write one
 * position and return strings of any other length as they are. Apart from
 * resetGameButtonDefaultProfile, which writes into the profiles it is given, the methods that
 * change settings clone the profile first and fall back to the caller's profile when cloning or
 * indexing throws. The two list builders join these strings with enum metadata and resource arrays
 * to build rows for the UI.
 */
package com.daltanor.claire.core.repository

import android.content.Context
import com.daltanor.claire.R
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.game.GameAction
import com.daltanor.claire.core.model.game.GameButton
import com.daltanor.claire.core.model.game.GameButtonAction
import com.daltanor.claire.core.model.game.GameButtonFunc
import com.daltanor.claire.core.model.game.GameButtonPriority
import com.daltanor.claire.core.model.game.GameEnumAction
import com.daltanor.claire.core.model.game.GameEnumButton
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import com.daltanor.claire.core.model.game.GameEnumButtonPriority
import com.daltanor.claire.model.KeyMapModel
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no mutable state besides the injected Context, so one shared instance can serve every
 * caller and its methods can be called in any order. Each result depends only on the arguments
 * passed and on the app's resources.
 */
@Singleton
class GameProfileOperations @Inject constructor(ctx: Context) {

    /**
     * Used only to load the string arrays and the icon TypedArray in getGameButtonAction and
     * getGameButtonList.
     */
    private val context: Context = ctx

    /**
     * Reset game button settings to default on the profiles that match an on board profile
     * @param onBoardProfiles profiles to match by memory slot index and display name
     * @param profiles profiles to be reset
     */
    fun resetGameButtonDefaultProfile(
        onBoardProfiles: List<Profile>,
        profiles: List<Profile>
    ): List<Profile> {
        val updatedProfiles = arrayListOf<Profile>()

        // Each profile is checked against every on-board profile. A match needs both the memory
        // slot index and the display name to be equal, so two profiles that share a slot but have
        // different names are left untouched.
        for (p in profiles) {
            var isContains = false

            for (r in onBoardProfiles) {
                if ((p.memorySlotIndex == r.memorySlotIndex) && (p.displayName == r.displayName)) {
                    // The three records are replaced on the caller's own Profile objects, not on
                    // clones, so the defaults show through every reference to these profiles. If
                    // several on-board entries match, the same defaults are simply written again.
                    p.profileInfo.gameButtonAction = GameButtonAction.defaultActions
                    p.profileInfo.gameButtonPriority = GameButtonPriority.defaultPriority
                    p.profileInfo.gameButtonFunc = GameButtonFunc.defaultFuncType
                    updatedProfiles.add(p)
                    isContains = true
                }
            }

            if (!isContains) {
                updatedProfiles.add(p)
            }
        }
        return profiles
    }

    /**
     * Get Game Button priority
     * @param profile to read from
     * @return the profile's priority, or the default priority if cloning fails
     */
    fun getGameButtonPriority(profile: Profile): GameButtonPriority {
        // The default is fetched before the try so the catch branch has it ready. It is returned
        // only when clone() throws or its result is not a Profile, and in that case the stack
        // trace is printed and the profile's own priority is never read.
        val defaultPriority = getGameButtonDefaultPriority()

        return try {
            // Reading through the clone keeps this getter away from the caller's profile object.
            // The caller receives whatever object clone() put in profileInfo.gameButtonPriority.
            val copyProfile = (profile.clone() as Profile)

            // get previous profile's priority values
            copyProfile.profileInfo.gameButtonPriority
        } catch (e: Exception) {
            e.printStackTrace()
            defaultPriority
        }
    }

    /**
     * Get Game Button's default priority
     * @return default priority
     */
    private fun getGameButtonDefaultPriority(): GameButtonPriority {
        // Shared by getGameButtonPriority and updateGameButtonDefaultPriority, so both fall back
        // to GameButtonPriority.defaultPriority.
        return GameButtonPriority.defaultPriority
    }

    /**
     * Update Game Button's default priority list
     * @param profiles to be updated
     * @return copies of the profiles with the default priority
     */
    fun updateGameButtonDefaultPriority(profiles: List<Profile>): List<Profile> {
        // Filled in input order with clones whose priority record is swapped for the default.
        // Their action and function records stay as clone() produced them.
        val updatedProfile: ArrayList<Profile> = arrayListOf()
        return try {
            for (p in profiles) {
                val newProfile = (p.clone() as Profile)
                newProfile.profileInfo.gameButtonPriority = getGameButtonDefaultPriority()
                updatedProfile.add(newProfile)
            }
            updatedProfile
        } catch (e: Exception) {
            e.printStackTrace()
            updatedProfile
        }
    }

    /**
     * Returns a copy of the profile with the default game button values.
     * @param profile to be updated with the default game button settings
     * @return updated profile, or the given one if cloning fails
     */
    fun updateGameButtonDefault(profile: Profile): Profile {
        // Replaces all three records, whereas updateGameButtonDefaultPriority replaces only
        // priorities. If clone() throws, the input profile is handed back unchanged.
        return try {
            val newProfile = (profile.clone() as Profile)
            newProfile.profileInfo.gameButtonAction = GameButtonAction.defaultActions
            newProfile.profileInfo.gameButtonPriority = GameButtonPriority.defaultPriority
            newProfile.profileInfo.gameButtonFunc = GameButtonFunc.defaultFuncType
            newProfile
        } catch (e: Exception) {
            e.printStackTrace()
            profile
        }
    }

    /**
     * Move a game action from one button to another.
     * The first pass un-assigns the action from the old button, the second assigns it to the new one.
     *
     * @param profile to be updated
     * @return updated profile, or the given one if cloning fails
     */
    fun updateGameButtonAction(
        profile: Profile,
        actionId: Int,
        oldButtonId: Int,
        newButtonId: Int,
        newButtonPriorityId: Int
    ): Profile {

        // Any exception in either pass ends the edit and returns the caller's profile unchanged.
        // One example is an actionId outside 1..48 indexing past a 48-character array.
        return try {
            val newProfile = (profile.clone() as Profile)
            val gameButtonAction = newProfile.profileInfo.gameButtonAction
            val gameButtonPriority = newProfile.profileInfo.gameButtonPriority
            val gameButtonFunc = newProfile.profileInfo.gameButtonFunc
            // Both the button losing the action and the button gaining it have their function set
            // to GAME_ACTION. A button that held some other function therefore becomes a
            // game-action button after either pass.
            val gameButtonFuncId = GameEnumButtonFunc.GAME_ACTION.funcId

            // Pass 1 targets oldButtonId and clears the action; pass 2 targets newButtonId and
            // sets it. Because clearing comes first, the action ends up assigned with the new
            // priority when both ids are the same. Example: actionId 5, old BUTTON_A, new
            // BUTTON_B, priority SECONDARY. Pass 1 writes '0' at position 4 of both buttonA
            // strings. Pass 2 writes '1' at position 4 of buttonB's action string and '2' at
            // position 4 of its priority string.
            var loopCounter = 1

            var isAssign: Boolean

            // These six variables feed only the two log lines. Old values are captured before the
            // writes and new ones after, so each pair of lines shows the change made by that pass.
            var oldButtonActions = ""
            var oldButtonPriorities = ""
            var newButtonActions = ""
            var newButtonPriorities = ""
            var oldButtonGameFunc = -1
            var newButtonGameFunc = -1

            while (loopCounter <= 2) {

                val currentToButtonId: Int = when (loopCounter) {
                    1 -> oldButtonId
                    else -> newButtonId
                }

                // Pass 1 passes the UNASSIGNED id. updateGameButtonPriorityIndexValue turns any id
                // other than DEFAULT or SECONDARY into '0'.
                val buttonPriorityId: Int = when (loopCounter) {
                    1 -> GameEnumButtonPriority.UNASSIGNED.pid
                    else -> newButtonPriorityId
                }

                // False on pass 1 writes '0' into the action flag, and true on pass 2 writes '1'.
                isAssign = when (loopCounter) {
                    1 -> false
                    else -> true
                }

                // Every branch applies the same steps to the field named after its button: record
                // the old values, rewrite the action flag and the priority digit, set the
                // function, then record the new values. An id that matches no branch changes
                // nothing in that pass. The log lines then show whatever the variables held
                // before: the initial empty strings and -1, or the previous pass's values.
                if (currentToButtonId == GameEnumButton.BUTTON_A.buttonId) {
                    oldButtonActions = gameButtonAction.buttonA
                    oldButtonPriorities = gameButtonPriority.buttonA
                    oldButtonGameFunc = gameButtonFunc.buttonA

                    // updateGameButtonActionIndexValue returns the string as it is unless it has
                    // exactly 48 characters. A field holding a shorter value such as "0" therefore
                    // stays unchanged, even though its function id is still overwritten below.
                    gameButtonAction.buttonA = updateGameButtonActionIndexValue(
                        gameButtonAction.buttonA,
                        index = actionId,
                        isAssign
                    )

                    gameButtonPriority.buttonA = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.buttonA,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )

                    gameButtonFunc.buttonA = gameButtonFuncId

                    newButtonActions = gameButtonAction.buttonA
                    newButtonPriorities = gameButtonPriority.buttonA
                    newButtonGameFunc = gameButtonFunc.buttonA
                } else if (currentToButtonId == GameEnumButton.BUTTON_B.buttonId) {
                    oldButtonActions = gameButtonAction.buttonB
                    oldButtonPriorities = gameButtonPriority.buttonB
                    oldButtonGameFunc = gameButtonFunc.buttonB

                    gameButtonAction.buttonB = updateGameButtonActionIndexValue(
                        gameButtonAction.buttonB,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.buttonB = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.buttonB,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.buttonB = gameButtonFuncId

                    newButtonActions = gameButtonAction.buttonB
                    newButtonPriorities = gameButtonPriority.buttonB
                    newButtonGameFunc = gameButtonFunc.buttonB

                } else if (currentToButtonId == GameEnumButton.BUTTON_X.buttonId) {
                    oldButtonActions = gameButtonAction.buttonX
                    oldButtonPriorities = gameButtonPriority.buttonX
                    oldButtonGameFunc = gameButtonFunc.buttonX

                    gameButtonAction.buttonX = updateGameButtonActionIndexValue(
                        gameButtonAction.buttonX,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.buttonX = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.buttonX,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.buttonX = gameButtonFuncId

                    newButtonActions = gameButtonAction.buttonX
                    newButtonPriorities = gameButtonPriority.buttonX
                    newButtonGameFunc = gameButtonFunc.buttonX

                } else if (currentToButtonId == GameEnumButton.BUTTON_Y.buttonId) {
                    oldButtonActions = gameButtonAction.buttonY
                    oldButtonPriorities = gameButtonPriority.buttonY
                    oldButtonGameFunc = gameButtonFunc.buttonY

                    gameButtonAction.buttonY = updateGameButtonActionIndexValue(
                        gameButtonAction.buttonY,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.buttonY = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.buttonY,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.buttonY = gameButtonFuncId

                    newButtonActions = gameButtonAction.buttonY
                    newButtonPriorities = gameButtonPriority.buttonY
                    newButtonGameFunc = gameButtonFunc.buttonY

                } else if (currentToButtonId == GameEnumButton.LONG_PRESS_A.buttonId) {
                    oldButtonActions = gameButtonAction.longPressA
                    oldButtonPriorities = gameButtonPriority.longPressA
                    oldButtonGameFunc = gameButtonFunc.longPressA

                    gameButtonAction.longPressA = updateGameButtonActionIndexValue(
                        gameButtonAction.longPressA,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.longPressA = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.longPressA,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.longPressA = gameButtonFuncId

                    newButtonActions = gameButtonAction.longPressA
                    newButtonPriorities = gameButtonPriority.longPressA
                    newButtonGameFunc = gameButtonFunc.longPressA

                } else if (currentToButtonId == GameEnumButton.LONG_PRESS_B.buttonId) {
                    oldButtonActions = gameButtonAction.longPressB
                    oldButtonPriorities = gameButtonPriority.longPressB
                    oldButtonGameFunc = gameButtonFunc.longPressB

                    gameButtonAction.longPressB = updateGameButtonActionIndexValue(
                        gameButtonAction.longPressB,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.longPressB = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.longPressB,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.longPressB = gameButtonFuncId

                    newButtonActions = gameButtonAction.longPressB
                    newButtonPriorities = gameButtonPriority.longPressB
                    newButtonGameFunc = gameButtonFunc.longPressB

                } else if (currentToButtonId == GameEnumButton.LONG_PRESS_X.buttonId) {
                    oldButtonActions = gameButtonAction.longPressX
                    oldButtonPriorities = gameButtonPriority.longPressX
                    oldButtonGameFunc = gameButtonFunc.longPressX

                    gameButtonAction.longPressX = updateGameButtonActionIndexValue(
                        gameButtonAction.longPressX,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.longPressX = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.longPressX,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.longPressX = gameButtonFuncId

                    newButtonActions = gameButtonAction.longPressX
                    newButtonPriorities = gameButtonPriority.longPressX
                    newButtonGameFunc = gameButtonFunc.longPressX

                } else if (currentToButtonId == GameEnumButton.LONG_PRESS_Y.buttonId) {
                    oldButtonActions = gameButtonAction.longPressY
                    oldButtonPriorities = gameButtonPriority.longPressY
                    oldButtonGameFunc = gameButtonFunc.longPressY

                    gameButtonAction.longPressY = updateGameButtonActionIndexValue(
                        gameButtonAction.longPressY,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.longPressY = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.longPressY,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.longPressY = gameButtonFuncId

                    newButtonActions = gameButtonAction.longPressY
                    newButtonPriorities = gameButtonPriority.longPressY
                    newButtonGameFunc = gameButtonFunc.longPressY

                } else if (currentToButtonId == GameEnumButton.DPAD_UP.buttonId) {
                    oldButtonActions = gameButtonAction.dpadUp
                    oldButtonPriorities = gameButtonPriority.dpadUp
                    oldButtonGameFunc = gameButtonFunc.dpadUp

                    gameButtonAction.dpadUp = updateGameButtonActionIndexValue(
                        gameButtonAction.dpadUp,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.dpadUp = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.dpadUp,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.dpadUp = gameButtonFuncId

                    newButtonActions = gameButtonAction.dpadUp
                    newButtonPriorities = gameButtonPriority.dpadUp
                    newButtonGameFunc = gameButtonFunc.dpadUp

                } else if (currentToButtonId == GameEnumButton.DPAD_DOWN.buttonId) {
                    oldButtonActions = gameButtonAction.dpadDown
                    oldButtonPriorities = gameButtonPriority.dpadDown
                    oldButtonGameFunc = gameButtonFunc.dpadDown

                    gameButtonAction.dpadDown = updateGameButtonActionIndexValue(
                        gameButtonAction.dpadDown,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.dpadDown = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.dpadDown,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.dpadDown = gameButtonFuncId

                    newButtonActions = gameButtonAction.dpadDown
                    newButtonPriorities = gameButtonPriority.dpadDown
                    newButtonGameFunc = gameButtonFunc.dpadDown

                } else if (currentToButtonId == GameEnumButton.DPAD_LEFT.buttonId) {
                    oldButtonActions = gameButtonAction.dpadLeft
                    oldButtonPriorities = gameButtonPriority.dpadLeft
                    oldButtonGameFunc = gameButtonFunc.dpadLeft

                    gameButtonAction.dpadLeft = updateGameButtonActionIndexValue(
                        gameButtonAction.dpadLeft,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.dpadLeft = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.dpadLeft,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.dpadLeft = gameButtonFuncId

                    newButtonActions = gameButtonAction.dpadLeft
                    newButtonPriorities = gameButtonPriority.dpadLeft
                    newButtonGameFunc = gameButtonFunc.dpadLeft

                } else if (currentToButtonId == GameEnumButton.DPAD_RIGHT.buttonId) {
                    oldButtonActions = gameButtonAction.dpadRight
                    oldButtonPriorities = gameButtonPriority.dpadRight
                    oldButtonGameFunc = gameButtonFunc.dpadRight

                    gameButtonAction.dpadRight = updateGameButtonActionIndexValue(
                        gameButtonAction.dpadRight,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.dpadRight = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.dpadRight,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.dpadRight = gameButtonFuncId

                    newButtonActions = gameButtonAction.dpadRight
                    newButtonPriorities = gameButtonPriority.dpadRight
                    newButtonGameFunc = gameButtonFunc.dpadRight

                } else if (currentToButtonId == GameEnumButton.HYPER_SHIFT_PLUS_A.buttonId) {

                    oldButtonActions = gameButtonAction.hyperShiftPlusA
                    oldButtonPriorities = gameButtonPriority.hyperShiftPlusA
                    oldButtonGameFunc = gameButtonFunc.hyperShiftPlusA

                    gameButtonAction.hyperShiftPlusA = updateGameButtonActionIndexValue(
                        gameButtonAction.hyperShiftPlusA,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.hyperShiftPlusA = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.hyperShiftPlusA,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.hyperShiftPlusA = gameButtonFuncId

                    newButtonActions = gameButtonAction.hyperShiftPlusA
                    newButtonPriorities = gameButtonPriority.hyperShiftPlusA
                    newButtonGameFunc = gameButtonFunc.hyperShiftPlusA

                } else if (currentToButtonId == GameEnumButton.HYPER_SHIFT_PLUS_B.buttonId) {
                    oldButtonActions = gameButtonAction.hyperShiftPlusB
                    oldButtonPriorities = gameButtonPriority.hyperShiftPlusB
                    oldButtonGameFunc = gameButtonFunc.hyperShiftPlusB

                    gameButtonAction.hyperShiftPlusB = updateGameButtonActionIndexValue(
                        gameButtonAction.hyperShiftPlusB,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.hyperShiftPlusB = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.hyperShiftPlusB,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.hyperShiftPlusB = gameButtonFuncId

                    newButtonActions = gameButtonAction.hyperShiftPlusB
                    newButtonPriorities = gameButtonPriority.hyperShiftPlusB
                    newButtonGameFunc = gameButtonFunc.hyperShiftPlusB

                } else if (currentToButtonId == GameEnumButton.HYPER_SHIFT_PLUS_X.buttonId) {
                    oldButtonActions = gameButtonAction.hyperShiftPlusX
                    oldButtonPriorities = gameButtonPriority.hyperShiftPlusX
                    oldButtonGameFunc = gameButtonFunc.hyperShiftPlusX

                    gameButtonAction.hyperShiftPlusX = updateGameButtonActionIndexValue(
                        gameButtonAction.hyperShiftPlusX,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.hyperShiftPlusX = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.hyperShiftPlusX,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.hyperShiftPlusX = gameButtonFuncId

                    newButtonActions = gameButtonAction.hyperShiftPlusX
                    newButtonPriorities = gameButtonPriority.hyperShiftPlusX
                    newButtonGameFunc = gameButtonFunc.hyperShiftPlusX

                } else if (currentToButtonId == GameEnumButton.HYPER_SHIFT_PLUS_Y.buttonId) {
                    oldButtonActions = gameButtonAction.hyperShiftPlusY
                    oldButtonPriorities = gameButtonPriority.hyperShiftPlusY
                    oldButtonGameFunc = gameButtonFunc.hyperShiftPlusY

                    gameButtonAction.hyperShiftPlusY = updateGameButtonActionIndexValue(
                        gameButtonAction.hyperShiftPlusY,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.hyperShiftPlusY = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.hyperShiftPlusY,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.hyperShiftPlusY = gameButtonFuncId

                    newButtonActions = gameButtonAction.hyperShiftPlusY
                    newButtonPriorities = gameButtonPriority.hyperShiftPlusY
                    newButtonGameFunc = gameButtonFunc.hyperShiftPlusY

                } else if (currentToButtonId == GameEnumButton.L1.buttonId) {
                    oldButtonActions = gameButtonAction.l1
                    oldButtonPriorities = gameButtonPriority.l1
                    oldButtonGameFunc = gameButtonFunc.l1

                    gameButtonAction.l1 = updateGameButtonActionIndexValue(
                        gameButtonAction.l1,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.l1 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.l1,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.l1 = gameButtonFuncId

                    newButtonActions = gameButtonAction.l1
                    newButtonPriorities = gameButtonPriority.l1
                    newButtonGameFunc = gameButtonFunc.l1

                } else if (currentToButtonId == GameEnumButton.R1.buttonId) {
                    oldButtonActions = gameButtonAction.r1
                    oldButtonPriorities = gameButtonPriority.r1
                    oldButtonGameFunc = gameButtonFunc.r1

                    gameButtonAction.r1 = updateGameButtonActionIndexValue(
                        gameButtonAction.r1,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.r1 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.r1,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.r1 = gameButtonFuncId

                    newButtonActions = gameButtonAction.r1
                    newButtonPriorities = gameButtonPriority.r1
                    newButtonGameFunc = gameButtonFunc.r1

                } else if (currentToButtonId == GameEnumButton.L2.buttonId) {
                    oldButtonActions = gameButtonAction.l2
                    oldButtonPriorities = gameButtonPriority.l2
                    oldButtonGameFunc = gameButtonFunc.l2

                    gameButtonAction.l2 = updateGameButtonActionIndexValue(
                        gameButtonAction.l2,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.l2 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.l2,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.l2 = gameButtonFuncId

                    newButtonActions = gameButtonAction.l2
                    newButtonPriorities = gameButtonPriority.l2
                    newButtonGameFunc = gameButtonFunc.l2
                } else if (currentToButtonId == GameEnumButton.R2.buttonId) {
                    oldButtonActions = gameButtonAction.r2
                    oldButtonPriorities = gameButtonPriority.r2
                    oldButtonGameFunc = gameButtonFunc.r2

                    gameButtonAction.r2 = updateGameButtonActionIndexValue(
                        gameButtonAction.r2,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.r2 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.r2,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.r2 = gameButtonFuncId

                    newButtonActions = gameButtonAction.r2
                    newButtonPriorities = gameButtonPriority.r2
                    newButtonGameFunc = gameButtonFunc.r2

                } else if (currentToButtonId == GameEnumButton.L3.buttonId) {
                    oldButtonActions = gameButtonAction.l3
                    oldButtonPriorities = gameButtonPriority.l3
                    oldButtonGameFunc = gameButtonFunc.l3

                    gameButtonAction.l3 = updateGameButtonActionIndexValue(
                        gameButtonAction.l3,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.l3 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.l3,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.l3 = gameButtonFuncId

                    newButtonActions = gameButtonAction.l3
                    newButtonPriorities = gameButtonPriority.l3
                    newButtonGameFunc = gameButtonFunc.l3

                } else if (currentToButtonId == GameEnumButton.R3.buttonId) {
                    oldButtonActions = gameButtonAction.r3
                    oldButtonPriorities = gameButtonPriority.r3
                    oldButtonGameFunc = gameButtonFunc.r3

                    gameButtonAction.r3 = updateGameButtonActionIndexValue(
                        gameButtonAction.r3,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.r3 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.r3,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.r3 = gameButtonFuncId

                    newButtonActions = gameButtonAction.r3
                    newButtonPriorities = gameButtonPriority.r3
                    newButtonGameFunc = gameButtonFunc.r3

                } else if (currentToButtonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_LEFT.buttonId) {
                    oldButtonActions = gameButtonAction.leftAnalogStickMoveLeft
                    oldButtonPriorities = gameButtonPriority.leftAnalogStickMoveLeft
                    oldButtonGameFunc = gameButtonFunc.leftAnalogStickMoveLeft

                    gameButtonAction.leftAnalogStickMoveLeft = updateGameButtonActionIndexValue(
                        gameButtonAction.leftAnalogStickMoveLeft,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.leftAnalogStickMoveLeft =
                        updateGameButtonPriorityIndexValue(
                            gameButtonPriority.leftAnalogStickMoveLeft,
                            index = actionId,
                            priorityId = buttonPriorityId
                        )
                    gameButtonFunc.leftAnalogStickMoveLeft = gameButtonFuncId

                    newButtonActions = gameButtonAction.leftAnalogStickMoveLeft
                    newButtonPriorities = gameButtonPriority.leftAnalogStickMoveLeft
                    newButtonGameFunc = gameButtonFunc.leftAnalogStickMoveLeft

                } else if (currentToButtonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_RIGHT.buttonId) {
                    oldButtonActions = gameButtonAction.leftAnalogStickMoveRight
                    oldButtonPriorities = gameButtonPriority.leftAnalogStickMoveRight
                    oldButtonGameFunc = gameButtonFunc.leftAnalogStickMoveRight

                    gameButtonAction.leftAnalogStickMoveRight = updateGameButtonActionIndexValue(
                        gameButtonAction.leftAnalogStickMoveRight,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.leftAnalogStickMoveRight =
                        updateGameButtonPriorityIndexValue(
                            gameButtonPriority.leftAnalogStickMoveRight,
                            index = actionId,
                            priorityId = buttonPriorityId
                        )
                    gameButtonFunc.leftAnalogStickMoveRight = gameButtonFuncId

                    newButtonActions = gameButtonAction.leftAnalogStickMoveRight
                    newButtonPriorities = gameButtonPriority.leftAnalogStickMoveRight
                    newButtonGameFunc = gameButtonFunc.leftAnalogStickMoveRight

                } else if (currentToButtonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_UP.buttonId) {
                    oldButtonActions = gameButtonAction.leftAnalogStickMoveUp
                    oldButtonPriorities = gameButtonPriority.leftAnalogStickMoveUp
                    oldButtonGameFunc = gameButtonFunc.leftAnalogStickMoveUp

                    gameButtonAction.leftAnalogStickMoveUp = updateGameButtonActionIndexValue(
                        gameButtonAction.leftAnalogStickMoveUp,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.leftAnalogStickMoveUp = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.leftAnalogStickMoveUp,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.leftAnalogStickMoveUp = gameButtonFuncId

                    newButtonActions = gameButtonAction.leftAnalogStickMoveUp
                    newButtonPriorities = gameButtonPriority.leftAnalogStickMoveUp
                    newButtonGameFunc = gameButtonFunc.leftAnalogStickMoveUp

                } else if (currentToButtonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_DOWN.buttonId) {
                    oldButtonActions = gameButtonAction.leftAnalogStickMoveDown
                    oldButtonPriorities = gameButtonPriority.leftAnalogStickMoveDown
                    oldButtonGameFunc = gameButtonFunc.leftAnalogStickMoveDown

                    gameButtonAction.leftAnalogStickMoveDown = updateGameButtonActionIndexValue(
                        gameButtonAction.leftAnalogStickMoveDown,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.leftAnalogStickMoveDown =
                        updateGameButtonPriorityIndexValue(
                            gameButtonPriority.leftAnalogStickMoveDown,
                            index = actionId,
                            priorityId = buttonPriorityId
                        )
                    gameButtonFunc.leftAnalogStickMoveDown = gameButtonFuncId

                    newButtonActions = gameButtonAction.leftAnalogStickMoveDown
                    newButtonPriorities = gameButtonPriority.leftAnalogStickMoveDown
                    newButtonGameFunc = gameButtonFunc.leftAnalogStickMoveDown

                } else if (currentToButtonId == GameEnumButton.M1.buttonId) {
                    oldButtonActions = gameButtonAction.m1
                    oldButtonPriorities = gameButtonPriority.m1
                    oldButtonGameFunc = gameButtonFunc.m1

                    gameButtonAction.m1 = updateGameButtonActionIndexValue(
                        gameButtonAction.m1,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.m1 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.m1,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.m1 = gameButtonFuncId

                    newButtonActions = gameButtonAction.m1
                    newButtonPriorities = gameButtonPriority.m1
                    newButtonGameFunc = gameButtonFunc.m1

                } else if (currentToButtonId == GameEnumButton.M2.buttonId) {
                    oldButtonActions = gameButtonAction.m2
                    oldButtonPriorities = gameButtonPriority.m2
                    oldButtonGameFunc = gameButtonFunc.m2

                    gameButtonAction.m2 = updateGameButtonActionIndexValue(
                        gameButtonAction.m2,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.m2 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.m2,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.m2 = gameButtonFuncId

                    newButtonActions = gameButtonAction.m2
                    newButtonPriorities = gameButtonPriority.m2
                    newButtonGameFunc = gameButtonFunc.m2

                } else if (currentToButtonId == GameEnumButton.M3.buttonId) {
                    oldButtonActions = gameButtonAction.m3
                    oldButtonPriorities = gameButtonPriority.m3
                    oldButtonGameFunc = gameButtonFunc.m3

                    gameButtonAction.m3 = updateGameButtonActionIndexValue(
                        gameButtonAction.m3,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.m3 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.m3,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.m3 = gameButtonFuncId

                    newButtonActions = gameButtonAction.m3
                    newButtonPriorities = gameButtonPriority.m3
                    newButtonGameFunc = gameButtonFunc.m3

                } else if (currentToButtonId == GameEnumButton.M4.buttonId) {
                    oldButtonActions = gameButtonAction.m4
                    oldButtonPriorities = gameButtonPriority.m4
                    oldButtonGameFunc = gameButtonFunc.m4

                    gameButtonAction.m4 = updateGameButtonActionIndexValue(
                        gameButtonAction.m4,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.m4 = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.m4,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.m4 = gameButtonFuncId

                    newButtonActions = gameButtonAction.m4
                    newButtonPriorities = gameButtonPriority.m4
                    newButtonGameFunc = gameButtonFunc.m4

                } else if (currentToButtonId == GameEnumButton.START.buttonId) {
                    oldButtonActions = gameButtonAction.start
                    oldButtonPriorities = gameButtonPriority.start
                    oldButtonGameFunc = gameButtonFunc.start

                    gameButtonAction.start = updateGameButtonActionIndexValue(
                        gameButtonAction.start,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.start = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.start,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.start = gameButtonFuncId

                    newButtonActions = gameButtonAction.start
                    newButtonPriorities = gameButtonPriority.start
                    newButtonGameFunc = gameButtonFunc.start

                } else if (currentToButtonId == GameEnumButton.SELECT.buttonId) {
                    oldButtonActions = gameButtonAction.select
                    oldButtonPriorities = gameButtonPriority.select
                    oldButtonGameFunc = gameButtonFunc.select

                    gameButtonAction.select = updateGameButtonActionIndexValue(
                        gameButtonAction.select,
                        index = actionId,
                        isAssign
                    )
                    gameButtonPriority.select = updateGameButtonPriorityIndexValue(
                        gameButtonPriority.select,
                        index = actionId,
                        priorityId = buttonPriorityId
                    )
                    gameButtonFunc.select = gameButtonFuncId

                    newButtonActions = gameButtonAction.select
                    newButtonPriorities = gameButtonPriority.select
                    newButtonGameFunc = gameButtonFunc.select

                }

                // Logged once per pass with its label, giving two old/new pairs per call. The
                // change shows at position actionId of the 48-character strings.
                Timber.i("UPDATE ACTIONS - OLD VALUES (${if (loopCounter == 1) "UN-ASSIGN" else "ASSIGN"}) Button ID: ${currentToButtonId} | actions: ${oldButtonActions} | priority: ${oldButtonPriorities} | func id: ${oldButtonGameFunc}")
                Timber.i("UPDATE ACTIONS - NEW VALUES (${if (loopCounter == 1) "UN-ASSIGN" else "ASSIGN"}) Button ID: ${currentToButtonId} | actions: ${newButtonActions} | priority: ${newButtonPriorities} | func id: ${newButtonGameFunc}")

                loopCounter++
            }

            // The records were edited through the references taken at the start, so these
            // assignments store those same edited objects on the clone.
            newProfile.profileInfo.gameButtonAction = gameButtonAction
            newProfile.profileInfo.gameButtonPriority = gameButtonPriority
            newProfile.profileInfo.gameButtonFunc = gameButtonFunc

            newProfile
        } catch (e: Exception) {
            e.printStackTrace()
            profile
        }
    }

    /**
     * Clear the actions and priorities of an M button and set its function
     *
     * @param profile to be updated
     * @param buttonFuncId function to set on the button
     * @return updated profile, or the given one if cloning fails
     *
     */
    fun updateGameButton(
        profile: Profile,
        buttonFuncId: Int,
        buttonId: Int
    ): Profile {
        // Only M1 to M4 are handled. For any other buttonId nothing is changed, yet the clone is
        // still returned and the log shows empty strings and -1.
        return try {
            val newProfile = (profile.clone() as Profile)
            val gameButtonAction = newProfile.profileInfo.gameButtonAction
            val gameButtonPriority = newProfile.profileInfo.gameButtonPriority
            val gameButtonFunc = newProfile.profileInfo.gameButtonFunc

            var buttonActions = ""
            var buttonPriorities = ""
            var buttonGameFunc = -1

            if (buttonId == GameEnumButton.M1.buttonId) {
                // Both strings are reset to 48 zeros, dropping every action and priority on the
                // button at once, whereas updateGameButtonAction changes one position. The
                // function id is stored as given.
                gameButtonAction.m1 = getGameButtonEmptyValues()
                gameButtonPriority.m1 = getGameButtonEmptyValues()
                gameButtonFunc.m1 = buttonFuncId

                buttonActions = gameButtonAction.m1
                buttonPriorities = gameButtonPriority.m1
                buttonGameFunc = gameButtonFunc.m1

            } else if (buttonId == GameEnumButton.M2.buttonId) {
                gameButtonAction.m2 = getGameButtonEmptyValues()
                gameButtonPriority.m2 = getGameButtonEmptyValues()
                gameButtonFunc.m2 = buttonFuncId

                buttonActions = gameButtonAction.m2
                buttonPriorities = gameButtonPriority.m2
                buttonGameFunc = gameButtonFunc.m2

            } else if (buttonId == GameEnumButton.M3.buttonId) {
                gameButtonAction.m3 = getGameButtonEmptyValues()
                gameButtonPriority.m3 = getGameButtonEmptyValues()
                gameButtonFunc.m3 = buttonFuncId

                buttonActions = gameButtonAction.m3
                buttonPriorities = gameButtonPriority.m3
                buttonGameFunc = gameButtonFunc.m3

            } else if (buttonId == GameEnumButton.M4.buttonId) {
                gameButtonAction.m4 = getGameButtonEmptyValues()
                gameButtonPriority.m4 = getGameButtonEmptyValues()
                gameButtonFunc.m4 = buttonFuncId

                buttonActions = gameButtonAction.m4
                buttonPriorities = gameButtonPriority.m4
                buttonGameFunc = gameButtonFunc.m4
            }

            Timber.i("UPDATE ACTIONS - Button ID: $buttonId | actions: $buttonActions | priority: $buttonPriorities | func id: $buttonGameFunc")

            newProfile.profileInfo.gameButtonAction = gameButtonAction
            newProfile.profileInfo.gameButtonPriority = gameButtonPriority
            newProfile.profileInfo.gameButtonFunc = gameButtonFunc

            newProfile
        } catch (e: Exception) {
            e.printStackTrace()
            profile
        }
    }

    /**
     * Get Game Button
     *
     * @param profile
     * @return functions of the M buttons of the profile
     *
     */
    fun getGameButton(profile: Profile): GameButton {
        // Created before the try so the catch branch can return it. After a failed clone, the
        // caller gets a fresh GameButton with whatever m1 to m4 its constructor sets.
        val gameButton = GameButton()
        return try {
            val clonedProfile = (profile.clone() as Profile)
            val gameButtonFunc = clonedProfile.profileInfo.gameButtonFunc

            // Only the function ids of M1 to M4 are copied. No other button's function and none of
            // the action or priority strings end up in the returned GameButton.
            gameButton.m1 = gameButtonFunc.m1
            gameButton.m2 = gameButtonFunc.m2
            gameButton.m3 = gameButtonFunc.m3
            gameButton.m4 = gameButtonFunc.m4

            gameButton

        } catch (e: Exception) {
            e.printStackTrace()
            gameButton
        }
    }

    /**
     * Get Game Button Actions
     *
     * @param profile
     * @return category headers followed by their actions and assigned buttons
     *
     */
    fun getGameButtonAction(
        profile: Profile,
        isPrimary: Boolean
    ): List<GameAction> {
        val arrayGameActions = arrayListOf<GameAction>()
        // These literals are compared with the digit read from a priority string, where
        // updateGameButtonPriorityIndexValue stores DEFAULT as '1' and SECONDARY as '2'. The
        // primary view thus shows, for each action, a button holding it at '1', and the secondary
        // view a button holding it at '2'.
        val priorityId = if (isPrimary) 1 else 2
        // The category names drive the outer loop. The four action-name arrays are picked by
        // category position, and the icon TypedArray is indexed by GameEnumButton ordinal, so
        // these resource arrays must stay aligned with that order.
        val actionResourcesCategoryName = context.resources.getStringArray(R.array.gameCategoryNames)
        val groupActionResourcesCommon =
            context.resources.getStringArray(R.array.gameCategoryCommonActionNames)
        val groupActionResourcesCombat =
            context.resources.getStringArray(R.array.gameCategoryCombatActionNames)
        val groupActionResourcesVehicle =
            context.resources.getStringArray(R.array.gameCategoryVehicleActionNames)
        val groupActionResourcesUI =
            context.resources.getStringArray(R.array.gameCategoryUIActionNames)
        val iconGameButtonResources =
            context.resources.obtainTypedArray(R.array.gameButtonIconImageIds)

        var categoryName: String
        // Reassigned only for category positions 0 to 3. A fifth category name would reuse the
        // action names of the category before it.
        var actionResources: Array<String> = emptyArray()

        for ((categoryIndex, category) in actionResourcesCategoryName.withIndex()) {
            categoryName = category

            // A header row is added before each category's actions, even when no action falls into
            // that category. The result reads header, action, action, header, and so on.
            arrayGameActions.add(GameAction(title = categoryName, isCategory = true))

            when (categoryIndex) {
                0 -> actionResources = groupActionResourcesCommon
                1 -> actionResources = groupActionResourcesCombat
                2 -> actionResources = groupActionResourcesVehicle
                3 -> actionResources = groupActionResourcesUI
            }

            // categoryId counts from 1 while withIndex counts from 0, hence the minus one: actions
            // with categoryId 1 go under the first name. The matching actions are ordered by the
            // comparator class before rows are made.
            for (gameAction in GameEnumAction.values().filter { c -> (c.categoryId-1) == categoryIndex }
                .sortedWith(GameProfileOperationsSpecialInlinedSortedByClosure())) {

                // MOVEMENT and AIM never get a row here, whatever their category.
                if ((gameAction.indexId != GameEnumAction.MOVEMENT.indexId) && (gameAction.indexId != GameEnumAction.AIM.indexId)) {
                    // Returns the first button, in GameEnumButton declaration order, whose flag
                    // for this action is 1 and whose priority digit equals priorityId. If no
                    // button matches, it returns NONE.
                    val selectedButton = getGameEnumButton(
                        profile,
                        gameAction.indexId,
                        priorityId
                    )

                    // indexInCategory counts from 1, so the name at array position indexInCategory
                    // − 1 is used. A value past the end of that category's name array throws
                    // ArrayIndexOutOfBoundsException, which nothing here catches.
                    arrayGameActions.add(
                        GameAction(
                            gameAction.indexId,
                            actionResources[gameAction.indexInCategory - 1],
                            selectedButton.buttonId,
                            if (selectedButton.buttonId > 0) {
                                // The icon is taken at the button's ordinal, and 0 is returned
                                // when that entry holds no resource. A button id of zero or less
                                // gets icon id 0 without a lookup.
                                iconGameButtonResources.getResourceId(
                                    selectedButton.ordinal,
                                    0
                                )
                            } else {
                                0
                            }
                        )
                    )
                }
            }
        }

        // A TypedArray must be recycled after use. This happens only on a normal return; an
        // exception thrown in the loops leaves before reaching it.
        iconGameButtonResources.recycle()

        return arrayGameActions
    }

    /**
     * Get all list of the game buttons
     */
    fun getGameButtonList(
        profile: Profile,
        isPrimary: Boolean,
        actionIndexId: Int
    ): List<KeyMapModel> {
        val arrayGameButtons = arrayListOf<KeyMapModel>()
        // Null when no action, or more than one, has this index id. The log then prints null, and
        // the hold check below treats the action as not hold capable.
        val selectedAction = getGameEnumAction(actionIndexId)
        Timber.i("GameEnumAction ${(selectedAction?.indexId)} is isHoldCapable = ${(selectedAction?.isHoldCapable)}")

        // buttons already holding the action with this priority are left out
        val priorityId = if (!isPrimary) {
            // The choice is crossed. The non-primary list drops buttons whose digit for the action
            // equals DEFAULT.pid, and the primary list drops those whose digit equals
            // SECONDARY.pid.
            GameEnumButtonPriority.DEFAULT.pid
        } else {
            GameEnumButtonPriority.SECONDARY.pid
        }

        // Recycled once the loop below has finished.
        val iconGameButtonResources =
            context.resources.obtainTypedArray(R.array.gameButtonIconImageIds)

        // the last button after sorting is left out
        val gameButtons = GameEnumButton.values()
            .sortedWith(GameProfileOperationsGetGameButtonListInlinedSortedByClosure()).dropLast(1)

        // populate list of game buttons
        for (gameButton in gameButtons) {
            // check those M buttons assigned to clutch
            val isMBtnAssignedClutch =
                isMButtonsAssignedToClutch(buttonId = gameButton.buttonId, profile = profile)

            // M buttons set to any of the three clutch functions are never offered. Every other
            // button passes this check.
            if (!isMBtnAssignedClutch) {
                //get priorities
                val btnPriorities = getGameButtonPriorities(profile, gameButton.buttonId)

                // check priorities index
                val isNotAssignedToDefaultBtnAction = getGameButtonIndexValue(
                    btnPriorities,
                    actionIndexId
                ) != priorityId

                // getGameButtonIndexValue reads 0 from a priority string that is not exactly 48
                // long. Such a button passes this check unless the pid it is compared against is
                // 0.
                if (isNotAssignedToDefaultBtnAction) {
                    // Looked up by ordinal, so the icon order must follow GameEnumButton's
                    // declaration order.
                    val resId = iconGameButtonResources.getResourceId(
                        gameButton.ordinal,
                        0
                    )

                    // hold capable actions can't go on the non hold capable buttons
                    val isHoldCapable =
                        if (selectedAction != null && selectedAction.isHoldCapable) {
                            // isNonHoldCapableButton returns true when the button is not among the
                            // eight face and long-press buttons. For a hold-capable action only
                            // the other buttons remain, while a non-hold or unknown action allows
                            // every button.
                            isNonHoldCapableButton(gameButton.buttonId)
                        } else {
                            true
                        }

                    // populate the list
                    if (isHoldCapable) {
                        // Each row pairs the icon resource id with the button id. Rows keep the
                        // sorted order of gameButtons.
                        arrayGameButtons += KeyMapModel(
                            resId,
                            gameButton.buttonId
                        )
                    }
                }
            }
        }

        iconGameButtonResources.recycle()
        return arrayGameButtons
    }

    /**
     * Return default game button empty values
     */
    private fun getGameButtonEmptyValues(): String {
        // "%48s" right-aligns the one-character string "0" in 48 columns, giving 47 spaces then
        // '0'. Replacing the spaces yields 48 '0' characters, the only length the index helpers
        // accept.
        return String.format("%48s", Integer.toBinaryString(0)).replace(' ', '0')
    }

    /**
     * Computes, without changing the profile, the action string a button would hold after the
     * change. For GAME_ACTION it is the button's current string with position actionId set to '1'
     * or '0'; for any other function it is 48 zeros. Example: funcId GAME_ACTION, actionId 3 and
     * isAssign true give the current string with its third character set to '1'. An unknown
     * buttonId reads "0", which comes back unchanged.
     */
    fun updateGameButton(
        profile: Profile,
        actionId: Int,
        funcId: Int,
        buttonId: Int,
        isAssign: Boolean
    ): String {
        val targetButtonId = buttonId
        // Only GAME_ACTION keeps per-action flags. Any other function clears the whole string.
        val isSelectedAction = funcId == GameEnumButtonFunc.GAME_ACTION.funcId
        return if (isSelectedAction) {
            updateGameButtonActionIndexValue(
                getGameButtonActions(profile, targetButtonId),
                index = actionId,
                addActionValue = isAssign
            )
        } else {
            getGameButtonEmptyValues()
        }
    }


    /**
     * Maps a button id to its priority string on the given profile, without cloning. An id
     * matching no button gives "0", which getGameButtonIndexValue reads as 0 for every action.
     */
    private fun getGameButtonPriorities(profile: Profile, buttonId: Int): String {
        val targetButtonPriority = profile.profileInfo.gameButtonPriority

        return if (buttonId == GameEnumButton.BUTTON_A.buttonId) {

            targetButtonPriority.buttonA

        } else if (buttonId == GameEnumButton.BUTTON_B.buttonId) {

            targetButtonPriority.buttonB

        } else if (buttonId == GameEnumButton.BUTTON_X.buttonId) {

            targetButtonPriority.buttonX

        } else if (buttonId == GameEnumButton.BUTTON_Y.buttonId) {

            targetButtonPriority.buttonY

        } else if (buttonId == GameEnumButton.LONG_PRESS_A.buttonId) {

            targetButtonPriority.longPressA

        } else if (buttonId == GameEnumButton.LONG_PRESS_B.buttonId) {

            targetButtonPriority.longPressB

        } else if (buttonId == GameEnumButton.LONG_PRESS_X.buttonId) {

            targetButtonPriority.longPressX

        } else if (buttonId == GameEnumButton.LONG_PRESS_Y.buttonId) {

            targetButtonPriority.longPressY

        } else if (buttonId == GameEnumButton.DPAD_UP.buttonId) {

            targetButtonPriority.dpadUp

        } else if (buttonId == GameEnumButton.DPAD_DOWN.buttonId) {

            targetButtonPriority.dpadDown

        } else if (buttonId == GameEnumButton.DPAD_LEFT.buttonId) {

            targetButtonPriority.dpadLeft

        } else if (buttonId == GameEnumButton.DPAD_RIGHT.buttonId) {

            targetButtonPriority.dpadRight

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_A.buttonId) {

            targetButtonPriority.hyperShiftPlusA

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_B.buttonId) {

            targetButtonPriority.hyperShiftPlusB

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_X.buttonId) {

            targetButtonPriority.hyperShiftPlusX

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_Y.buttonId) {

            targetButtonPriority.hyperShiftPlusY

        } else if (buttonId == GameEnumButton.L1.buttonId) {

            targetButtonPriority.l1

        } else if (buttonId == GameEnumButton.R1.buttonId) {

            targetButtonPriority.r1

        } else if (buttonId == GameEnumButton.L2.buttonId) {

            targetButtonPriority.l2

        } else if (buttonId == GameEnumButton.R2.buttonId) {

            targetButtonPriority.r2

        } else if (buttonId == GameEnumButton.L3.buttonId) {

            targetButtonPriority.l3

        } else if (buttonId == GameEnumButton.R3.buttonId) {

            targetButtonPriority.r3

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_LEFT.buttonId) {

            targetButtonPriority.leftAnalogStickMoveLeft

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_RIGHT.buttonId) {

            targetButtonPriority.leftAnalogStickMoveRight

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_UP.buttonId) {

            targetButtonPriority.leftAnalogStickMoveUp

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_DOWN.buttonId) {

            targetButtonPriority.leftAnalogStickMoveDown

        } else if (buttonId == GameEnumButton.M1.buttonId) {

            targetButtonPriority.m1

        } else if (buttonId == GameEnumButton.M2.buttonId) {

            targetButtonPriority.m2

        } else if (buttonId == GameEnumButton.M3.buttonId) {

            targetButtonPriority.m3

        } else if (buttonId == GameEnumButton.M4.buttonId) {

            targetButtonPriority.m4

        } else if (buttonId == GameEnumButton.START.buttonId) {

            targetButtonPriority.start

        } else if (buttonId == GameEnumButton.SELECT.buttonId) {

            targetButtonPriority.select

        } else {
            "0"
        }
    }

    /**
     * Same mapping as getGameButtonPriorities, but over the action-flag strings. Its "0" fallback
     * likewise makes every action read as unassigned.
     */
    private fun getGameButtonActions(profile: Profile, buttonId: Int): String {
        val targetButtonAction = profile.profileInfo.gameButtonAction

        return if (buttonId == GameEnumButton.BUTTON_A.buttonId) {

            targetButtonAction.buttonA

        } else if (buttonId == GameEnumButton.BUTTON_B.buttonId) {

            targetButtonAction.buttonB

        } else if (buttonId == GameEnumButton.BUTTON_X.buttonId) {

            targetButtonAction.buttonX

        } else if (buttonId == GameEnumButton.BUTTON_Y.buttonId) {

            targetButtonAction.buttonY

        } else if (buttonId == GameEnumButton.LONG_PRESS_A.buttonId) {

            targetButtonAction.longPressA

        } else if (buttonId == GameEnumButton.LONG_PRESS_B.buttonId) {

            targetButtonAction.longPressB

        } else if (buttonId == GameEnumButton.LONG_PRESS_X.buttonId) {

            targetButtonAction.longPressX

        } else if (buttonId == GameEnumButton.LONG_PRESS_Y.buttonId) {

            targetButtonAction.longPressY

        } else if (buttonId == GameEnumButton.DPAD_UP.buttonId) {

            targetButtonAction.dpadUp

        } else if (buttonId == GameEnumButton.DPAD_DOWN.buttonId) {

            targetButtonAction.dpadDown

        } else if (buttonId == GameEnumButton.DPAD_LEFT.buttonId) {

            targetButtonAction.dpadLeft

        } else if (buttonId == GameEnumButton.DPAD_RIGHT.buttonId) {

            targetButtonAction.dpadRight

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_A.buttonId) {

            targetButtonAction.hyperShiftPlusA

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_B.buttonId) {

            targetButtonAction.hyperShiftPlusB

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_X.buttonId) {

            targetButtonAction.hyperShiftPlusX

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_Y.buttonId) {

            targetButtonAction.hyperShiftPlusY

        } else if (buttonId == GameEnumButton.L1.buttonId) {

            targetButtonAction.l1

        } else if (buttonId == GameEnumButton.R1.buttonId) {

            targetButtonAction.r1

        } else if (buttonId == GameEnumButton.L2.buttonId) {

            targetButtonAction.l2

        } else if (buttonId == GameEnumButton.R2.buttonId) {

            targetButtonAction.r2

        } else if (buttonId == GameEnumButton.L3.buttonId) {

            targetButtonAction.l3

        } else if (buttonId == GameEnumButton.R3.buttonId) {

            targetButtonAction.r3

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_LEFT.buttonId) {

            targetButtonAction.leftAnalogStickMoveLeft

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_RIGHT.buttonId) {

            targetButtonAction.leftAnalogStickMoveRight

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_UP.buttonId) {

            targetButtonAction.leftAnalogStickMoveUp

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_DOWN.buttonId) {

            targetButtonAction.leftAnalogStickMoveDown

        } else if (buttonId == GameEnumButton.M1.buttonId) {

            targetButtonAction.m1

        } else if (buttonId == GameEnumButton.M2.buttonId) {

            targetButtonAction.m2

        } else if (buttonId == GameEnumButton.M3.buttonId) {

            targetButtonAction.m3

        } else if (buttonId == GameEnumButton.M4.buttonId) {

            targetButtonAction.m4

        } else if (buttonId == GameEnumButton.START.buttonId) {

            targetButtonAction.start

        } else if (buttonId == GameEnumButton.SELECT.buttonId) {

            targetButtonAction.select

        } else {
            "0"
        }
    }

    /**
     * Returns the stored function id for the button, or 0 for an unknown id. Here it is called
     * only from isMButtonsAssignedToClutch.
     */
    private fun getGameButtonFuncId(profile: Profile, buttonId: Int): Int {
        val targetButtonFunc = profile.profileInfo.gameButtonFunc

        return if (buttonId == GameEnumButton.BUTTON_A.buttonId) {

            targetButtonFunc.buttonA

        } else if (buttonId == GameEnumButton.BUTTON_B.buttonId) {

            targetButtonFunc.buttonB

        } else if (buttonId == GameEnumButton.BUTTON_X.buttonId) {

            targetButtonFunc.buttonX

        } else if (buttonId == GameEnumButton.BUTTON_Y.buttonId) {

            targetButtonFunc.buttonY

        } else if (buttonId == GameEnumButton.LONG_PRESS_A.buttonId) {

            targetButtonFunc.longPressA

        } else if (buttonId == GameEnumButton.LONG_PRESS_B.buttonId) {

            targetButtonFunc.longPressB

        } else if (buttonId == GameEnumButton.LONG_PRESS_X.buttonId) {

            targetButtonFunc.longPressX

        } else if (buttonId == GameEnumButton.LONG_PRESS_Y.buttonId) {

            targetButtonFunc.longPressY

        } else if (buttonId == GameEnumButton.DPAD_UP.buttonId) {

            targetButtonFunc.dpadUp

        } else if (buttonId == GameEnumButton.DPAD_DOWN.buttonId) {

            targetButtonFunc.dpadDown

        } else if (buttonId == GameEnumButton.DPAD_LEFT.buttonId) {

            targetButtonFunc.dpadLeft

        } else if (buttonId == GameEnumButton.DPAD_RIGHT.buttonId) {

            targetButtonFunc.dpadRight

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_A.buttonId) {

            targetButtonFunc.hyperShiftPlusA

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_B.buttonId) {

            targetButtonFunc.hyperShiftPlusB

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_X.buttonId) {

            targetButtonFunc.hyperShiftPlusX

        } else if (buttonId == GameEnumButton.HYPER_SHIFT_PLUS_Y.buttonId) {

            targetButtonFunc.hyperShiftPlusY

        } else if (buttonId == GameEnumButton.L1.buttonId) {

            targetButtonFunc.l1

        } else if (buttonId == GameEnumButton.R1.buttonId) {

            targetButtonFunc.r1

        } else if (buttonId == GameEnumButton.L2.buttonId) {

            targetButtonFunc.l2

        } else if (buttonId == GameEnumButton.R2.buttonId) {

            targetButtonFunc.r2

        } else if (buttonId == GameEnumButton.L3.buttonId) {

            targetButtonFunc.l3

        } else if (buttonId == GameEnumButton.R3.buttonId) {

            targetButtonFunc.r3

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_LEFT.buttonId) {

            targetButtonFunc.leftAnalogStickMoveLeft

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_RIGHT.buttonId) {

            targetButtonFunc.leftAnalogStickMoveRight

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_UP.buttonId) {

            targetButtonFunc.leftAnalogStickMoveUp

        } else if (buttonId == GameEnumButton.LEFT_ANALOG_STICK_MOVE_DOWN.buttonId) {

            targetButtonFunc.leftAnalogStickMoveDown

        } else if (buttonId == GameEnumButton.M1.buttonId) {

            targetButtonFunc.m1

        } else if (buttonId == GameEnumButton.M2.buttonId) {

            targetButtonFunc.m2

        } else if (buttonId == GameEnumButton.M3.buttonId) {

            targetButtonFunc.m3

        } else if (buttonId == GameEnumButton.M4.buttonId) {

            targetButtonFunc.m4

        } else if (buttonId == GameEnumButton.START.buttonId) {

            targetButtonFunc.start

        } else if (buttonId == GameEnumButton.SELECT.buttonId) {

            targetButtonFunc.select

        } else {
            0
        }
    }

    /**
     * Check whether an M1-M4 button is assigned to a clutch function
     * @param  buttonId
     * @param  profile (selected profile)
     * @return Whether M1-M4 is assigned to clutch
     */
    private fun isMButtonsAssignedToClutch(buttonId: Int, profile: Profile): Boolean {
        // Buttons other than M1 to M4 return false without reading the profile.
        var isAssignedToClutch = false

        val isMButton =
            buttonId == GameEnumButton.M1.buttonId || buttonId == GameEnumButton.M2.buttonId ||
                    buttonId == GameEnumButton.M3.buttonId || buttonId == GameEnumButton.M4.buttonId

        if (isMButton) {
            val btnFuncId = getGameButtonFuncId(profile, buttonId)

            // Any of the three clutch functions counts; every other function id, including 0 from
            // an unknown button, does not.
            if (btnFuncId == GameEnumButtonFunc.CLUTCH_LEFT_ANALOG_STICK.funcId ||
                btnFuncId == GameEnumButtonFunc.CLUTCH_RIGHT_ANALOG_STICK.funcId ||
                btnFuncId == GameEnumButtonFunc.CLUTCH_DUAL.funcId
            ) {
                isAssignedToClutch = true
            }
        }

        return isAssignedToClutch
    }

    private fun getGameEnumAction(actionIndexId: Int): GameEnumAction? {
        // Exactly one match is required. A missing index and two enum values sharing one index
        // both give null.
        val elementList = GameEnumAction.values().filter { t -> t.indexId == actionIndexId }

        return when (elementList.count()) {

            1 -> {
                elementList.first()
            }
            else -> {
                null
            }
        }
    }

    private fun isNonHoldCapableButton(buttonId: Int): Boolean {
        // Returns true when the id is not in the list below, and getGameButtonList relies on that
        // meaning: true means the button may take a hold-capable action.
        val nonHoldCapableButtons = getNonHoldCapableButtons().filter { s -> s.buttonId == buttonId }.toList()

        // true if buttonId is not in the list
        return nonHoldCapableButtons.isEmpty()
    }

    private fun getNonHoldCapableButtons(): List<GameEnumButton> {
        // Lists the four face buttons and their four long-press variants, building a new list on
        // each call.
        return listOf(
            GameEnumButton.BUTTON_A, GameEnumButton.BUTTON_B,
            GameEnumButton.BUTTON_X, GameEnumButton.BUTTON_Y,
            GameEnumButton.LONG_PRESS_A, GameEnumButton.LONG_PRESS_B,
            GameEnumButton.LONG_PRESS_X, GameEnumButton.LONG_PRESS_Y
        )
    }

    /**
     * Builds an action string from a set of actions. The enum values are sorted with a comparator
     * chained from the two closure classes, and each contributes '1' if its indexId appears among
     * selectedActions, else '0'. values() returns a fresh array on each call, so this sort does
     * not change enum order anywhere else.
     */
    private fun toGameButtonActions(selectedActions: List<GameEnumAction>): String {
        val actions = GameEnumAction.values()
        val comparator: Comparator<GameEnumAction> = GameProfileOperationsToGameButtonActionsInlinedCompareByClosure()
        actions.sortWith(GameProfileOperationsToGameButtonActionsInlinedThenByDescendingClosure(comparator))

        var result = ""
        for (action in actions) {
            var assignedAction = "0"
            for (selectedAction in selectedActions) {
                if (action.indexId == selectedAction.indexId) {
                    assignedAction = "1"
                }
            }
            // Positions follow the sorted enum order. getGameButtonIndexValue reads action n at
            // position n−1, so the two agree only when the sort places each action at indexId − 1.
            result += assignedAction
        }
        // one flag per action followed by four padding zeros
        return if (result.isNotBlank()) result + "0000" else "0"
    }

    /**
     * Same layout as toGameButtonActions, but writes the Int priority given for each action, or
     * '0' when absent. Each priority must be a single digit: a 10 would add two characters and
     * shift every later action by one place.
     */
    private fun toGameButtonPriorities(selectedActions: Map<GameEnumAction, Int>): String {
        val actions = GameEnumAction.values()
        val comparator: Comparator<GameEnumAction> = GameProfileOperationsToGameButtonPrioritiesInlinedCompareByClosure()
        actions.sortWith(GameProfileOperationsToGameButtonPrioritiesInlinedThenByDescendingClosure(comparator))

        var result = ""
        for (action in actions) {
            var assignedPriority = "0"
            for ((selectedAction, priority) in selectedActions) {
                if (action.indexId == selectedAction.indexId) {
                    // If two keys share an indexId, the one iterated last wins.
                    assignedPriority = priority.toString()
                }
            }
            result += assignedPriority
        }
        // one priority per action followed by four padding zeros
        return if (result.isNotBlank()) result + "0000" else "0"
    }

    private fun getGameEnumButton(
        currentProfile: Profile,
        actionIndexId: Int,
        priorityId: Int
    ): GameEnumButton {
        // NONE is returned when no button matches.
        var selectedItem: GameEnumButton = GameEnumButton.NONE

        // Declaration order decides which button wins when several hold the action at the same
        // priority, since the loop stops at the first match.
        for (gameButton in GameEnumButton.values()) {
            val actions = getGameButtonActions(currentProfile, gameButton.buttonId)

            val buttonPriority =
                getGameButtonIndexValue(
                    getGameButtonPriorities(currentProfile, gameButton.buttonId),
                    actionIndexId
                )

            // Both conditions must hold: the action flag is 1 and the priority digit equals
            // priorityId. A leftover priority digit on a button whose flag is 0 is therefore
            // ignored.
            val isMatchActionButton = buttonPriority == priorityId
                    && getGameButtonIndexValue(actions, actionIndexId) == 1

            if (isMatchActionButton) {
                selectedItem = gameButton
                break
            }
        }

        return selectedItem
    }

    /**
     * Reads the digit at 1-based position index, and a string not exactly 48 long reads as 0.
     * Example: a 48-character string with '2' as its fifth character and index 5 returns 2. On a
     * 48-character string, an index outside 1..48 throws.
     */
    private fun getGameButtonIndexValue(actions: String, index: Int): Int {
        val binary = actions.toCharArray()
        val value = if (binary.size == 48) {
            binary[index - 1]
        } else {
            '0'
        }
        return Character.getNumericValue(value)
    }

    private fun updateGameButtonPriorityIndexValue(
        priorities: String,
        index: Int,
        priorityId: Int
    ): String {
        val binary = priorities.toCharArray()
        // Strings of any other length are returned unchanged, so these setters never build a field
        // from nothing. getGameButtonEmptyValues supplies a 48-character one.
        if (binary.size == 48) {

            // Only '0', '1' and '2' are written here. Any priority id other than DEFAULT or
            // SECONDARY falls back to '0'.
            binary[index - 1] = when (priorityId) {
                GameEnumButtonPriority.DEFAULT.pid -> '1'
                GameEnumButtonPriority.SECONDARY.pid -> '2'
                // UNASSIGNED
                else -> '0'
            }
        }
        return String(binary)
    }

    private fun updateGameButtonActionIndexValue(
        actions: String,
        index: Int,
        addActionValue: Boolean
    ): String {
        val binary = actions.toCharArray()
        // Same length rule as the priority setter. Example: index 7 with addActionValue true sets
        // the seventh character to '1' and leaves the other 47 as they were.
        if (binary.size == 48) {
            binary[index - 1] = if (addActionValue) '1' else '0'
        }
        return String(binary)
    }

    companion object {
        /**
         * Equals the 48-character length that the index helpers check for.
         */
        const val TOTAL_ACTIONS = 48
    }
}
