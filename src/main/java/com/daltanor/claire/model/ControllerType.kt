package com.daltanor.claire.model

class ControllerType(
    var id: Int,
    var type: String,
    var model: String,
    var name: String,
    var displayName: String
) {
    override fun toString(): String {
        return "ControllerType{" +
                "id=" + id +
                ", type='" + type + '\''.toString() +
                ", model='" + model + '\''.toString() +
                ", displayName='" + displayName + '\''.toString()
    }
}
