/*
 * Streams each value from a subclass-supplied broadcast channel to a callback on the main thread;
 * invoke starts the background job and cancel stops the latest one.
 */
package com.daltanor.claire.core.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BroadcastUseCase<Type : Any, in Params> {

    abstract suspend fun run(params: Params): BroadcastChannel<Type>

    /**
     * Only the latest job is kept, so a second invoke leaves earlier runs uncancellable.
     */
    private var job: Job? = null

    // Runs in the background and hands every broadcast value to onResult on the main thread.
    operator fun invoke(params: Params, onResult: (Type) -> Unit = {}) {
        job = GlobalScope.launch(Dispatchers.Default) {
            run(params).openSubscription().consumeEach { result ->
                withContext(Dispatchers.Main) {
                    onResult(result)
                }
            }
        }
    }

    /**
     * Returns null if invoke was never called.
     */
    fun cancel(): Unit? = job?.cancel()

    class None
}
