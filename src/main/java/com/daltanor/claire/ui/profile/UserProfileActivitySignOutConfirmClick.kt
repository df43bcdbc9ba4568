/*
 * Runs when sign-out is confirmed. It calls logout on the Default dispatcher, then back on Main it
 * sets RESULT_OK with EXTRA_AUTH=true and finishes the activity held by the sign-out click
 * listener.
 */
package com.daltanor.claire.ui.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class UserProfileActivitySignOutConfirmClick(val signOutClick: UserProfileActivitySignOutClick) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Default) {
                CertAuthenticationModel.getInstance().logout()
            }
            // These lines run only after logout has returned, because withContext suspends the
            // Main coroutine until then.
            val intent = Intent()
            intent.putExtra("EXTRA_AUTH", true)
            signOutClick.activity.setResult(Activity.RESULT_OK, intent)
            signOutClick.activity.finish()
        }
    }
}
