/*
 * Turns a click into a task posted on the dialog's handler, which later passes the clicked view to
 * the dialog's negative listener, if one is set.
 */
package com.daltanor.claire.views

import android.view.View

internal class BottomSheetDialogNegativeClick(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.handler.post(NegativeCancelRunnable(view))
    }

    private inner class NegativeCancelRunnable(private val view: View) : Runnable {
        override fun run() {
            // The listener is read when the task runs, not when the click happens.
            if (dialog.negativeListener != null) {
                dialog.negativeListener!!.onCancel(view)
            }
        }
    }
}
