/*
 * Base for use cases. A subclass supplies run, and calling the instance with params launches run
 * on the Default dispatcher and passes the Either to the callback. Only the latest job is kept, so
 * cancel stops just the newest call.
 */
package com.daltanor.claire.core.interactor

import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.functional.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class UseCase<out Type : Any, in Params> {

    abstract suspend fun run(params: Params): Either<Failure, Type>

    private var job: Job? = null

    // Runs in the background and hands the result to onResult on the main thread.
    operator fun invoke(params: Params, onResult: (Either<Failure, Type>) -> Unit = {}) {
        job = GlobalScope.launch(Dispatchers.Default) {
            val result = run(params)
            withContext(Dispatchers.Main) {
                onResult(result)
            }
        }
    }

    fun cancel(): Unit? = job?.cancel()

    /**
     * Params type for use cases that take no input.
     */
    class None
}
