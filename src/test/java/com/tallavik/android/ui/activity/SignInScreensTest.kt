package com.tallavik.android.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.tallavik.android.auth.AuthCore
import com.tallavik.android.auth.base.BaseAuthConfig
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.model.MarketingItem
import com.tallavik.android.auth.model.ModelCache
import com.tallavik.android.auth.utils.ConfigurationHelper
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.android.ui.R
import com.tallavik.android.ui.base.IntentFactory
import com.tallavik.android.ui.fragment.EmailPasswordFragment
import com.tallavik.standin.AccountStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** The SDK's sign-in screens, from the one IntentFactory.createAuth opens, against the stand-in account server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class SignInScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: AccountStandInServer

    @Before
    fun setUp() {
        server = AccountStandInServer.start()
        ModelCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ConfigurationHelper.getInstance(app).preferences.edit().putString("KEY_STRING_LOCAL_SERVER", server.url).commit()
        MarketingItem.setMarketingHasBeenShown(app, true)
        AuthCore.init(app, BaseAuthConfig.Builder().setIsStaging(false).setFacebookid("").setGoogleid("").setTwitchid("").build())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun `sign in refuses empty fields and a wrong password, then signs in`() {
        register("ada@example.com", "Secret-pass1", null)
        val signIn = launch(startScreen(), CuxV2ActivitySignIn::class.java)
        val fields = signIn.supportFragmentManager.findFragmentById(R.id.emailPassword) as EmailPasswordFragment
        val submit = button(signIn, R.id.signIn)

        submit.performClick()
        assertEquals(signIn.getString(R.string.cux_invalid_email), fields.mEmail.error)
        assertEquals(signIn.getString(R.string.cux_invalid_password), fields.mPassword.error)

        fields.mEmail.setText("ada@example.com")
        fields.mPassword.setText("Wrong-pass1")
        submit.performClick()
        waitFor { snackbarText(signIn) != null }
        assertEquals(signIn.getString(R.string.cux_auth_error_msg), snackbarText(signIn))

        fields.mPassword.setText("Secret-pass1")
        submit.performClick()
        waitFor { signIn.isFinishing }
        assertTrue(CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert())
    }

    @Test
    fun `create account refuses a bad e-mail, a short and a taken ID, then creates the account`() {
        register("bob@example.com", "Secret-pass1", "taken_id")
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
        razerId.text = "cy"
        submit.performClick()
        assertEquals(create.getString(R.string.cux_v4_razer_id_must_be_between), razerId.error)

        razerId.text = "taken_id"
        submit.performClick()
        waitFor { razerId.error != null && razerId.error != create.getString(R.string.cux_v4_razer_id_must_be_between) }
        assertEquals(create.getString(R.string.cux_v4_razerid_notavailable), razerId.error)

        razerId.text = "cyrus_id"
        submit.performClick()
        waitFor { create.isFinishing }
        assertTrue(CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert())
    }

    /** The splash of IntentFactory.createAuth: a new device gets a guest certificate and goes on to the start screen. */
    private fun startScreen(): Intent {
        val splash = launch(IntentFactory.createAuth(app), CuxV2ActivitySplash::class.java)
        var next: Intent? = null
        waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        assertEquals(CuxV2ActivitySignIn::class.java.name, next!!.component!!.className)
        return next!!
    }

    /** The clickable text of a CuxV2AccentedButton. */
    private fun button(activity: Activity, id: Int): View = activity.findViewById<View>(id)!!.findViewById<View>(R.id.textView)!!

    private fun <T : Activity> launch(intent: Intent, type: Class<T>): T = Robolectric.buildActivity(type, intent).setup().get()

    private fun snackbarText(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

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

    /** An account made directly on the server (the COP registration request). */
    private fun register(email: String, password: String, razerId: String?) {
        val connection = URL(server.url + "/ec/7/user/put").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        val id = if (razerId == null) "" else "<razer-id>$razerId</razer-id>"
        connection.outputStream.use { it.write("<COP><User><email>$email</email><password>$password</password>$id</User></COP>".toByteArray()) }
        assertTrue(connection.inputStream.bufferedReader().readText().contains("<Errno>0</Errno>"))
    }
}
