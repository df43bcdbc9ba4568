/*
 * String names gathered in one object. Most repeat top-level constants of the same name, but BLE
 * and USB here are strings, while the top-level ones are integers.
 */
package com.daltanor.claire.constants

object DaggerNames {
    const val FILE_NAME = "FILE_NAME"
    const val DB_NAME = "DB_NAME"
    const val TERMS_OF_SERVICE = "TERMS_OF_SERVICE"
    const val BLE = "BLE"
    const val USB = "USB"
    const val PRIVACY_POLICY = "PRIVACY_POLICY"
    const val FAQ = "FAQ"
    const val PATRICIA_END_POINT = "PATRICIA_END_POINT"
    const val TWITCH_ID = "TWITCH_ID"
    const val CONNECTION_TYPE = "CONNECTION_TYPE"
    const val NAME_PERMISSIONS = "permissions"
}
