package com.daltanor.bluetooth

/**
 * Implementers must provide both register and unregister, since neither method has a default body.
 */
interface Registrable {
    fun register()

    fun unregister()
}
