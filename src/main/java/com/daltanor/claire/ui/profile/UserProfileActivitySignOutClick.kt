package com.daltanor.claire.ui.profile

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.daltanor.claire.R

// Sign-out item of the profile screen: asks to confirm; OK signs out, cancel only dismisses.
internal class UserProfileActivitySignOutClick(val activity: UserProfileActivity) : View.OnClickListener {
    /**
     * Each click builds a new dialog. OK is given this listener so it can reach the activity.
     */
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.sign_out_confirm)
            .setNegativeButton(android.R.string.cancel, UserProfileActivitySignOutCancelClick)
            .setPositiveButton(android.R.string.ok, UserProfileActivitySignOutConfirmClick(this))
            .show()
    }
}
