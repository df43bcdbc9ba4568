/*
 * Lists every game action a button can be bound to. Each action gets a unique indexId, a category
 * with a position inside it, a fixed bit slot, and a flag for whether it may be held. byteId and
 * bitId place the actions, in declaration order, across six bytes with bit 7 first, filling bytes
 * 1 to 5 and the top four bits of byte 6. GameButtonPriority.toPriorityString sorts on these two
 * fields to fix each action's digit position and matches map entries by indexId. categoryId and
 * indexInCategory give a separate grouping that does not follow the bit order.
 */
package com.daltanor.claire.core.model.game

/**
 * A new constant needs an indexId that no other constant uses, since lookups match on it. It also
 * needs a byteId and bitId slot that is not already taken, since two constants in one slot would
 * both get a digit and push later ones out of place. isHoldCapable defaults to false, and twelve
 * constants pass true.
 */
enum class GameEnumAction(
    val indexId: Int,
    val categoryId: Int,
    val indexInCategory: Int,
    val byteId: Int,
    val bitId: Int,
    val isHoldCapable: Boolean = false
) {
    /**
     * First slot, byte 1 bit 7, zero-based position 0 in every priority string. No default table
     * in GameButtonPriority lists MOVEMENT, AIM or OPEN_CLOSE_SETTING, so their digits stay 0 in
     * every default.
     */
    MOVEMENT(
        indexId = 0x01,
        categoryId = 0x01,
        indexInCategory = 0x01,
        byteId = 0x01,
        bitId = 0x07
    ),
    JUMP(
        indexId = 0x02,
        categoryId = 0x01,
        indexInCategory = 0x04,
        byteId = 0x01,
        bitId = 0x06
    ),
    CROUCH(
        indexId = 0x03,
        categoryId = 0x01,
        indexInCategory = 0x05,
        byteId = 0x01,
        bitId = 0x05
    ),
    PRONE(
        indexId = 0x04,
        categoryId = 0x01,
        indexInCategory = 0x06,
        byteId = 0x01,
        bitId = 0x04
    ),
    SPRINT(
        indexId = 0x05,
        categoryId = 0x01,
        indexInCategory = 0x02,
        byteId = 0x01,
        bitId = 0x03
    ),
    AIM(
        indexId = 0x06,
        categoryId = 0x02,
        indexInCategory = 0x03,
        byteId = 0x01,
        bitId = 0x02
    ),
    SCOPE(
        indexId = 0x07,
        categoryId = 0x02,
        indexInCategory = 0x02,
        byteId = 0x01,
        bitId = 0x01
    ),
    /**
     * FIRE closes byte 1 at bit 0 and RELOAD opens byte 2 at bit 7, so FIRE is position 7 and
     * RELOAD is position 8.
     */
    FIRE(
        indexId = 0x08,
        categoryId = 0x02,
        indexInCategory = 0x01,
        byteId = 0x01,
        bitId = 0x00,
        isHoldCapable = true
    ),
    RELOAD(
        indexId = 0x09,
        categoryId = 0x02,
        indexInCategory = 0x04,
        byteId = 0x02,
        bitId = 0x07
    ),
    TOGGLE_FIRING_MODE(
        indexId = 0x0A,
        categoryId = 0x02,
        indexInCategory = 0x0A,
        byteId = 0x02,
        bitId = 0x06
    ),
    /**
     * categoryId 4 holds only this constant and OPEN_CLOSE_SETTING, at indexInCategory 1 and 2.
     * Categories 1, 2 and 3 number their members from 1 upward without gaps, up to 16, 13 and 13.
     */
    OPEN_CLOSE_MAP(
        indexId = 0x0B,
        categoryId = 0x04,
        indexInCategory = 0x01,
        byteId = 0x02,
        bitId = 0x05
    ),
    OPEN_CLOSE_SETTING(
        indexId = 0x0C,
        categoryId = 0x04,
        indexInCategory = 0x02,
        byteId = 0x02,
        bitId = 0x04
    ),
    KEEP_EQUIP_WEAPON_1(
        indexId = 0x0D,
        categoryId = 0x02,
        indexInCategory = 0x05,
        byteId = 0x02,
        bitId = 0x03
    ),
    KEEP_EQUIP_WEAPON_2(
        indexId = 0x0E,
        categoryId = 0x02,
        indexInCategory = 0x06,
        byteId = 0x02,
        bitId = 0x02
    ),
    TOGGLE_GRENADE_TOSS(
        indexId = 0x0F,
        categoryId = 0x02,
        indexInCategory = 0x09,
        byteId = 0x02,
        bitId = 0x01
    ),
    OPEN_CLOSE_DOOR(
        indexId = 0x10,
        categoryId = 0x01,
        indexInCategory = 0x0C,
        byteId = 0x02,
        bitId = 0x00
    ),
    TOGGLE_SPRINT(
        indexId = 0x11,
        categoryId = 0x01,
        indexInCategory = 0x03,
        byteId = 0x03,
        bitId = 0x07
    ),
    TOGGLE_THROWABLE(
        indexId = 0x12,
        categoryId = 0x02,
        indexInCategory = 0x08,
        byteId = 0x03,
        bitId = 0x06
    ),
    USE_MED_KIT(
        indexId = 0x13,
        categoryId = 0x02,
        indexInCategory = 0x0D,
        byteId = 0x03,
        bitId = 0x05
    ),
    SWIM_UP(
        indexId = 0x14,
        categoryId = 0x01,
        indexInCategory = 0x08,
        byteId = 0x03,
        bitId = 0x04,
        isHoldCapable = true
    ),
    SWIM_DOWN(
        indexId = 0x15,
        categoryId = 0x01,
        indexInCategory = 0x09,
        byteId = 0x03,
        bitId = 0x03,
        isHoldCapable = true
    ),
    DRIVE_FORWARD(
        indexId = 0x16,
        categoryId = 0x03,
        indexInCategory = 0x03,
        byteId = 0x03,
        bitId = 0x02,
        isHoldCapable = true
    ),
    BREAK_DRIVE_BACKWARDS(
        indexId = 0x17,
        categoryId = 0x03,
        indexInCategory = 0x04,
        byteId = 0x03,
        bitId = 0x01,
        isHoldCapable = true
    ),
    /**
     * DRIVE_LEFT ends byte 3 at bit 0, while DRIVE_RIGHT, the next indexId, opens byte 4, so
     * neighbouring actions of one category can land in different bytes.
     */
    DRIVE_LEFT(
        indexId = 0x18,
        categoryId = 0x03,
        indexInCategory = 0x05,
        byteId = 0x03,
        bitId = 0x00,
        isHoldCapable = true
    ),
    DRIVE_RIGHT(
        indexId = 0x19,
        categoryId = 0x03,
        indexInCategory = 0x06,
        byteId = 0x04,
        bitId = 0x07,
        isHoldCapable = true
    ),
    TILT_BIKE_UP(
        indexId = 0x1A,
        categoryId = 0x03,
        indexInCategory = 0x07,
        byteId = 0x04,
        bitId = 0x06,
        isHoldCapable = true
    ),
    TILT_BIKE_DOWN(
        indexId = 0x1B,
        categoryId = 0x03,
        indexInCategory = 0x08,
        byteId = 0x04,
        bitId = 0x05,
        isHoldCapable = true
    ),
    EXIT_CAR(
        indexId = 0x1C,
        categoryId = 0x03,
        indexInCategory = 0x09,
        byteId = 0x04,
        bitId = 0x04
    ),
    CHANGE_SEAT(
        indexId = 0x1D,
        categoryId = 0x03,
        indexInCategory = 0x0A,
        byteId = 0x04,
        bitId = 0x03
    ),
    SPEED_BURST_DRIVING(
        indexId = 0x1E,
        categoryId = 0x03,
        indexInCategory = 0x0B,
        byteId = 0x04,
        bitId = 0x02,
        isHoldCapable = true
    ),
    VEHICLE_HORN(
        indexId = 0x1F,
        categoryId = 0x03,
        indexInCategory = 0x0C,
        byteId = 0x04,
        bitId = 0x01,
        isHoldCapable = true
    ),
    LEAN_OUT_IN_OF_CAR(
        indexId = 0x20,
        categoryId = 0x03,
        indexInCategory = 0x0D,
        byteId = 0x04,
        bitId = 0x00
    ),
    JUMP_OFF_PLANE(
        indexId = 0x21,
        categoryId = 0x01,
        indexInCategory = 0x0A,
        byteId = 0x05,
        bitId = 0x07
    ),
    OPEN_PARACHUTE(
        indexId = 0x22,
        categoryId = 0x01,
        indexInCategory = 0x0B,
        byteId = 0x05,
        bitId = 0x06
    ),
    EQUIP_HAND_GUN(
        indexId = 0x23,
        categoryId = 0x02,
        indexInCategory = 0x07,
        byteId = 0x05,
        bitId = 0x05
    ),
    LEAN_LEFT_SHOOTING(
        indexId = 0x24,
        categoryId = 0x02,
        indexInCategory = 0x0B,
        byteId = 0x05,
        bitId = 0x04
    ),
    LEAN_RIGHT_SHOOTING(
        indexId = 0x25,
        categoryId = 0x02,
        indexInCategory = 0x0C,
        byteId = 0x05,
        bitId = 0x03
    ),
    /**
     * indexInCategory 2 puts ENTER_EXIT_CAR right after DRIVE in category 3, even though DRIVE's
     * bit slot in byte 6 comes later than this one in byte 5.
     */
    ENTER_EXIT_CAR(
        indexId = 0x26,
        categoryId = 0x03,
        indexInCategory = 0x02,
        byteId = 0x05,
        bitId = 0x02
    ),
    LOOK(
        indexId = 0x27,
        categoryId = 0x01,
        indexInCategory = 0x07,
        byteId = 0x05,
        bitId = 0x01,
        isHoldCapable = true
    ),
    OPEN_BACK_PACK(
        indexId = 0x28,
        categoryId = 0x01,
        indexInCategory = 0x10,
        byteId = 0x05,
        bitId = 0x00
    ),
    OPEN_CRATE(
        indexId = 0x29,
        categoryId = 0x01,
        indexInCategory = 0x0E,
        byteId = 0x06,
        bitId = 0x07
    ),
    /**
     * Hex literals ignore letter case, so 0x2a equals 0x2A. indexId runs from 0x01 to 0x2c with no
     * gaps.
     */
    PICK_FIRST_ITEM(
        indexId = 0x2a,
        categoryId = 0x01,
        indexInCategory = 0x0D,
        byteId = 0x06,
        bitId = 0x06
    ),
    DRIVE(
        indexId = 0x2b,
        categoryId = 0x03,
        indexInCategory = 0x01,
        byteId = 0x06,
        bitId = 0x05
    ),
    /**
     * Last slot, byte 6 bit 4, at position 43. Bits 3 to 0 of byte 6 have no action, and the 0000
     * that toPriorityString appends covers them.
     */
    OPEN_CLOSE_LOOT_LIST(
        indexId = 0x2c,
        categoryId = 0x01,
        indexInCategory = 0x0F,
        byteId = 0x06,
        bitId = 0x04
    );
}
