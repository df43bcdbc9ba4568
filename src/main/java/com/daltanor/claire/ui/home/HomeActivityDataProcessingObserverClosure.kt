/*
 * Observer that, when the data-processing flag is true, retitles the activity's bottom sheet with
 * the processing string on the main dispatcher; a false value does nothing.
 */
package com.daltanor.claire.ui.home

import androidx.lifecycle.Observer
import com.daltanor.claire.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class HomeActivityDataProcessingObserverClosure(private val activity: HomeActivity) : Observer<Boolean> {

    override fun onChanged(dataProcessingSate: Boolean?) {
        if (dataProcessingSate!!) {
            GlobalScope.launch(Dispatchers.Main) {
                // Skipped if bottomSheetDialogBase is null when the coroutine runs.
                activity.bottomSheetDialogBase?.updateTitle(activity.resources.getString(R.string.data_sync_state_processing))
            }
        }
    }
}
