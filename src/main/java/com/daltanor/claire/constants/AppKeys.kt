/*
 * Top-level constants: string keys that name stored or passed values, and integer codes that are
 * compared by value.
 */
package com.daltanor.claire.constants

const val DATA = "data"
const val LIST_ITEM = "list_item"
const val IS_SHOWING_PROGRESS = "is_showing_progress"
const val IS_SHOWING_ERROR = "is_error"
const val IS_CONNECTING = "is_connecting"
const val MSG = "msg"
const val IS_SHOWING_DIALOG = "is_showing_dialog"
const val RATING_ALREADY_ASKED = "rating_already_asked"
const val FEEDBACK_FIRST_CONNECT = "feedback_first_connect"
const val FEEDBACK_ALREADY_ASKED = "feedback_already_asked"
const val SCROLL_POSITION = "scroll_position"
const val DIALOG = "dialog"
const val INDEX = "index"
const val TITLE = "title"
const val IS_PUG = "is_pubg"
const val IS_PUBG_PRIMARY = "is_pubg_primary"
const val PROFILE_NAME = "PROFILENAME"
const val ACTION_INDEX_ID = "action_index_id"
const val SELECTED_ID = "selected_id"
const val FILE_NAME = "FILE_NAME"
const val DB_NAME = "DB_NAME"
const val TYPE = "type"
const val VERSION_NAME = "VERSION"
const val BUILD = "BUILD"

/**
 * The integer codes are not unique. DUPLICATE and BLE are both 1, and RENAME and USB are both 2,
 * so a bare number does not show which group it came from.
 */
const val DUPLICATE = 1
const val RENAME = 2
const val DELETE = 3

const val USB = 2

const val SWITCH_CONTROLLER = 4

const val RESET = 5

const val SIGN_IN = 6
const val NO_NET = 7

const val CREATE = 8

const val FEEDBAK1 = 9

const val FEEDBAK2 = 10

const val FEEDBAK3 = 11
const val RATING = 12

const val BLE = 1
const val RECONNECTING = 13

/**
 * These strings are identical to the same-named constants in DaggerNames. If one is changed
 * without the other, the two no longer match.
 */
const val TERMS_OF_SERVICE = "TERMS_OF_SERVICE"
const val PRIVACY_POLICY = "PRIVACY_POLICY"
const val FAQ = "FAQ"
const val PATRICIA_END_POINT = "PATRICIA_END_POINT"
const val TWITCH_ID = "TWITCH_ID"
