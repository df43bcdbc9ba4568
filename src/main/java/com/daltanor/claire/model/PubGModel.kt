package com.daltanor.claire.model

/**
 * @param actionName display name of the action
 * @param imageId predefined id which will connect to the image in the resource file
 */
data class PubGModel(val actionName: String, val actionId: Int, val imageId: Int, val cmd: Int, val isTitle :Boolean = false) {
}
