/*
 * Scans for controllers, optionally in pair mode, yielding either a Failure or the list of
 * controllers found.
 */
package com.daltanor.claire.core.repository

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import com.daltanor.claire.core.model.Controller

interface IScannerRepository {

  suspend fun scanResults(pairMode: Boolean): Either<Failure, List<Controller>>

}
