package com.daltanor.claire.core.exception

/**
 * What the repositories throw; the use cases turn it into a [Failure] or a local-only result.
 */
sealed class FailureException(message: String? = null) : Exception(message) {
    class NetworkConnection : FailureException("No network connection")
    class NotLoggedIn : FailureException("Not logged in")
    class ServerError(val code: Int) : FailureException("Server error $code")
    class UsbConnectionFailed : FailureException("USB connection failed")
}
