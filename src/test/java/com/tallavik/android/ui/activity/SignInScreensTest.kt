/*
 * Runs the SDK's sign-in, create-account, two-factor, forgot-password and e-mail verification
 * screens end to end as Robolectric activities, with a fresh AccountStandInServer per test. Each
 * test starts with startScreen, which launches the auth splash and follows it to the sign-in
 * screen. From there it moves between screens by building each next activity from the intent the
 * previous one recorded. Error and snackbar texts are compared with string resources, and server
 * replies are awaited with waitFor. Accounts, two-factor phones, texts and mails are prepared and
 * inspected directly on the server.
 */
package com.tallavik.android.ui.activity

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.daltanor.claire.ui.home.HomeStart
import com.tallavik.android.auth.base.CommonConstants
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.certificate.acceptTerms
import com.tallavik.android.auth.certificate.register
import com.tallavik.android.auth.certificate.useAccountStandIn
import com.tallavik.android.auth.model.MarketingItem
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.android.ui.R
import com.tallavik.android.ui.UiCore
import com.tallavik.android.ui.base.IntentFactory
import com.tallavik.android.ui.fragment.EmailPasswordFragment
import com.tallavik.standin.AccountStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The SDK's sign-in screens, from the one IntentFactory.createAuth opens, against the stand-in account server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class SignInScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: AccountStandInServer

    @Before
    fun setUp() {
        server = AccountStandInServer.start()
        useAccountStandIn(app, server)
        // Set before any screen opens, and startScreen asserts that the splash goes straight on to
        // the sign-in screen.
        MarketingItem.setMarketingHasBeenShown(app, true)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun `sign in refuses empty fields and a wrong password, then signs in`() {
        register(server, "ada@example.com", "Secret-pass1", null)
        val signIn = launch(startScreen(), CuxV2ActivitySignIn::class.java)
        val fields = signIn.supportFragmentManager.findFragmentById(R.id.emailPassword) as EmailPasswordFragment
        val submit = button(signIn, R.id.signIn)

        // Empty fields are refused locally: both errors are set during the click, so no wait is
        // needed.
        submit.performClick()
        assertEquals(signIn.getString(R.string.cux_invalid_email), fields.mEmail.error)
        assertEquals(signIn.getString(R.string.cux_invalid_password), fields.mPassword.error)

        fields.mEmail.setText("ada@example.com")
        fields.mPassword.setText("Wrong-pass1")
        submit.performClick()
        // A wrong password needs a server round trip, so the test waits for a snackbar before
        // reading it.
        waitFor { snackbarText(signIn) != null }
        assertEquals(signIn.getString(R.string.cux_auth_error_msg), snackbarText(signIn))

        fields.mPassword.setText("Secret-pass1")
        submit.performClick()
        waitFor { signIn.isFinishing }
        assertTrue(CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert())
    }

    @Test
    fun `create account refuses a bad e-mail, an ID with a slash, a short and a taken ID, then creates the account under the terms`() {
        // Registers the ID in advance so that the server refuses it later on the create-account
        // screen.
        register(server, "bob@example.com", "Secret-pass1", "taken_id")
        val signIn = launch(startScreen(), CuxV2ActivitySignIn::class.java)
        signIn.findViewById<View>(R.id.createAccount)!!.performClick()
        val create = launch(shadowOf(signIn).nextStartedActivity, CuxV2ActivityCreateAccount::class.java)
        val fields = create.supportFragmentManager.findFragmentById(R.id.emailPassword) as EmailPasswordFragment
        val razerId = create.findViewById<TextView>(R.id.razerId)!!
        val submit = button(create, R.id.createAccount)

        fields.mEmail.setText("not-an-email")
        fields.mPassword.setText("Secret-pass1")
        submit.performClick()
        assertEquals(create.getString(R.string.cux_invalid_email), fields.mEmail.error)

        fields.mEmail.setText("cy@example.com")
        razerId.text = "cy/rus"
        submit.performClick()
        assertEquals(create.getString(R.string.cux_razer_id_can_only_contain), razerId.error)
        razerId.text = "cyru"
        submit.performClick()
        // This error is compared with a literal text, not with a string resource.
        assertEquals("The ID must be between 5 and 15 characters", razerId.error)

        // the first sign-up with valid fields asks for the terms of service first
        razerId.text = "taken_id"
        submit.performClick()
        // Processes the terms fetch, accepts the terms and returns the result to the create
        // screen, which goes on with the sign-up.
        acceptTerms(create)
        // Waits for an error other than the length message still showing from the previous step,
        // which means the server's answer has arrived.
        waitFor { razerId.error != null && razerId.error != create.getString(R.string.cux_v4_razer_id_must_be_between) }
        assertEquals(create.getString(R.string.cux_v4_razerid_notavailable), razerId.error)

        razerId.text = "cyrus_id"
        submit.performClick()
        waitFor { create.isFinishing }
        assertTrue(CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert())
    }

    @Test
    fun `two-factor sign-in refuses no code and a wrong code, resends the SMS and signs in with the code texted`() {
        register(server, "dee@example.com", "Secret-pass1", null)
        // Gives the account a phone number, which the test expects to make the server ask for a
        // second factor at sign-in.
        server.setTwoFactorPhone("dee@example.com", "+6512345678")
        val signIn = launch(startScreen(), CuxV2ActivitySignIn::class.java)
        val fields = signIn.supportFragmentManager.findFragmentById(R.id.emailPassword) as EmailPasswordFragment
        fields.mEmail.setText("dee@example.com")
        fields.mPassword.setText("Secret-pass1")
        button(signIn, R.id.signIn).performClick()
        var next: Intent? = null
        // The intent is captured inside the condition, because nextStartedActivity removes it from
        // the queue when read.
        waitFor { next = shadowOf(signIn).nextStartedActivity; next != null }
        val tfa = launch(next!!, CuxV2ActivityTFAInput::class.java)
        val code = tfa.findViewById<EditText>(R.id.code)!!

        // A wrong code needs the server, hence the wait. The empty code below is refused during
        // the click.
        code.setText("0000000")
        button(tfa, R.id.verify).performClick()
        waitFor { code.error != null }
        assertEquals(tfa.getString(R.string.cux_wrong_code), code.error)
        code.setText("")
        button(tfa, R.id.verify).performClick()
        assertEquals(tfa.getString(R.string.cux_wrong_code), code.error)

        tfa.findViewById<View>(R.id.resend)!!.performClick()
        waitFor { snackbarText(tfa) != null }
        assertEquals(tfa.getString(R.string.cux_tfa_code_sent), snackbarText(tfa))
        val texts = server.messagesTo("+6512345678")
        // Two texts: one sent when sign-in opened this screen, and one from the resend.
        assertEquals(2, texts.size)
        // The code is the last six characters of the newest text; a text ending in 123456 gives
        // 123456.
        code.setText(texts.last().takeLast(6))
        button(tfa, R.id.verify).performClick()
        waitFor { tfa.isFinishing }
        // The screen reports success to its caller with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(tfa).resultCode)
        assertTrue(CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert())
    }

    @Test
    fun `forgot password refuses an unknown address and mails a reset code to a known one`() {
        register(server, "eve@example.com", "Secret-pass1", null)
        val signIn = launch(startScreen(), CuxV2ActivitySignIn::class.java)
        (signIn.supportFragmentManager.findFragmentById(R.id.emailPassword) as EmailPasswordFragment).mEmail.setText("nobody@example.com")
        signIn.findViewById<View>(R.id.forgotPassword)!!.performClick()
        val forgot = launch(shadowOf(signIn).nextStartedActivity, CuxV2ActivityForgotPassword::class.java)
        val send = button(forgot, R.id.send)

        // The forgot-password screen still has the unknown address typed on the sign-in screen, so
        // the first send is refused.
        send.performClick()
        waitFor { snackbarText(forgot) != null }
        assertEquals(forgot.getString(R.string.cux_forget_password_user_not_found), snackbarText(forgot))

        forgot.findViewById<EditText>(R.id.email)!!.setText("eve@example.com")
        send.performClick()
        // Waits for the exact success text, because the user-not-found snackbar may still be
        // showing.
        waitFor { snackbarText(forgot) == forgot.getString(R.string.cux_forget_password_reset_email_sent) }
        assertTrue(server.messagesTo("eve@example.com").last().startsWith("Reset your password"))
    }

    @Test
    fun `a new account past the verification period is sent to verify its e-mail, is refused on the sign-in screen, can have the mail sent again, and once verified signs in with its password`() {
        // A period of 0 expires a new account's verification at once, so a finished sign-up leads
        // on to VerifyExpiredActivity.
        server.setVerificationPeriod(0)
        val signIn = launch(startScreen(), CuxV2ActivitySignIn::class.java)
        signIn.findViewById<View>(R.id.createAccount)!!.performClick()
        val create = launch(shadowOf(signIn).nextStartedActivity, CuxV2ActivityCreateAccount::class.java)
        val fields = create.supportFragmentManager.findFragmentById(R.id.emailPassword) as EmailPasswordFragment
        fields.mEmail.setText("fay@example.com")
        fields.mPassword.setText("Secret-pass1")
        create.findViewById<TextView>(R.id.razerId)!!.text = "fay_id"
        button(create, R.id.createAccount).performClick()
        acceptTerms(create)
        waitFor { create.isFinishing }
        val verify = launch(shadowOf(create).nextStartedActivity, VerifyExpiredActivity::class.java)

        // signing in from the sign-in screen meanwhile is refused
        val again = launch(startScreen(), CuxV2ActivitySignIn::class.java)
        val signInFields = again.supportFragmentManager.findFragmentById(R.id.emailPassword) as EmailPasswordFragment
        signInFields.mEmail.setText("fay@example.com")
        signInFields.mPassword.setText("Secret-pass1")
        button(again, R.id.signIn).performClick()
        waitFor { snackbarText(again) != null }
        assertEquals(again.getString(R.string.cux_auth_error_msg), snackbarText(again))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        verify.findViewById<View>(R.id.resend)!!.performClick()
        waitFor { snackbarText(verify) != null }
        assertEquals(verify.getString(R.string.cux_toast_text_sent_activity_verify_account), snackbarText(verify))
        val mails = server.messagesTo("fay@example.com")
        // Two mails: one sent at sign-up and one from the resend.
        assertEquals(2, mails.size)
        assertTrue(mails.last().startsWith("Verify your e-mail"))

        val password = verify.findViewById<EditText>(R.id.password)!!
        password.setText("Wrong-pass1")
        button(verify, R.id.continueButton).performClick()
        waitFor { password.error == verify.getString(R.string.cux_auth_error_msg) }
        password.setText("Secret-pass1")
        button(verify, R.id.continueButton).performClick()
        // The right password alone is not enough: until the link is followed, the server still
        // reports the account as unverified.
        waitFor { snackbarText(verify) == verify.getString(R.string.cux_verify_still_unverified) }
        assertTrue(server.followVerificationLink("fay@example.com"))
        button(verify, R.id.continueButton).performClick()
        // signed in with the account's own data, the account is added to the device and the screen goes on
        waitFor { verify.isFinishing }
        assertTrue(AccountManager.get(app).getAccountsByType(CommonConstants.getAccountType(app)).isNotEmpty())
        // Reads all activities started through the application and requires that none of them is
        // the create-account screen.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == CuxV2ActivityCreateAccount::class.java.name })
        val user = CertAuthenticationModel.getInstance().cachedLoggedInUserData
        assertEquals("fay@example.com" to "fay_id", user.firstPrimaryEmail.Login to user.GetRazerId())
        // the profile screen that the app opens for a signed-in user shows the account
        val profile = launch(IntentFactory.CreateProfileNavIntent(verify), UiCore.getProfileClass() as Class<Activity>)
        waitFor { HomeStart().texts(profile.window.decorView).containsAll(listOf("fay_id", "fay@example.com")) }
    }

    /** The splash of IntentFactory.createAuth: a new device gets a guest certificate and goes on to the start screen. */
    private fun startScreen(): Intent {
        val splash = launch(IntentFactory.createAuth(app), CuxV2ActivitySplash::class.java)
        var next: Intent? = null
        waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        // Fails the test if the splash goes anywhere but the sign-in screen.
        assertEquals(CuxV2ActivitySignIn::class.java.name, next!!.component!!.className)
        return next!!
    }

    /** The clickable text of a CuxV2AccentedButton. */
    private fun button(activity: Activity, id: Int): View = activity.findViewById<View>(id)!!.findViewById<View>(R.id.textView)!!

    private fun <T : Activity> launch(intent: Intent, type: Class<T>): T = Robolectric.buildActivity(type, intent).setup().get()

    /**
     * Returns null when no snackbar is showing, because no view with Material's snackbar_text id
     * exists then.
     */
    private fun snackbarText(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Checks the condition once before idling, so a condition that already holds returns at once.
     * Otherwise it polls for up to 30 seconds at 10 ms steps, idling the main looper, and fails
     * with "timed out". The condition runs once per step, which matters for conditions that
     * consume queued intents.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        var met = condition()
        while (!met && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            met = condition()
        }
        assertTrue("timed out", met)
    }
}
