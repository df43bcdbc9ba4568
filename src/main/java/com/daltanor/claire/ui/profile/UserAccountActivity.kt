package com.daltanor.claire.ui.profile

import android.content.Loader
import android.os.Bundle
import android.text.SpannableString
import com.daltanor.claire.R
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.model.SynapseAuthenticationModel
import com.tallavik.android.core.UserDataV7
import com.tallavik.android.ui.activity.account.AccountActivity
import com.tallavik.android.ui.activity.account.AccountItemEditableListener
import com.tallavik.android.ui.activity.account.databinding.AccountItemEditable
import com.tallavik.android.ui.loaders.RazerIDNicknameLoader

// The account page that AndroidApplication hands to UiCore; the SDK's AccountActivity does its work. Its one item is
// the nickname, edited in AccountActivity's dialog and saved by RazerIDNicknameLoader under the loader id whose
// failure AccountActivity answers by showing the cached account data again.
class UserAccountActivity : AccountActivity() {

    companion object {
        private const val ID_NICKNAME: Int = 0
        private const val LOADER_NICKNAME: Int = 700
    }

    private val nicknameListener = object : AccountItemEditableListener<String> {
        override fun onEditRequested(viewCode: Int) =
            editString(getString(R.string.account_nickname), getItemById(ID_NICKNAME).subText.toString(), viewCode)

        override fun onEditSave(data: String) {
            mLoaderManager.restartLoader(LOADER_NICKNAME, Bundle().apply { putString("nickname", data) }, this@UserAccountActivity)
        }
    }

    override fun onCreateItems() {
        addItem(AccountItemEditable(this, getString(R.string.account_nickname), "", ID_NICKNAME, nicknameListener))
    }

    override fun onUserDataLoaded(userDataV7: UserDataV7?) {
        getItemById(ID_NICKNAME).subText = SpannableString.valueOf(userDataV7?.GetNickname() ?: "")
    }

    override fun onEmailUpdated(email: String?) {}

    // once saved, the row shows the nickname the account holds (an empty one leaves the old nickname in place)
    override fun onLoadFinished(loader: Loader<*>, data: Any?) {
        super.onLoadFinished(loader, data)
        if (loader.id == LOADER_NICKNAME && (data as? SynapseAuthenticationModel.Status)?.code == SynapseAuthenticationModel.Code.OK)
            onUserDataLoaded(CertAuthenticationModel.getInstance().cachedLoggedInUserData)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<*>? =
        if (id == LOADER_NICKNAME) RazerIDNicknameLoader(this, null, args?.getString("nickname"))
        else super.onCreateLoader(id, args)
}
