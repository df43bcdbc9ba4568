/*
 * When the dialog is shown, this finds the material bottom sheet frame and attaches a callback
 * that snaps drags back to expanded. If the wrapped dialog has an activity, it registers keyboard
 * visibility handling. It then opens the sheet fully expanded.
 */
package com.daltanor.claire.views

import android.app.Activity
import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.daltanor.claire.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

internal class BottomSheetDialogOnCreateDialogClosure(val dialog: BottomSheetDialog) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // dialog is the app's own BottomSheetDialog, while di must be the material dialog; any
        // other type fails this cast.
        val bottomSheet = (di as com.google.android.material.bottomsheet.BottomSheetDialog)
            .findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        val behavior: BottomSheetBehavior<FrameLayout?> = BottomSheetBehavior.from(bottomSheet!!)
        behavior.setBottomSheetCallback(BottomSheetStateCallback(behavior))
        // The keyboard listener reaches back through this object to the dialog's views and fields.
        if (dialog.activity != null) {
            KeyboardVisibilityEvent.setEventListener(
                dialog.activity as Activity,
                KeyboardVisibilityListener(this)
            )
        }
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
