/*
 * Immutable pairing of an image id with a command number.
 */
package com.daltanor.claire.model

data class KeyMapModel(val imageId: Int, val cmd: Int) {

}
