/*
 * Runs the account SDK's sign-up, sign-in, sign-out, user-data update, session sign-in, terms
 * consent and feedback through its presenters and models. Requests go to a local account server
 * that is started before each test and stopped after it. Each presenter call goes through run with
 * a RecordingView, and run returns the name of the view callback that was reached; the tests
 * compare that name. Model calls that reach the server go through offMain. The Config shadows
 * replace SAX XML handling and make AccountManager tolerate null.
 */
package com.tallavik.android.auth.certificate

import android.accounts.AccountManager
import com.daltanor.claire.core.repository.Authenticator
import com.tallavik.android.auth.model.ModelCache
import com.tallavik.android.auth.model.TosModel
import com.tallavik.android.auth.presenter.OOBELoginPresenter
import com.tallavik.android.core.Feedback
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.standin.AccountStandInServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Base64
import java.util.Calendar
import java.util.GregorianCalendar
import org.robolectric.shadows.ShadowLog

/** The account SDK's sign-up, sign-in and sign-out, driven through its presenters, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class AccountSignInTest {
    /**
     * Read when the test instance is built; Robolectric gives each test a new Application.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: AccountStandInServer
    private lateinit var authenticator: Authenticator

    @Before
    fun setUp() {
        // The server must be running before useAccountStandIn wires the app and ModelCache to it.
        server = AccountStandInServer.start()
        // ModelCache is a process singleton; each test runs in a new Application
        useAccountStandIn(app, server)
        // Wraps the CertAuthenticationModel singleton, so logouts done through getInstance() show
        // up in authenticator.isLoggedIn.
        authenticator = Authenticator(CertAuthenticationModel.getInstance())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun `a new account is signed in with a token, signs out, and signs in again with its password`() {
        val view = RecordingView("ada@example.com", "Secret-pass1", "ada_lovelace")
        assertEquals("onCreateAccountSuccess", run(view) { CertCreateAccountPresenter(app, view).createAccountStart() })
        assertTrue(authenticator.isLoggedIn())
        val uuid = authenticator.getUUID()
        // Account creation leaves the user signed in, and the access token's JWT payload carries
        // the same uuid as getUUID.
        assertEquals(uuid, jwtUuid(offMain { authenticator.getAccessToken() }))

        offMain { CertAuthenticationModel.getInstance().logout() }
        assertFalse(authenticator.isLoggedIn())

        val login = RecordingView("ada@example.com", "Secret-pass1")
        assertEquals("onLoginSuccess", run(login) { CertLoginPresenter(app, login).loginStart() })
        assertTrue(authenticator.isLoggedIn())
        assertEquals(uuid, authenticator.getUUID())
        // After signing in again, the same uuid comes back and appears in the SSO token, so the
        // account keeps its identity across logout.
        assertEquals(uuid, jwtUuid(offMain { authenticator.getSSOToken() }))
        // the sign-in requests are logged with the password masked
        assertTrue(ShadowLog.getLogsForTag("razerAPI").none { it.msg.contains("Secret-pass1") })
    }

    @Test
    fun `a wrong password and a taken e-mail are refused with the presenters' errors`() {
        run(RecordingView("bob@example.com", "Secret-pass1")) { CertCreateAccountPresenter(app, it).createAccountStart() }
        offMain { CertAuthenticationModel.getInstance().logout() }

        val wrong = RecordingView("bob@example.com", "Wrong-pass1")
        assertEquals("onLoginFailureInvalidCredentials", run(wrong) { CertLoginPresenter(app, wrong).loginStart() })
        assertFalse(authenticator.isLoggedIn())

        val again = RecordingView("BOB@example.com", "Other-pass1")
        // The upper-case address still counts as taken, so the server matches e-mails without
        // regard to case.
        assertEquals("onCreateAccountFailedEmailTaken", run(again) { CertCreateAccountPresenter(app, again).createAccountStart() })
        assertFalse(authenticator.isLoggedIn())
    }

    @Test
    fun `user data written through the model is read back from the server`() {
        run(RecordingView("cy@example.com", "Secret-pass1")) { CertCreateAccountPresenter(app, it).createAccountStart() }
        val model = CertAuthenticationModel.getInstance()
        val data = model.cachedLoggedInUserData
        assertEquals("cy@example.com", data.firstPrimaryEmail.Login)
        data.SetNickname("Cyrus")
        data.SetBirthdate(GregorianCalendar(1990, Calendar.MARCH, 15).time)
        // The edited cached data is pushed to the server before logout.
        offMain { model.updateLoggedInUserData(data) }

        // a fresh sign-in reads the profile from the server, not from the device
        offMain { model.logout() }
        run(RecordingView("cy@example.com", "Secret-pass1")) { CertLoginPresenter(app, it).loginStart() }
        // Read after a fresh sign-in, so the values come from the server copy written above.
        val readBack = offMain { model.andSaveLoggedInUserData }
        assertEquals("Cyrus", readBack.GetNickname())
        assertEquals(GregorianCalendar(1990, Calendar.MARCH, 15).time, readBack.GetBirthdate())
    }

    @Test
    fun `the session sign-in keeps the user's OAuth account in the AccountManager`() {
        run(RecordingView("dee@example.com", "Secret-pass1")) { CertCreateAccountPresenter(app, it).createAccountStart() }
        val uuid = authenticator.getUUID()
        offMain { CertAuthenticationModel.getInstance().logout() }
        // The ModelCache model also reports being logged out after the logout done through
        // CertAuthenticationModel.
        val model = ModelCache.getInstance(app).authenticationModel
        assertFalse(model.isLoggedIn)

        val view = RecordingView("dee@example.com", "Secret-pass1")
        assertEquals("onLoginSuccess", run(view) { OOBELoginPresenter(app, view).loginStart() })
        assertTrue(model.isLoggedIn)
        // The OAuth account in AccountManager stores the same uuid under this user-data key.
        assertEquals(uuid, AccountManager.get(app).getUserData(model.ownAccount, "com.tallavik.account.uuid"))
    }

    @Test
    fun `a sign-up carries the consent tokens of the terms it was shown, and forged ones are refused`() {
        val terms = offMain { TosModel.getTOS(app, "t1", null) }
        // The real read token paired with a made-up consent token is refused with the
        // consent-required message.
        val forged = RecordingView("eve@example.com", "Secret-pass1", tos = terms.getString("read_token") to "forged")
        assertEquals("onCreateAccountFailedGeneral: Terms of service consent required",
            run(forged) { CertCreateAccountPresenter(app, forged).createAccountStart() })

        val consented = RecordingView("eve@example.com", "Secret-pass1",
            tos = terms.getString("read_token") to terms.getString("consent_token"))
        assertEquals("onCreateAccountSuccess", run(consented) { CertCreateAccountPresenter(app, consented).createAccountStart() })
    }

    @Test
    fun `feedback reaches the server and comes back with its number`() {
        val model = ModelCache.getInstance(app).authenticationModel
        // On a fresh server the first submitted feedback comes back as number 1.
        assertEquals(1L, offMain { model.submitFeedback(Feedback.Category.General, "Pairing", "It paired at once", false) })
    }

    /**
     * Takes the middle (payload) segment of the JWT, base64url-decodes it, parses it as JSON and
     * reads its uuid field.
     */
    private fun jwtUuid(jwt: String) =
        JSONObject(String(Base64.getUrlDecoder().decode(jwt.split(".")[1]))).getString("uuid")
}
