/*
 * Helpers shared by the sign-in tests. useAccountStandIn resets and reinitialises the SDK for a
 * given AccountStandInServer, so it must run before any presenter or screen. register creates an
 * account straight on the server, and acceptTerms plays the terms screen through for an activity.
 * run starts a presenter with a RecordingView and waits, idling the main looper, until a callback
 * that does not end in Start is recorded. offMain runs blocking calls on a worker thread.
 */
package com.tallavik.android.auth.certificate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import com.facebook.internal.FacebookInitProvider
import com.tallavik.android.auth.AuthCore
import com.tallavik.android.auth.base.BaseAuthConfig
import com.tallavik.android.auth.model.ModelCache
import com.tallavik.android.auth.services.TOSGetIntentService
import com.tallavik.android.auth.utils.ConfigurationHelper
import com.tallavik.android.auth.view.OOBEiCreateAccountView
import com.tallavik.android.auth.view.OOBEiLoginView
import com.tallavik.android.core.Requires2FaException
import com.tallavik.android.ui.R
import com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple
import com.tallavik.standin.AccountStandInServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Runs the SDK's sign-up and sign-in presenters in tests, recording the view callbacks that end them. */
internal fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    // runCatching captures either the value or the thrown exception on the worker, and join makes
    // that result visible to the calling thread.
    thread { result = runCatching(block) }.join()
    // Rethrows a failure from the block on the caller's thread, so exceptions and failed
    // assertions surface in the test.
    return result!!.getOrThrow()
}

/**
 * Points the SDK at the account stand-in as a new process would (Robolectric keeps ModelCache's instance between tests).
 * Social sign-in is off unless [social]: then the providers are those the app configured, and the Facebook SDK
 * starts as its manifest provider starts it at process start (Robolectric runs no providers).
 */
internal fun useAccountStandIn(app: Application, accounts: AccountStandInServer, social: Boolean = false) {
    // Gives the app's configured id for a key only when social is true.
    val id = { key: String -> if (social) ConfigurationHelper.getInstance(app).getString(key) else "" }
    // Sets ModelCache's private static instance to null by reflection, so the next getInstance
    // builds a new one for this Application.
    ModelCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    // commit, unlike apply, writes synchronously, so the server URL is stored before AuthCore.init
    // runs.
    ConfigurationHelper.getInstance(app).preferences.edit().putString("KEY_STRING_LOCAL_SERVER", accounts.url).commit()
    AuthCore.init(app, BaseAuthConfig.Builder().setIsStaging(false).setFacebookid(id("KEY_STRING_FACEBOOK_ID"))
        .setGoogleid(id("KEY_STRING_GOOGLE_ID")).setTwitchid(id("KEY_STRING_TWITCH_ID")).build())
    if (social) Robolectric.setupContentProvider(FacebookInitProvider::class.java)
}

/** An account made directly on the stand-in (the COP registration request). */
internal fun register(accounts: AccountStandInServer, email: String, password: String, razerId: String? = null) {
    // Skips the SDK and posts the registration XML straight to the server, so the account exists
    // before any screen opens.
    val connection = URL(accounts.url + "/ec/7/user/put").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    // The ID element is left out entirely when no ID is given.
    val id = if (razerId == null) "" else "<razer-id>$razerId</razer-id>"
    connection.outputStream.use { it.write("<COP><User><email>$email</email><password>$password</password>$id</User></COP>".toByteArray()) }
    // getInputStream throws on an HTTP error status. check then throws IllegalStateException
    // unless the reply reports Errno 0.
    check(connection.inputStream.bufferedReader().readText().contains("<Errno>0</Errno>"))
}

/** Accepts the terms the screen opened (TermsOfConditionGDPRSimple), as fetched by TOSGetIntentService (other services' starts skipped). */
internal fun acceptTerms(screen: Activity) {
    // Started services queue up on the shadow. The sequence reads them until it finds the terms
    // fetch. It ends when nextStartedService returns null, and first then throws
    // NoSuchElementException.
    val fetch = generateSequence { shadowOf(screen).nextStartedService }.first { it.component?.className == TOSGetIntentService::class.java.name }
    // Robolectric runs no services on its own, so the fetch intent is handled here, synchronously
    // on this thread.
    Robolectric.buildIntentService(TOSGetIntentService::class.java, fetch).create().handleIntent()
    val termsIntent = shadowOf(screen).nextStartedActivity
    val terms = Robolectric.buildActivity(TermsOfConditionGDPRSimple::class.java, termsIntent).setup().get()
    // Clicks the inner text view of the terms screen's next button, and the screen must finish as
    // a result.
    terms.findViewById<View>(R.id.next)!!.findViewById<View>(R.id.textView)!!.performClick()
    assertTrue(terms.isFinishing)
    // Hands the terms activity's result code and data back to the opening screen, as
    // onActivityResult would, so that screen can continue its sign-up.
    shadowOf(screen).receiveResult(termsIntent, shadowOf(terms).resultCode, shadowOf(terms).resultIntent)
}

/** Creates the account ada_lovelace through the SDK's create-account presenter, which signs it in; returns the view callback. */
internal fun createAccount(app: Context): String =
    run(RecordingView("ada@example.com", "Secret-pass1", "ada_lovelace")) { CertCreateAccountPresenter(app, it).createAccountStart() }

/** Starts a presenter job and returns the first view callback that ends it. */
internal fun run(view: RecordingView, start: (RecordingView) -> Unit): String {
    // Start callbacks are skipped while waiting because they do not end a job. An error callback
    // is returned whole, such as "onLoginFailedGeneral: message".
    start(view)
    // Polls for up to 30 seconds, idling the main looper every 10 ms so callbacks posted to it
    // run.
    val deadline = System.currentTimeMillis() + 30_000
    while (view.events.none { !it.endsWith("Start") } && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // If no ending callback arrived before the deadline, first throws NoSuchElementException.
    return view.events.first { !it.endsWith("Start") }
}

/**
 * Answers the presenters' questions from its constructor values and records each callback name, in
 * order, in events. tos holds the read token first and the consent token second, and null gives
 * null for both.
 */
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
    /**
     * Always returns false.
     */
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
