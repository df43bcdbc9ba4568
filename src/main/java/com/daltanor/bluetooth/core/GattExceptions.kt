package com.daltanor.bluetooth.core

import java.util.concurrent.CancellationException

/** A GATT operation that could not be started, or that the remote device answered with [statusCode]. */
class OperationFailedException(val statusCode: Int) : Exception("GATT operation failed with status $statusCode")

/** The [GattConnection] was closed: it can't be used again, a new one has to be made. */
class ConnectionClosedException : CancellationException("The connection has been irrevocably closed.")
