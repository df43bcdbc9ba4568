/*
 * Converts controller profiles in both directions between the stored entity graph and the core
 * model graph. The stored side is a ProfileEntity with its ProfileInfoEntity, a key mapping entity
 * and three per-button entities for action, priority and function. The model side is a Profile
 * with ProfileInfo, KeyMapping, GameButtonAction, GameButtonPriority and GameButtonFunc. Reading
 * builds a fresh model, resolves the stored controller name through the two injected helpers and
 * derives the assigned flag from the memory slot index. Writing walks the model the other way and
 * fills the info subtree from ProfileInfo defaults when the model has none. The two batch methods
 * only loop over the single-item methods, so a new field must be mapped in both single-item
 * directions, and in the default branch, to survive a round trip.
 */
package com.daltanor.claire.core.mapper.db

import com.daltanor.claire.core.helper.ControllerTypeHelper
import com.daltanor.claire.core.model.KeyMapping
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.ProfileInfo
import com.daltanor.claire.core.model.ProfileType
import com.daltanor.claire.core.model.game.GameButtonAction
import com.daltanor.claire.core.model.game.GameButtonFunc
import com.daltanor.claire.core.model.game.GameButtonPriority
import com.daltanor.database.entity.GameButtonActionEntity
import com.daltanor.database.entity.GameButtonFuncEntity
import com.daltanor.database.entity.GameButtonPriorityEntity
import com.daltanor.database.entity.KeyMappingEntity
import com.daltanor.database.entity.ProfileEntity
import com.daltanor.database.entity.ProfileInfoEntity

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The injection framework provides one shared instance. The class keeps no mutable fields of its
 * own. It holds only the controller type helper, which looks up a stored model name, and the data
 * mapper, which turns the looked-up entity into the model's controller type. Both are used only
 * when reading.
 */
@Singleton
class ProfileDataMapper @Inject constructor(private val typeHelper: ControllerTypeHelper, private val typeDataMapper: ControllerTypeDataMapper)  {

