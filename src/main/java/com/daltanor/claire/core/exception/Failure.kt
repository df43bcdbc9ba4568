package com.daltanor.claire.core.exception

/**
 * The failures a use case hands back as the Left of its Either.
 */
sealed class Failure {
    class ServerError : Failure()
    class ConnectionFailed : Failure()
    class SwitchControllerFailed : Failure()
    class ResetProfilesFailed : Failure()
    class BluetoothAdapterIsNotAvailable : Failure()
}
