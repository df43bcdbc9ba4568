package com.daltanor.claire.model

abstract class Device(
    val name: String,
    val controllerType: ControllerType?) {
}