    /**
     * Builds a model profile from a stored entity. A null entity gives null; any other entity
     * gives a fully populated profile, so the only null result comes from a null argument.
     */
    fun transform(profileEntity: ProfileEntity?): Profile? {

        // Inside this block both it and profileEntity name the same non-null entity, which is why
        // the lines below can read profileEntity without safe calls.
        profileEntity?.let {

            // The memory slot index goes into the constructor and is read again below to derive
            // the assigned flag, so on a freshly read profile both always agree.
            val profile = Profile(it.memorySlotIndex)
            // The id is copied in both directions, so a profile that is saved and then read again
            // keeps its database identity.
            profile.id = it.id
            profile.name = it.name
            profile.profileId = it.profileId
            profile.displayName = it.displayName
            // The entity stores the controller only as a name string. The write direction stores
            // controllerType.name, so this string is the only link between the controller type on
            // the two sides.
            val controllerTypeEntity = typeHelper.getContollerTypeEntityByName(it.controllerModel)
            // The lookup result is passed straight to the data mapper; no fallback is applied here
            // for a name the helper does not recognise.
            profile.controllerType = typeDataMapper.transform(controllerTypeEntity)
            profile.isActive = it.isActive
            // Assignment is derived, not read from a stored flag. Slot index 3 gives true, while 0
            // or any negative index gives false. The write direction does not store this flag, so
            // setting it on a model and saving has no effect once the profile is read back.
            profile.isAssigned = it.memorySlotIndex > 0
            // The cloud sync flag and lastUpdated are copied unchanged, and the reverse method
            // writes them back unchanged.
            profile.isSyncedWithCloud = it.isSyncedWithCloud
            // Every profile read here is marked CLOUD, whatever the stored type field holds. The
            // write direction does not store profileType either; it writes a fixed type value
            // instead.
            profile.profileType = ProfileType.CLOUD
            profile.lastUpdated = it.lastUpdated

            // The info object is built from sub-objects first and attached to the profile at the
            // end. Each assignment writes a distinct field, so their order within the block does
            // not change the result.
            val profileInfo = ProfileInfo()

            // Key mapping columns are numbered m1 to m6, while the model names the last two START
            // and SELECT. m5 maps to START and m6 maps to SELECT, the same pairing the write
            // direction and the default branch use.
            val keyMapping = KeyMapping()
            keyMapping.M1 = profileEntity.profileInfoEntity.keyMappingEntity.m1
            keyMapping.M2 = profileEntity.profileInfoEntity.keyMappingEntity.m2
            keyMapping.M3 = profileEntity.profileInfoEntity.keyMappingEntity.m3
            keyMapping.M4 = profileEntity.profileInfoEntity.keyMappingEntity.m4
            keyMapping.START = profileEntity.profileInfoEntity.keyMappingEntity.m5
            keyMapping.SELECT = profileEntity.profileInfoEntity.keyMappingEntity.m6

            // The entity's clutch sensitivity columns feed the model's plain left and right
            // sensitivity fields. The stick sensitivities keep the same names on both sides.
            profileInfo.leftSensitivity = profileEntity.profileInfoEntity.leftClutchSensitivity
            profileInfo.rightSensitivity = profileEntity.profileInfoEntity.rightClutchSensitivity
            profileInfo.leftStickSensitivity = profileEntity.profileInfoEntity.leftStickSensitivity
            profileInfo.rightStickSensitivity = profileEntity.profileInfoEntity.rightStickSensitivity


            // Each of the three per-button sections copies the same 32 keys field by field. They
            // are the A, B, X and Y presses, their long presses, four d-pad directions, four hyper
            // shift combinations, l1 to r3, four left stick directions, m1 to m4, start and
            // select. A key added to one of these types must also be added to the write direction
            // and to the default branch.
            val gameButtonAction = GameButtonAction()
            gameButtonAction.buttonA = profileEntity.profileInfoEntity.gameButtonActionEntity.buttonA
            gameButtonAction.buttonB = profileEntity.profileInfoEntity.gameButtonActionEntity.buttonB
            gameButtonAction.buttonX = profileEntity.profileInfoEntity.gameButtonActionEntity.buttonX
            gameButtonAction.buttonY = profileEntity.profileInfoEntity.gameButtonActionEntity.buttonY
            // Long presses are separate keys from the short presses above, so each face button
            // carries two independent values.
            gameButtonAction.longPressA = profileEntity.profileInfoEntity.gameButtonActionEntity.longPressA
            gameButtonAction.longPressB = profileEntity.profileInfoEntity.gameButtonActionEntity.longPressB
            gameButtonAction.longPressX = profileEntity.profileInfoEntity.gameButtonActionEntity.longPressX
            gameButtonAction.longPressY = profileEntity.profileInfoEntity.gameButtonActionEntity.longPressY
            gameButtonAction.dpadUp = profileEntity.profileInfoEntity.gameButtonActionEntity.dpadUp
            gameButtonAction.dpadDown = profileEntity.profileInfoEntity.gameButtonActionEntity.dpadDown
            gameButtonAction.dpadLeft = profileEntity.profileInfoEntity.gameButtonActionEntity.dpadLeft
            gameButtonAction.dpadRight = profileEntity.profileInfoEntity.gameButtonActionEntity.dpadRight
            // Hyper shift combinations are stored as four keys of their own, not as a modifier
            // applied to buttonA to buttonY.
            gameButtonAction.hyperShiftPlusA = profileEntity.profileInfoEntity.gameButtonActionEntity.hyperShiftPlusA
            gameButtonAction.hyperShiftPlusB = profileEntity.profileInfoEntity.gameButtonActionEntity.hyperShiftPlusB
            gameButtonAction.hyperShiftPlusX = profileEntity.profileInfoEntity.gameButtonActionEntity.hyperShiftPlusX
            gameButtonAction.hyperShiftPlusY = profileEntity.profileInfoEntity.gameButtonActionEntity.hyperShiftPlusY
            gameButtonAction.l1 = profileEntity.profileInfoEntity.gameButtonActionEntity.l1
            gameButtonAction.r1 = profileEntity.profileInfoEntity.gameButtonActionEntity.r1
            gameButtonAction.l2 = profileEntity.profileInfoEntity.gameButtonActionEntity.l2
            gameButtonAction.r2 = profileEntity.profileInfoEntity.gameButtonActionEntity.r2
            gameButtonAction.l3 = profileEntity.profileInfoEntity.gameButtonActionEntity.l3
            gameButtonAction.r3 = profileEntity.profileInfoEntity.gameButtonActionEntity.r3
            // The four left analog stick directions are the only stick direction keys copied in
            // this section.
            gameButtonAction.leftAnalogStickMoveLeft = profileEntity.profileInfoEntity.gameButtonActionEntity.leftAnalogStickMoveLeft
            gameButtonAction.leftAnalogStickMoveRight = profileEntity.profileInfoEntity.gameButtonActionEntity.leftAnalogStickMoveRight
            gameButtonAction.leftAnalogStickMoveUp = profileEntity.profileInfoEntity.gameButtonActionEntity.leftAnalogStickMoveUp
            gameButtonAction.leftAnalogStickMoveDown = profileEntity.profileInfoEntity.gameButtonActionEntity.leftAnalogStickMoveDown
            // These m1 to m4 keys belong to the button action object and are separate from the
            // KeyMapping M1 to M4 copied earlier, which come from a different entity.
            gameButtonAction.m1 = profileEntity.profileInfoEntity.gameButtonActionEntity.m1
            gameButtonAction.m2 = profileEntity.profileInfoEntity.gameButtonActionEntity.m2
            gameButtonAction.m3 = profileEntity.profileInfoEntity.gameButtonActionEntity.m3
            gameButtonAction.m4 = profileEntity.profileInfoEntity.gameButtonActionEntity.m4
            gameButtonAction.start = profileEntity.profileInfoEntity.gameButtonActionEntity.start
            gameButtonAction.select = profileEntity.profileInfoEntity.gameButtonActionEntity.select


            // game button priority
            val gameButtonPriority = GameButtonPriority()
            // Priority values use the same 32 keys as the actions but come from the priority
            // entity. The only link between an action and its priority is the shared field name on
            // two separate objects.
            gameButtonPriority.buttonA = profileEntity.profileInfoEntity.gameButtonPriorityEntity.buttonA
            gameButtonPriority.buttonB = profileEntity.profileInfoEntity.gameButtonPriorityEntity.buttonB
            gameButtonPriority.buttonX = profileEntity.profileInfoEntity.gameButtonPriorityEntity.buttonX
            gameButtonPriority.buttonY = profileEntity.profileInfoEntity.gameButtonPriorityEntity.buttonY
            gameButtonPriority.longPressA = profileEntity.profileInfoEntity.gameButtonPriorityEntity.longPressA
            gameButtonPriority.longPressB = profileEntity.profileInfoEntity.gameButtonPriorityEntity.longPressB
            gameButtonPriority.longPressX = profileEntity.profileInfoEntity.gameButtonPriorityEntity.longPressX
            gameButtonPriority.longPressY = profileEntity.profileInfoEntity.gameButtonPriorityEntity.longPressY
            gameButtonPriority.dpadUp = profileEntity.profileInfoEntity.gameButtonPriorityEntity.dpadUp
            gameButtonPriority.dpadDown = profileEntity.profileInfoEntity.gameButtonPriorityEntity.dpadDown
            gameButtonPriority.dpadLeft = profileEntity.profileInfoEntity.gameButtonPriorityEntity.dpadLeft
            gameButtonPriority.dpadRight = profileEntity.profileInfoEntity.gameButtonPriorityEntity.dpadRight
            gameButtonPriority.hyperShiftPlusA = profileEntity.profileInfoEntity.gameButtonPriorityEntity.hyperShiftPlusA
            gameButtonPriority.hyperShiftPlusB = profileEntity.profileInfoEntity.gameButtonPriorityEntity.hyperShiftPlusB
            gameButtonPriority.hyperShiftPlusX = profileEntity.profileInfoEntity.gameButtonPriorityEntity.hyperShiftPlusX
            gameButtonPriority.hyperShiftPlusY = profileEntity.profileInfoEntity.gameButtonPriorityEntity.hyperShiftPlusY
            gameButtonPriority.l1 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.l1
            gameButtonPriority.r1 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.r1
            gameButtonPriority.l2 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.l2
            gameButtonPriority.r2 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.r2
            gameButtonPriority.l3 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.l3
            gameButtonPriority.r3 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.r3
            gameButtonPriority.leftAnalogStickMoveLeft = profileEntity.profileInfoEntity.gameButtonPriorityEntity.leftAnalogStickMoveLeft
            gameButtonPriority.leftAnalogStickMoveRight = profileEntity.profileInfoEntity.gameButtonPriorityEntity.leftAnalogStickMoveRight
            gameButtonPriority.leftAnalogStickMoveUp = profileEntity.profileInfoEntity.gameButtonPriorityEntity.leftAnalogStickMoveUp
            gameButtonPriority.leftAnalogStickMoveDown = profileEntity.profileInfoEntity.gameButtonPriorityEntity.leftAnalogStickMoveDown
            gameButtonPriority.m1 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.m1
            gameButtonPriority.m2 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.m2
            gameButtonPriority.m3 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.m3
            gameButtonPriority.m4 = profileEntity.profileInfoEntity.gameButtonPriorityEntity.m4
            gameButtonPriority.start = profileEntity.profileInfoEntity.gameButtonPriorityEntity.start
            gameButtonPriority.select = profileEntity.profileInfoEntity.gameButtonPriorityEntity.select


            // game button function
            val gameButtonFunc = GameButtonFunc()
            // Function values again use the same 32 keys, read from the function entity. Together
            // with action and priority, each key ends up described by three parallel fields on
            // ProfileInfo.
            gameButtonFunc.buttonA = profileEntity.profileInfoEntity.gameButtonFuncEntity.buttonA
            gameButtonFunc.buttonB = profileEntity.profileInfoEntity.gameButtonFuncEntity.buttonB
            gameButtonFunc.buttonX = profileEntity.profileInfoEntity.gameButtonFuncEntity.buttonX
            gameButtonFunc.buttonY = profileEntity.profileInfoEntity.gameButtonFuncEntity.buttonY
            gameButtonFunc.longPressA = profileEntity.profileInfoEntity.gameButtonFuncEntity.longPressA
            gameButtonFunc.longPressB = profileEntity.profileInfoEntity.gameButtonFuncEntity.longPressB
            gameButtonFunc.longPressX = profileEntity.profileInfoEntity.gameButtonFuncEntity.longPressX
            gameButtonFunc.longPressY = profileEntity.profileInfoEntity.gameButtonFuncEntity.longPressY
            gameButtonFunc.dpadUp = profileEntity.profileInfoEntity.gameButtonFuncEntity.dpadUp
            gameButtonFunc.dpadDown = profileEntity.profileInfoEntity.gameButtonFuncEntity.dpadDown
            gameButtonFunc.dpadLeft = profileEntity.profileInfoEntity.gameButtonFuncEntity.dpadLeft
            gameButtonFunc.dpadRight = profileEntity.profileInfoEntity.gameButtonFuncEntity.dpadRight
            gameButtonFunc.hyperShiftPlusA = profileEntity.profileInfoEntity.gameButtonFuncEntity.hyperShiftPlusA
            gameButtonFunc.hyperShiftPlusB = profileEntity.profileInfoEntity.gameButtonFuncEntity.hyperShiftPlusB
            gameButtonFunc.hyperShiftPlusX = profileEntity.profileInfoEntity.gameButtonFuncEntity.hyperShiftPlusX
            gameButtonFunc.hyperShiftPlusY = profileEntity.profileInfoEntity.gameButtonFuncEntity.hyperShiftPlusY
            gameButtonFunc.l1 = profileEntity.profileInfoEntity.gameButtonFuncEntity.l1
            gameButtonFunc.r1 = profileEntity.profileInfoEntity.gameButtonFuncEntity.r1
            gameButtonFunc.l2 = profileEntity.profileInfoEntity.gameButtonFuncEntity.l2
            gameButtonFunc.r2 = profileEntity.profileInfoEntity.gameButtonFuncEntity.r2
            gameButtonFunc.l3 = profileEntity.profileInfoEntity.gameButtonFuncEntity.l3
            gameButtonFunc.r3 = profileEntity.profileInfoEntity.gameButtonFuncEntity.r3
            gameButtonFunc.leftAnalogStickMoveLeft = profileEntity.profileInfoEntity.gameButtonFuncEntity.leftAnalogStickMoveLeft
            gameButtonFunc.leftAnalogStickMoveRight = profileEntity.profileInfoEntity.gameButtonFuncEntity.leftAnalogStickMoveRight
            gameButtonFunc.leftAnalogStickMoveUp = profileEntity.profileInfoEntity.gameButtonFuncEntity.leftAnalogStickMoveUp
            gameButtonFunc.leftAnalogStickMoveDown = profileEntity.profileInfoEntity.gameButtonFuncEntity.leftAnalogStickMoveDown
            gameButtonFunc.m1 = profileEntity.profileInfoEntity.gameButtonFuncEntity.m1
            gameButtonFunc.m2 = profileEntity.profileInfoEntity.gameButtonFuncEntity.m2
            gameButtonFunc.m3 = profileEntity.profileInfoEntity.gameButtonFuncEntity.m3
            gameButtonFunc.m4 = profileEntity.profileInfoEntity.gameButtonFuncEntity.m4
            gameButtonFunc.start = profileEntity.profileInfoEntity.gameButtonFuncEntity.start
            gameButtonFunc.select = profileEntity.profileInfoEntity.gameButtonFuncEntity.select

            // The in-game sensitivities are a second set of four values, independent of the four
            // read earlier. The same clutch-to-plain renaming applies to the left and right pair.
            profileInfo.gameLeftSensitivity = profileEntity.profileInfoEntity.gameLeftClutchSensitivity
            profileInfo.gameRightSensitivity = profileEntity.profileInfoEntity.gameRightClutchSensitivity
            profileInfo.gameLeftStickSensitivity = profileEntity.profileInfoEntity.gameLeftStickSensitivity
            profileInfo.gameRightStickSensitivity = profileEntity.profileInfoEntity.gameRightStickSensitivity


            // Sub-objects are attached only after they are fully filled, so the returned
            // ProfileInfo never holds a partly copied section.
            profileInfo.keyMapping = keyMapping
            profileInfo.gameButtonAction = gameButtonAction
            profileInfo.gameButtonPriority = gameButtonPriority
            profileInfo.gameButtonFunc = gameButtonFunc

            // A new ProfileInfo instance is built on every call; nothing here is cached or shared
            // between calls.
            profile.profileInfo = profileInfo

            return profile
        }

        // Reached only when the entity argument is null, because the let block always returns.
        return null
    }

