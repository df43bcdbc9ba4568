/*
 * Listener for the sign-out dialog's cancel button; it only dismisses the dialog.
 */
package com.daltanor.claire.ui.profile

import android.content.DialogInterface

internal object UserProfileActivitySignOutCancelClick : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
