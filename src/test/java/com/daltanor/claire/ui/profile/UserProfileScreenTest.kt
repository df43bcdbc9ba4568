/*
 * Opens the profile screen and the account page as Robolectric activities after setUp has created
 * and signed in an account on a fresh AccountStandInServer. Each test lays out a RecyclerView,
 * clicks items by adapter position, and reads the started intent from the activity shadow. It then
 * builds the target activity from that same intent to act on it. Waiting and text gathering are
 * handed to a HomeStart instance, and the saved nickname is read back through offMain.
 */
package com.daltanor.claire.ui.profile

import android.app.Activity
import android.content.AsyncTaskLoader
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.daltanor.claire.ui.home.HomeStart
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.auth.certificate.createAccount
import com.tallavik.android.auth.certificate.offMain
import com.tallavik.android.auth.certificate.useAccountStandIn
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.android.ui.R
import com.tallavik.android.ui.activity.CuxV2ActivityFeedback
import com.tallavik.android.ui.activity.WebViewActivity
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
import org.robolectric.shadows.ShadowDialog

/** The user profile screen that UiCore opens for the app (UserProfileActivity), signed in on the account stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class UserProfileScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started in a field initializer, so each test instance has its own running server, which
     * tearDown stops. JUnit 4 makes one instance per test method.
     */
    private val accounts = AccountStandInServer.start()

    @Before
    fun setUp() {
        // Must come before createAccount because it resets ModelCache and stores this server's URL
        // in the SDK's preferences, so the account is made on this test's server.
        useAccountStandIn(app, accounts)
        // createAccount returns the first callback name not ending in Start. Any failure callback,
        // such as a taken e-mail, fails setUp before a screen opens.
        assertEquals("onCreateAccountSuccess",
            createAccount(app))
    }

    @After
    fun tearDown() = accounts.stop()

    // the same looper-driven waiting and screen reading as the home screen's tests
    private val screen = HomeStart()
    private fun waitUntil(condition: () -> Boolean) = screen.waitUntil(condition = condition)
    private fun texts(view: View) = screen.texts(view)

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views are inflated and bound when it is returned.
     */
    private fun profileScreen(): Activity = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()

    @Test
    fun `the account page, FAQ and About open from the profile screen, and feedback is sent from it`() {
        val screen = profileScreen()
        val list = screen.findViewById<RecyclerView>(R.id.profile_nav_recycler)
        // Robolectric does no layout pass by itself. Measuring and laying the list out on a 1080
        // by 4000 pixel area makes the adapter bind view holders; without them
        // findViewHolderForAdapterPosition returns null and open fails on !!.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Clicks the item at an adapter position and returns the next intent the screen started,
        // which the shadow then removes from its queue. The positions follow the item order noted
        // below, so a change in that order means renumbering these calls.
        fun open(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            .let { shadowOf(screen).nextStartedActivity }
        // account header, account, "more" header, feedback, FAQ, about, spacer, sign out
        assertEquals(UserAccountActivity::class.java.name, open(1).component!!.className)
        // Kept so that the feedback activity is built from the exact intent the profile screen
        // sent, extras included.
        val feedbackIntent = open(3)
        assertEquals(CuxV2ActivityFeedback::class.java.name, feedbackIntent.component!!.className)
        // feedback sent: the screen closes once the server numbered it (it stays, with a snackbar, when sending fails)
        val feedback = Robolectric.buildActivity(CuxV2ActivityFeedback::class.java, feedbackIntent).setup().get()
        feedback.findViewById<TextView>(R.id.editText).text = "The pairing took a minute"
        // The submit view's click is taken by its inner R.id.textView, the same inner view that
        // SignInScreensTest clicks on its buttons.
        feedback.findViewById<View>(R.id.submit).findViewById<View>(R.id.textView).performClick()
        // Sending goes to the server asynchronously, so the test waits for the screen to finish
        // rather than asserting right after the click.
        waitUntil { feedback.isFinishing }
        assertEquals(WebViewActivity::class.java.name, open(4).component!!.className)
        val about = open(5)
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        val shown = Robolectric.buildActivity(AboutActivity::class.java, about).setup().get()
        // The About screen must show the VERSION extra that the profile screen put into its
        // intent, compared against all texts under the window's decor view.
        assertTrue(texts(shown.window.decorView).contains(about.getStringExtra("VERSION")))
    }

    @Test
    fun `the account page changes the nickname on the account, keeps and shows it when an empty one is entered, and Back leaves it`() {
        val page = Robolectric.buildActivity(UserAccountActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.account_recycler)
        fun enter(nickname: String) {
            list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            // Position 0 is clicked to open the nickname dialog. ShadowDialog records it as the
            // latest dialog, which is cast to MaterialDialog to reach its input field.
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
            dialog.inputEditText!!.setText(nickname)
            dialog.getActionButton(DialogAction.POSITIVE).performClick()
            // the nickname loader's task is gone once it has delivered its result
            val task = AsyncTaskLoader::class.java.getDeclaredField("mTask").apply { isAccessible = true }
            // Looks the loader up by the id the page registered it under. If no loader has that
            // id, task.get(null) on this instance field throws NullPointerException.
            waitUntil { task.get(page.loaderManager.getLoader<Any>(700)) == null }
        }
        // Runs on a worker thread via offMain, and each call asks the model afresh instead of
        // reading a cached value.
        val saved = { offMain { CertAuthenticationModel.getInstance().getAndSaveLoggedInUserData().GetNickname() } }
        enter("Countess")
        assertEquals("Countess", saved())
        assertTrue(texts(list).contains("Countess"))
        // An empty entry must leave both the saved nickname and the shown list at the previous
        // value, so both checks repeat the earlier expectation.
        enter("")
        assertEquals("Countess", saved())
        assertTrue(texts(list).contains("Countess"))
        page.onBackPressed()
        // onBackPressed finishes the activity at once, so isFinishing can be asserted without
        // waiting.
        assertTrue(page.isFinishing)
    }
}
