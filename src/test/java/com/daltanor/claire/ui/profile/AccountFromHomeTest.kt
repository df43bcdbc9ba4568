/*
 * Drives the account flow from HomeActivity through the SDK's sign-in activity and back, with an
 * AccountStandInServer holding accounts and a ProfileServer serving profiles. Each test sets the
 * claire.profile.endpoint property and calls useAccountStandIn before HomeStart opens home. After
 * the sign-in or profile screen finishes, the test pauses and resumes home's controller, so home
 * runs its resume step again before the account icon is clicked. tearDown clears GattConnection
 * and stops both servers.
 */
package com.daltanor.claire.ui.profile

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.claire.R
import com.daltanor.claire.ui.home.HomeStart
import com.tallavik.android.auth.certificate.createAccount
import com.tallavik.android.auth.certificate.register
import com.tallavik.android.auth.certificate.useAccountStandIn
import com.tallavik.android.auth.model.MarketingItem
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.android.ui.activity.CuxV2ActivitySplash
import com.tallavik.android.ui.fragment.EmailPasswordFragment
import com.tallavik.standin.AccountStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.cloud.ProfileServer

/** The account from the app's start: home's sign-in prompt, the SDK's sign-in screens, back home signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class AccountFromHomeTest {
    private val start = HomeStart()
    /**
     * Started per test, since JUnit builds a new instance for each test method, and stopped in
     * tearDown.
     */
    private val accounts = AccountStandInServer.start()
    private val cloud = ProfileServer().start() // signed in, home fetches the account's profiles from it

    @After
    fun tearDown() {
        // GattConnection is cleared through a static call, so its state does not depend on this
        // test instance and is reset before the servers stop.
        GattConnection.clear()
        start.stop(cloud, accounts)
    }

    @Test
    fun `signing in from home's prompt comes back signed in, and the profile screen shows the account and the controller, and Back leaves it`() {
        // The account exists on the server before sign-in, so the screens sign in to it rather
        // than registering a new one.
        register(accounts, "ada@example.com", "Secret-pass1", "ada_lovelace")
        System.setProperty("claire.profile.endpoint", cloud.url)
        useAccountStandIn(start.app, accounts)
        // Marked as already shown, so the marketing step does not come between sign-in and home.
        MarketingItem.setMarketingHasBeenShown(start.app, true)

        val home = start.home()
        val signIn = start.signInFromPrompt(home)
        // The e-mail and password fields belong to the EmailPasswordFragment inside the sign-in
        // screen.
        val fields = signIn.supportFragmentManager.findFragmentById(com.tallavik.android.ui.R.id.emailPassword) as EmailPasswordFragment
        fields.mEmail.setText("ada@example.com")
        fields.mPassword.setText("Secret-pass1")
        // The click goes to the textView inside the signIn view, not to the container itself.
        signIn.findViewById<View>(com.tallavik.android.ui.R.id.signIn)!!.findViewById<View>(com.tallavik.android.ui.R.id.textView).performClick()
        start.waitUntil { signIn.isFinishing }
        // Pausing and then resuming makes home run its resume step again now that sign-in has
        // finished.
        start.homeController.pause().resume()

        // signed in, the account icon opens the profile screen in place of the sign-in screens
        home.findViewById<View>(R.id.ivAccount).performClick()
        val profile = start.follow(UserProfileActivity::class.java).get()
        val shown = { start.texts(profile.window.decorView) }
        // Waits for the user name, the e-mail and the connected label together, because they can
        // appear at different times.
        start.waitUntil { shown().containsAll(listOf("ada_lovelace", "ada@example.com", profile.getString(R.string.connected))) }
        // The firmware line is matched only on its prefix, because the version after "v" is not
        // fixed in this test.
        assertTrue(shown().any { it.startsWith(profile.getString(R.string.firmware) + " v") })
        profile.onBackPressed()
        assertTrue(profile.isFinishing)
    }

    @Test
    fun `signing out from the profile screen asks to confirm, then home shows signed out`() {
        System.setProperty("claire.profile.endpoint", cloud.url)
        useAccountStandIn(start.app, accounts)
        // The test starts signed in without opening the sign-in screens; createAccount reports
        // onCreateAccountSuccess when that works.
        assertEquals("onCreateAccountSuccess", createAccount(start.app))
        val home = start.home()
        home.findViewById<View>(R.id.ivAccount).performClick()
        val profile = start.follow(UserProfileActivity::class.java).get()
        // layout measures the recycler and lays it out, so its rows exist as children.
        val list = start.layout(profile.findViewById(com.tallavik.android.ui.R.id.profile_nav_recycler))
        // the sign-out row shows its label and takes up room on the screen
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { start.texts(it) == listOf("Sign out") }
        // A row with zero height would be present but not visible.
        assertTrue(row.height > 0)
        val signOut = { row.performClick() }
        signOut()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The negative answer cancels, so the profile screen stays open.
        assertFalse(profile.isFinishing)

        signOut()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive answer confirms sign-out, and the profile screen then finishes.
        start.waitUntil { profile.isFinishing }
        start.homeController.pause().resume()
        // signed out, the account icon opens the sign-in screens again
        home.findViewById<View>(R.id.ivAccount).performClick()
        // Signed out, the account icon now starts CuxV2ActivitySplash instead of the profile
        // screen.
        start.follow(CuxV2ActivitySplash::class.java)
    }
}
