package com.daltanor.claire.ui.profile

import com.tallavik.android.core.UserDataV7
import com.tallavik.android.ui.activity.account.AccountActivity

// The account page that AndroidApplication hands to UiCore; the SDK's AccountActivity does its work.
class UserAccountActivity : AccountActivity() {

    override fun onCreateItems() {}

    override fun onUserDataLoaded(userDataV7: UserDataV7?) {}

    override fun onEmailUpdated(email: String?) {}
}
