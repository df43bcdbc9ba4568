package com.tallavik.android.auth.certificate

import android.app.Application
import android.content.Context
import android.os.Looper
import com.tallavik.android.auth.AuthCore
import com.tallavik.android.auth.base.BaseAuthConfig
import com.tallavik.android.auth.model.ModelCache
import com.tallavik.android.auth.utils.ConfigurationHelper
import com.tallavik.android.auth.view.OOBEiCreateAccountView
import com.tallavik.android.auth.view.OOBEiLoginView
import com.tallavik.android.core.Requires2FaException
import com.tallavik.standin.AccountStandInServer
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Runs the SDK's sign-up and sign-in presenters in tests, recording the view callbacks that end them. */
internal fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    thread { result = runCatching(block) }.join()
    return result!!.getOrThrow()
}

/** Points the SDK at the account stand-in as a new process would (Robolectric keeps ModelCache's instance between tests). */
internal fun useAccountStandIn(app: Application, accounts: AccountStandInServer) {
    ModelCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    ConfigurationHelper.getInstance(app).preferences.edit().putString("KEY_STRING_LOCAL_SERVER", accounts.url).commit()
    AuthCore.init(app, BaseAuthConfig.Builder().setIsStaging(false).setFacebookid("").setGoogleid("").setTwitchid("").build())
}

/** Creates the account ada_lovelace through the SDK's create-account presenter, which signs it in; returns the view callback. */
internal fun createAccount(app: Context): String =
    run(RecordingView("ada@example.com", "Secret-pass1", "ada_lovelace")) { CertCreateAccountPresenter(app, it).createAccountStart() }

/** Starts a presenter job and returns the first view callback that ends it. */
internal fun run(view: RecordingView, start: (RecordingView) -> Unit): String {
    start(view)
    val deadline = System.currentTimeMillis() + 30_000
    while (view.events.none { !it.endsWith("Start") } && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return view.events.first { !it.endsWith("Start") }
}

internal class RecordingView(
    private val email: String, private val password: String, private val razerId: String? = null,
    private val tos: Pair<String, String>? = null,
) :
    OOBEiLoginView, OOBEiCreateAccountView {
    val events = mutableListOf<String>()
    override fun getEmail() = email
    override fun getPassword() = password
    override fun getRazerid() = razerId
    override fun getSSILinkKey(): String? = null
    override fun getTosReadToken() = tos?.first
    override fun getTosConsentToken() = tos?.second
    override fun handleTosAutomatically() = false
    override fun onTosDecline() { events += "onTosDecline" }
    override fun onShowTos(tos: String?) { events += "onShowTos" }
    override fun onNoNetwork() { events += "onNoNetwork" }
    override fun onTFARequired(e: Requires2FaException?) { events += "onTFARequired" }
    override fun onTFALImitReached() { events += "onTFALImitReached" }
    override fun onEmailInvalid() { events += "onEmailInvalid" }
    override fun onPasswordInvalid() { events += "onPasswordInvalid" }
    override fun onLoginStart() { events += "onLoginStart" }
    override fun onLoginSuccess() { events += "onLoginSuccess" }
    override fun onLoginFailedGeneral(error: String?) { events += "onLoginFailedGeneral: $error" }
    override fun onLoginFailureInvalidCredentials() { events += "onLoginFailureInvalidCredentials" }
    override fun onLoginFailureTemporarilyBanned() { events += "onLoginFailureTemporarilyBanned" }
    override fun onLogsGathered(logs: String?) { events += "onLogsGathered" }
    override fun onCreateAccountStart() { events += "onCreateAccountStart" }
    override fun onCreateAccountSuccess() { events += "onCreateAccountSuccess" }
    override fun onCreatedButNeedVerification() { events += "onCreatedButNeedVerification" }
    override fun onCreateAccountFailedGeneral(error: String?) { events += "onCreateAccountFailedGeneral: $error" }
    override fun onCreateAccountFailedEmailTaken() { events += "onCreateAccountFailedEmailTaken" }
    override fun onCreateAccountFailedInvalidEmail() { events += "onCreateAccountFailedInvalidEmail" }
    override fun onCreateAccountFailedRazerIdTaken() { events += "onCreateAccountFailedRazerIdTaken" }
    override fun onCreateAccountFailedRazerIdWithInvalidChars() { events += "onCreateAccountFailedRazerIdWithInvalidChars" }
}