    /**
     * Maps a batch of stored entities in iteration order. Every element is non-null, so the
     * single-item method returns a profile for each one. The result therefore has as many items as
     * the input, and an empty collection gives an empty list.
     */
    fun transform(entityCollection: Collection<ProfileEntity>): List<Profile> {
        val list: MutableList<Profile> = ArrayList()
        for (entity in entityCollection) {
            // The safe call only satisfies the nullable return type of the single-item method;
            // with a non-null element nothing is skipped.
            transform(entity)?.let{ list.add(it) }
        }
        return list
    }

    /**
     * Builds a stored entity from a model profile, and a null profile gives null. A profile
     * without info gets its info subtree filled from ProfileInfo defaults instead. The returned
     * entity therefore always carries an info entity with key mapping, action, priority and
     * function entities.
     */
    fun transform(profile: Profile?): ProfileEntity? {
        // run makes this the profile, so this.id and profile.id read the same object. The block
        // always returns, which leaves the final return null for the null case only.
        profile?.run {
            val profileEntity = ProfileEntity()
            profileEntity.id = this.id
            // A null profileId is not written, so the entity keeps whatever profileId its
            // constructor gives and is not cleared.
            profile.profileId?.let {
                profileEntity.profileId = it
            }

            profileEntity.name = profile.name
            profileEntity.displayName = profile.displayName
            // The read direction passes this same string to getContollerTypeEntityByName, so the
            // value written here is exactly what that lookup receives when the profile is read
            // back.
            profileEntity.controllerModel = profile.controllerType.name
            // The slot index is written as is. When read back, a profile saved with slot 0 comes
            // back unassigned even if its isAssigned flag was true.
            profileEntity.memorySlotIndex = profile.memorySlotIndex
            // Every entity written here gets the fixed type value 2. Because the read direction
            // ignores the stored type and sets CLOUD, the model's profileType does not survive a
            // save.
            profileEntity.type = 2
            profileEntity.lastUpdated = profile.lastUpdated
            // isActive and isSyncedWithCloud are written back, but isAssigned is not, since
            // reading derives it again from the slot index.
            profileEntity.isActive = profile.isActive
            profileEntity.isSyncedWithCloud = profile.isSyncedWithCloud

            // Created before the null check so that both branches fill the same object, which is
            // attached to the entity after them.
            val profileInfoEntity = ProfileInfoEntity()
            // The elvis default branch runs only when profileInfo is null. This let block ends in
            // an assignment, so the lambda yields Unit rather than null. If the last statement
            // became an expression that can evaluate to null, the default branch would also run
            // and overwrite the copied values.
            profile.profileInfo?.let {
                // The key mapping is copied without a null check, unlike the three per-button
                // sections below. Its START and SELECT go back into the m5 and m6 columns,
                // mirroring the read direction.
                val keyMappingEntity = KeyMappingEntity()
                keyMappingEntity.m1 = it.keyMapping.M1
                keyMappingEntity.m2 = it.keyMapping.M2
                keyMappingEntity.m3 = it.keyMapping.M3
                keyMappingEntity.m4 = it.keyMapping.M4
                keyMappingEntity.m5 = it.keyMapping.START
                keyMappingEntity.m6 = it.keyMapping.SELECT
                profileInfoEntity.keyMappingEntity = keyMappingEntity

                // Model plain sensitivities return to the entity's clutch columns, reversing the
                // renaming done when reading.
                profileInfoEntity.leftClutchSensitivity = it.leftSensitivity
                profileInfoEntity.rightClutchSensitivity = it.rightSensitivity
                profileInfoEntity.leftStickSensitivity = it.leftStickSensitivity
                profileInfoEntity.rightStickSensitivity = it.rightStickSensitivity

                // Each per-button entity is created in every case. If the model's section is null,
                // the fresh entity keeps its constructor defaults and is still attached below. It
                // does not fall back to ProfileInfo defaults the way the outer branch does.
                val gameButtonActionEntity = GameButtonActionEntity()

                // Reads through profile.profileInfo rather than it. Both name the same ProfileInfo
                // inside this block, and the nested lambda uses its own parameter name, action.
                profile.profileInfo.gameButtonAction?.let { action ->
                    gameButtonActionEntity.buttonA = action.buttonA
                    gameButtonActionEntity.buttonB = action.buttonB
                    gameButtonActionEntity.buttonX = action.buttonX
                    gameButtonActionEntity.buttonY = action.buttonY
                    gameButtonActionEntity.longPressA = action.longPressA
                    gameButtonActionEntity.longPressB = action.longPressB
                    gameButtonActionEntity.longPressX = action.longPressX
                    gameButtonActionEntity.longPressY = action.longPressY
                    gameButtonActionEntity.dpadUp = action.dpadUp
                    gameButtonActionEntity.dpadDown = action.dpadDown
                    gameButtonActionEntity.dpadLeft = action.dpadLeft
                    gameButtonActionEntity.dpadRight = action.dpadRight
                    gameButtonActionEntity.hyperShiftPlusA = action.hyperShiftPlusA
                    gameButtonActionEntity.hyperShiftPlusB = action.hyperShiftPlusB
                    gameButtonActionEntity.hyperShiftPlusX = action.hyperShiftPlusX
                    gameButtonActionEntity.hyperShiftPlusY = action.hyperShiftPlusY
                    gameButtonActionEntity.l1 = action.l1
                    gameButtonActionEntity.r1 = action.r1
                    gameButtonActionEntity.l2 = action.l2
                    gameButtonActionEntity.r2 = action.r2
                    gameButtonActionEntity.l3 = action.l3
                    gameButtonActionEntity.r3 = action.r3
                    gameButtonActionEntity.leftAnalogStickMoveLeft = action.leftAnalogStickMoveLeft
                    gameButtonActionEntity.leftAnalogStickMoveRight = action.leftAnalogStickMoveRight
                    gameButtonActionEntity.leftAnalogStickMoveUp = action.leftAnalogStickMoveUp
                    gameButtonActionEntity.leftAnalogStickMoveDown = action.leftAnalogStickMoveDown
                    gameButtonActionEntity.m1 = action.m1
                    gameButtonActionEntity.m2 = action.m2
                    gameButtonActionEntity.m3 = action.m3
                    gameButtonActionEntity.m4 = action.m4
                    gameButtonActionEntity.start = action.start
                    gameButtonActionEntity.select = action.select
                }

                // game button priority entity
                val gameButtonPriorityEntity = GameButtonPriorityEntity()

                // Priority values are copied key for key in the same 32-field order as the
                // actions. A null priority section leaves the new entity untouched.
                profile.profileInfo.gameButtonPriority?.let { priority ->
                    gameButtonPriorityEntity.buttonA = priority.buttonA
                    gameButtonPriorityEntity.buttonB = priority.buttonB
                    gameButtonPriorityEntity.buttonX = priority.buttonX
                    gameButtonPriorityEntity.buttonY = priority.buttonY
                    gameButtonPriorityEntity.longPressA = priority.longPressA
                    gameButtonPriorityEntity.longPressB = priority.longPressB
                    gameButtonPriorityEntity.longPressX = priority.longPressX
                    gameButtonPriorityEntity.longPressY = priority.longPressY
                    gameButtonPriorityEntity.dpadUp = priority.dpadUp
                    gameButtonPriorityEntity.dpadDown = priority.dpadDown
                    gameButtonPriorityEntity.dpadLeft = priority.dpadLeft
                    gameButtonPriorityEntity.dpadRight = priority.dpadRight
                    gameButtonPriorityEntity.hyperShiftPlusA = priority.hyperShiftPlusA
                    gameButtonPriorityEntity.hyperShiftPlusB = priority.hyperShiftPlusB
                    gameButtonPriorityEntity.hyperShiftPlusX = priority.hyperShiftPlusX
                    gameButtonPriorityEntity.hyperShiftPlusY = priority.hyperShiftPlusY
                    gameButtonPriorityEntity.l1 = priority.l1
                    gameButtonPriorityEntity.r1 = priority.r1
                    gameButtonPriorityEntity.l2 = priority.l2
                    gameButtonPriorityEntity.r2 = priority.r2
                    gameButtonPriorityEntity.l3 = priority.l3
                    gameButtonPriorityEntity.r3 = priority.r3
                    gameButtonPriorityEntity.leftAnalogStickMoveLeft = priority.leftAnalogStickMoveLeft
                    gameButtonPriorityEntity.leftAnalogStickMoveRight = priority.leftAnalogStickMoveRight
                    gameButtonPriorityEntity.leftAnalogStickMoveUp = priority.leftAnalogStickMoveUp
                    gameButtonPriorityEntity.leftAnalogStickMoveDown = priority.leftAnalogStickMoveDown
                    gameButtonPriorityEntity.m1 = priority.m1
                    gameButtonPriorityEntity.m2 = priority.m2
                    gameButtonPriorityEntity.m3 = priority.m3
                    gameButtonPriorityEntity.m4 = priority.m4
                    gameButtonPriorityEntity.start = priority.start
                    gameButtonPriorityEntity.select = priority.select
                }


                // game button function
                val gameButtonFuncEntity = GameButtonFuncEntity()

                // Function values follow the same pattern; this is the third of the three parallel
                // per-button entities.
                profile.profileInfo.gameButtonFunc?.let { func ->
                    gameButtonFuncEntity.buttonA = func.buttonA
                    gameButtonFuncEntity.buttonB = func.buttonB
                    gameButtonFuncEntity.buttonX = func.buttonX
                    gameButtonFuncEntity.buttonY = func.buttonY
                    gameButtonFuncEntity.longPressA = func.longPressA
                    gameButtonFuncEntity.longPressB = func.longPressB
                    gameButtonFuncEntity.longPressX = func.longPressX
                    gameButtonFuncEntity.longPressY = func.longPressY
                    gameButtonFuncEntity.dpadUp = func.dpadUp
                    gameButtonFuncEntity.dpadDown = func.dpadDown
                    gameButtonFuncEntity.dpadLeft = func.dpadLeft
                    gameButtonFuncEntity.dpadRight = func.dpadRight
                    gameButtonFuncEntity.hyperShiftPlusA = func.hyperShiftPlusA
                    gameButtonFuncEntity.hyperShiftPlusB = func.hyperShiftPlusB
                    gameButtonFuncEntity.hyperShiftPlusX = func.hyperShiftPlusX
                    gameButtonFuncEntity.hyperShiftPlusY = func.hyperShiftPlusY
                    gameButtonFuncEntity.l1 = func.l1
                    gameButtonFuncEntity.r1 = func.r1
                    gameButtonFuncEntity.l2 = func.l2
                    gameButtonFuncEntity.r2 = func.r2
                    gameButtonFuncEntity.l3 = func.l3
                    gameButtonFuncEntity.r3 = func.r3
                    gameButtonFuncEntity.leftAnalogStickMoveLeft = func.leftAnalogStickMoveLeft
                    gameButtonFuncEntity.leftAnalogStickMoveRight = func.leftAnalogStickMoveRight
                    gameButtonFuncEntity.leftAnalogStickMoveUp = func.leftAnalogStickMoveUp
                    gameButtonFuncEntity.leftAnalogStickMoveDown = func.leftAnalogStickMoveDown
                    gameButtonFuncEntity.m1 = func.m1
                    gameButtonFuncEntity.m2 = func.m2
                    gameButtonFuncEntity.m3 = func.m3
                    gameButtonFuncEntity.m4 = func.m4
                    gameButtonFuncEntity.start = func.start
                    gameButtonFuncEntity.select = func.select
                }

                // All three entities are attached whether or not their model sections were
                // present. A profile saved through this path therefore has an entity object in
                // each of the three slots the read direction reads.
                profileInfoEntity.gameButtonActionEntity = gameButtonActionEntity
                profileInfoEntity.gameButtonPriorityEntity = gameButtonPriorityEntity
                profileInfoEntity.gameButtonFuncEntity = gameButtonFuncEntity


                // The in-game sensitivities are written last. Each line writes a separate field,
                // so placing them after the per-button entities does not affect the result.
                profileInfoEntity.gameLeftClutchSensitivity = it.gameLeftSensitivity
                profileInfoEntity.gameRightClutchSensitivity = it.gameRightSensitivity
                profileInfoEntity.gameLeftStickSensitivity = it.gameLeftStickSensitivity
                profileInfoEntity.gameRightStickSensitivity = it.gameRightStickSensitivity

            } ?: run{
                // Defaults come from getDefaultProfileInfoWithoutChroma. Every info field written
                // in the copy branch is also written here, so the saved entity has the same shape
                // whichever branch ran.
                val defaultProfileInfo = ProfileInfo.getDefaultProfileInfoWithoutChroma()
                // Inside this run block the bare sensitivity names assign to profileInfoEntity's
                // own fields. The sub-entities below still use the explicit profileInfoEntity
                // prefix, which names the same object.
                profileInfoEntity.run {

                    leftClutchSensitivity = defaultProfileInfo.leftSensitivity
                    rightClutchSensitivity = defaultProfileInfo.rightSensitivity
                    leftStickSensitivity = defaultProfileInfo.leftStickSensitivity
                    rightStickSensitivity = defaultProfileInfo.rightStickSensitivity
                    gameLeftClutchSensitivity = defaultProfileInfo.gameLeftSensitivity
                    gameRightClutchSensitivity = defaultProfileInfo.gameRightSensitivity
                    gameLeftStickSensitivity = defaultProfileInfo.gameLeftStickSensitivity
                    gameRightStickSensitivity = defaultProfileInfo.gameRightStickSensitivity

                    // The default key mapping uses the same START-to-m5 and SELECT-to-m6 pairing
                    // as the other two places key mappings are converted.
                    val keyMappingEntity = KeyMappingEntity()
                    keyMappingEntity.m1 = defaultProfileInfo.keyMapping.M1
                    keyMappingEntity.m2 = defaultProfileInfo.keyMapping.M2
                    keyMappingEntity.m3 = defaultProfileInfo.keyMapping.M3
                    keyMappingEntity.m4 = defaultProfileInfo.keyMapping.M4
                    keyMappingEntity.m5 = defaultProfileInfo.keyMapping.START
                    keyMappingEntity.m6 = defaultProfileInfo.keyMapping.SELECT
                    profileInfoEntity.keyMappingEntity = keyMappingEntity


                    // Unlike the copy branch, the default sections are read directly with no null
                    // handling. This path therefore expects the default ProfileInfo to supply all
                    // three per-button objects.
                    val gameButtonActionEntity = GameButtonActionEntity()
                    gameButtonActionEntity.buttonA = defaultProfileInfo.gameButtonAction.buttonA
                    gameButtonActionEntity.buttonB = defaultProfileInfo.gameButtonAction.buttonB
                    gameButtonActionEntity.buttonX = defaultProfileInfo.gameButtonAction.buttonX
                    gameButtonActionEntity.buttonY = defaultProfileInfo.gameButtonAction.buttonY
                    gameButtonActionEntity.longPressA = defaultProfileInfo.gameButtonAction.longPressA
                    gameButtonActionEntity.longPressB = defaultProfileInfo.gameButtonAction.longPressB
                    gameButtonActionEntity.longPressX = defaultProfileInfo.gameButtonAction.longPressX
                    gameButtonActionEntity.longPressY = defaultProfileInfo.gameButtonAction.longPressY
                    gameButtonActionEntity.dpadUp = defaultProfileInfo.gameButtonAction.dpadUp
                    gameButtonActionEntity.dpadDown = defaultProfileInfo.gameButtonAction.dpadDown
                    gameButtonActionEntity.dpadLeft = defaultProfileInfo.gameButtonAction.dpadLeft
                    gameButtonActionEntity.dpadRight = defaultProfileInfo.gameButtonAction.dpadRight
                    gameButtonActionEntity.hyperShiftPlusA = defaultProfileInfo.gameButtonAction.hyperShiftPlusA
                    gameButtonActionEntity.hyperShiftPlusB = defaultProfileInfo.gameButtonAction.hyperShiftPlusB
                    gameButtonActionEntity.hyperShiftPlusX = defaultProfileInfo.gameButtonAction.hyperShiftPlusX
                    gameButtonActionEntity.hyperShiftPlusY = defaultProfileInfo.gameButtonAction.hyperShiftPlusY
                    gameButtonActionEntity.l1 = defaultProfileInfo.gameButtonAction.l1
                    gameButtonActionEntity.r1 = defaultProfileInfo.gameButtonAction.r1
                    gameButtonActionEntity.l2 = defaultProfileInfo.gameButtonAction.l2
                    gameButtonActionEntity.r2 = defaultProfileInfo.gameButtonAction.r2
                    gameButtonActionEntity.l3 = defaultProfileInfo.gameButtonAction.l3
                    gameButtonActionEntity.r3 = defaultProfileInfo.gameButtonAction.r3
                    gameButtonActionEntity.leftAnalogStickMoveLeft = defaultProfileInfo.gameButtonAction.leftAnalogStickMoveLeft
                    gameButtonActionEntity.leftAnalogStickMoveRight = defaultProfileInfo.gameButtonAction.leftAnalogStickMoveRight
                    gameButtonActionEntity.leftAnalogStickMoveUp = defaultProfileInfo.gameButtonAction.leftAnalogStickMoveUp
                    gameButtonActionEntity.leftAnalogStickMoveDown = defaultProfileInfo.gameButtonAction.leftAnalogStickMoveDown
                    gameButtonActionEntity.m1 = defaultProfileInfo.gameButtonAction.m1
                    gameButtonActionEntity.m2 = defaultProfileInfo.gameButtonAction.m2
                    gameButtonActionEntity.m3 = defaultProfileInfo.gameButtonAction.m3
                    gameButtonActionEntity.m4 = defaultProfileInfo.gameButtonAction.m4
                    gameButtonActionEntity.start = defaultProfileInfo.gameButtonAction.start
                    gameButtonActionEntity.select = defaultProfileInfo.gameButtonAction.select
                    // The action entity is attached as soon as it is filled, whereas the copy
                    // branch attaches all three together after building them.
                    profileInfoEntity.gameButtonActionEntity = gameButtonActionEntity


                    // Default priorities are copied over the same 32 keys as the default actions.
                    val gameButtonPriorityEntity = GameButtonPriorityEntity()
                    gameButtonPriorityEntity.buttonA = defaultProfileInfo.gameButtonPriority.buttonA
                    gameButtonPriorityEntity.buttonB = defaultProfileInfo.gameButtonPriority.buttonB
                    gameButtonPriorityEntity.buttonX = defaultProfileInfo.gameButtonPriority.buttonX
                    gameButtonPriorityEntity.buttonY = defaultProfileInfo.gameButtonPriority.buttonY
                    gameButtonPriorityEntity.longPressA = defaultProfileInfo.gameButtonPriority.longPressA
                    gameButtonPriorityEntity.longPressB = defaultProfileInfo.gameButtonPriority.longPressB
                    gameButtonPriorityEntity.longPressX = defaultProfileInfo.gameButtonPriority.longPressX
                    gameButtonPriorityEntity.longPressY = defaultProfileInfo.gameButtonPriority.longPressY
                    gameButtonPriorityEntity.dpadUp = defaultProfileInfo.gameButtonPriority.dpadUp
                    gameButtonPriorityEntity.dpadDown = defaultProfileInfo.gameButtonPriority.dpadDown
                    gameButtonPriorityEntity.dpadLeft = defaultProfileInfo.gameButtonPriority.dpadLeft
                    gameButtonPriorityEntity.dpadRight = defaultProfileInfo.gameButtonPriority.dpadRight
                    gameButtonPriorityEntity.hyperShiftPlusA = defaultProfileInfo.gameButtonPriority.hyperShiftPlusA
                    gameButtonPriorityEntity.hyperShiftPlusB = defaultProfileInfo.gameButtonPriority.hyperShiftPlusB
                    gameButtonPriorityEntity.hyperShiftPlusX = defaultProfileInfo.gameButtonPriority.hyperShiftPlusX
                    gameButtonPriorityEntity.hyperShiftPlusY = defaultProfileInfo.gameButtonPriority.hyperShiftPlusY
                    gameButtonPriorityEntity.l1 = defaultProfileInfo.gameButtonPriority.l1
                    gameButtonPriorityEntity.r1 = defaultProfileInfo.gameButtonPriority.r1
                    gameButtonPriorityEntity.l2 = defaultProfileInfo.gameButtonPriority.l2
                    gameButtonPriorityEntity.r2 = defaultProfileInfo.gameButtonPriority.r2
                    gameButtonPriorityEntity.l3 = defaultProfileInfo.gameButtonPriority.l3
                    gameButtonPriorityEntity.r3 = defaultProfileInfo.gameButtonPriority.r3
                    gameButtonPriorityEntity.leftAnalogStickMoveLeft = defaultProfileInfo.gameButtonPriority.leftAnalogStickMoveLeft
                    gameButtonPriorityEntity.leftAnalogStickMoveRight = defaultProfileInfo.gameButtonPriority.leftAnalogStickMoveRight
                    gameButtonPriorityEntity.leftAnalogStickMoveUp = defaultProfileInfo.gameButtonPriority.leftAnalogStickMoveUp
                    gameButtonPriorityEntity.leftAnalogStickMoveDown = defaultProfileInfo.gameButtonPriority.leftAnalogStickMoveDown
                    gameButtonPriorityEntity.m1 = defaultProfileInfo.gameButtonPriority.m1
                    gameButtonPriorityEntity.m2 = defaultProfileInfo.gameButtonPriority.m2
                    gameButtonPriorityEntity.m3 = defaultProfileInfo.gameButtonPriority.m3
                    gameButtonPriorityEntity.m4 = defaultProfileInfo.gameButtonPriority.m4
                    gameButtonPriorityEntity.start = defaultProfileInfo.gameButtonPriority.start
                    gameButtonPriorityEntity.select = defaultProfileInfo.gameButtonPriority.select
                    profileInfoEntity.gameButtonPriorityEntity = gameButtonPriorityEntity


                    // Default functions are copied over the same 32 keys. This completes the set
                    // that a profile saved without info receives.
                    val gameButtonFuncEntity = GameButtonFuncEntity()
                    gameButtonFuncEntity.buttonA = defaultProfileInfo.gameButtonFunc.buttonA
                    gameButtonFuncEntity.buttonB = defaultProfileInfo.gameButtonFunc.buttonB
                    gameButtonFuncEntity.buttonX = defaultProfileInfo.gameButtonFunc.buttonX
                    gameButtonFuncEntity.buttonY = defaultProfileInfo.gameButtonFunc.buttonY
                    gameButtonFuncEntity.longPressA = defaultProfileInfo.gameButtonFunc.longPressA
                    gameButtonFuncEntity.longPressB = defaultProfileInfo.gameButtonFunc.longPressB
                    gameButtonFuncEntity.longPressX = defaultProfileInfo.gameButtonFunc.longPressX
                    gameButtonFuncEntity.longPressY = defaultProfileInfo.gameButtonFunc.longPressY
                    gameButtonFuncEntity.dpadUp = defaultProfileInfo.gameButtonFunc.dpadUp
                    gameButtonFuncEntity.dpadDown = defaultProfileInfo.gameButtonFunc.dpadDown
                    gameButtonFuncEntity.dpadLeft = defaultProfileInfo.gameButtonFunc.dpadLeft
                    gameButtonFuncEntity.dpadRight = defaultProfileInfo.gameButtonFunc.dpadRight
                    gameButtonFuncEntity.hyperShiftPlusA = defaultProfileInfo.gameButtonFunc.hyperShiftPlusA
                    gameButtonFuncEntity.hyperShiftPlusB = defaultProfileInfo.gameButtonFunc.hyperShiftPlusB
                    gameButtonFuncEntity.hyperShiftPlusX = defaultProfileInfo.gameButtonFunc.hyperShiftPlusX
                    gameButtonFuncEntity.hyperShiftPlusY = defaultProfileInfo.gameButtonFunc.hyperShiftPlusY
                    gameButtonFuncEntity.l1 = defaultProfileInfo.gameButtonFunc.l1
                    gameButtonFuncEntity.r1 = defaultProfileInfo.gameButtonFunc.r1
                    gameButtonFuncEntity.l2 = defaultProfileInfo.gameButtonFunc.l2
                    gameButtonFuncEntity.r2 = defaultProfileInfo.gameButtonFunc.r2
                    gameButtonFuncEntity.l3 = defaultProfileInfo.gameButtonFunc.l3
                    gameButtonFuncEntity.r3 = defaultProfileInfo.gameButtonFunc.r3
                    gameButtonFuncEntity.leftAnalogStickMoveLeft = defaultProfileInfo.gameButtonFunc.leftAnalogStickMoveLeft
                    gameButtonFuncEntity.leftAnalogStickMoveRight = defaultProfileInfo.gameButtonFunc.leftAnalogStickMoveRight
                    gameButtonFuncEntity.leftAnalogStickMoveUp = defaultProfileInfo.gameButtonFunc.leftAnalogStickMoveUp
                    gameButtonFuncEntity.leftAnalogStickMoveDown = defaultProfileInfo.gameButtonFunc.leftAnalogStickMoveDown
                    gameButtonFuncEntity.m1 = defaultProfileInfo.gameButtonFunc.m1
                    gameButtonFuncEntity.m2 = defaultProfileInfo.gameButtonFunc.m2
                    gameButtonFuncEntity.m3 = defaultProfileInfo.gameButtonFunc.m3
                    gameButtonFuncEntity.m4 = defaultProfileInfo.gameButtonFunc.m4
                    gameButtonFuncEntity.start = defaultProfileInfo.gameButtonFunc.start
                    gameButtonFuncEntity.select = defaultProfileInfo.gameButtonFunc.select
                    profileInfoEntity.gameButtonFuncEntity = gameButtonFuncEntity
                }


            }
            // Attached after both branches, so the returned entity always has an info entity.
            profileEntity.profileInfoEntity = profileInfoEntity
            return profileEntity
        }
        // Reached only for a null profile, since the run block always returns.
        return null
    }

    /**
     * Batch form of the model-to-entity direction. It cannot share the name transform with the
     * other batch method, because both take a Collection and would have the same JVM signature
     * after type erasure. Output follows input order and holds one entity per profile, since every
     * element is non-null.
     */
    fun transform2(entityCollection: Collection<Profile>): List<ProfileEntity> {
        val list: MutableList<ProfileEntity> = ArrayList()
        for (entity in entityCollection) {
            transform(entity)?.let{ list.add(it) }
        }
        return list
    }

}
