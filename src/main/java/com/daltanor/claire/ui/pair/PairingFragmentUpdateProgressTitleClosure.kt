package com.daltanor.claire.ui.pair

import com.daltanor.claire.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// After a short delay, switches the progress dialog title to the processing state
// unless the hosting activity is already finishing.
internal class PairingFragmentUpdateProgressTitleClosure(
    private val fragment: PairingFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500L)
        if (fragment.activity!!.isFinishing) return
        withContext(Dispatchers.Main) {
            fragment.stringTitle = fragment.resources.getString(R.string.data_sync_state_processing)
            fragment.bottomSheetDialog?.updateTitle(fragment.stringTitle)
        }
    }
}
