package com.daltanor.claire.ui.profile

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.daltanor.claire.R

// Sign-out item of the profile screen: asks to confirm, then 1x2 signs out (1x1 only dismisses).
internal class UserProfileActivitySignOutClickClosure(val activity: UserProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.sign_out_confirm)
            .setNegativeButton(android.R.string.cancel, UserProfileActivitySignOutClickClosure1x1)
            .setPositiveButton(android.R.string.ok, UserProfileActivitySignOutClickClosure1x2(this))
            .show()
    }
}
