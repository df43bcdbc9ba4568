package com.daltanor.claire.ui.home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.claire.R
import com.daltanor.claire.constants.DELETE
import com.daltanor.claire.constants.DUPLICATE
import com.daltanor.claire.constants.RENAME
import com.daltanor.claire.ui.pair.PairingActivity
import com.daltanor.claire.ui.permission.ReconnectionFragment
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.android.ui.activity.CuxV2ActivitySplash
import com.tallavik.standin.AccountStandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowPopupMenu
import standin.cloud.ProfileServer

/** The home screen's jobs, each from the app's start with the controller stand-in paired over Bluetooth. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class HomeScreenTest {
    private val start = HomeStart()
    private val controller = start.controller
    private lateinit var home: HomeActivity

    /** Home, with the sign-in prompt of a signed-out start put off ("Later"). */
    private fun open() {
        home = start.home()
        // click() waits for the sheet first, so this taps the prompt's cancel button once it has
        // appeared.
        click(R.id.btCancel)
        start.waitUntil { home.bottomSheetDialogBase == null }
    }

    /**
     * Texts of the open sheet, or an empty list when none is shown, so waits can poll it before a
     * sheet exists.
     */
    private fun sheet(): List<String> = home.bottomSheetDialogBase?.view?.let { start.texts(it) } ?: emptyList()

    private fun click(id: Int) {
        start.waitUntil { home.bottomSheetDialogBase?.view != null }
        home.bottomSheetDialogBase!!.requireView().findViewById<View>(id).performClick()
        start.waitUntil { true }
    }

    /** Types [name] into the name sheet and confirms it. */
    private fun enter(name: String) {
        start.waitUntil { home.bottomSheetDialogBase?.view?.findViewById<EditText>(R.id.etProfile) != null }
        home.bottomSheetDialogBase!!.requireView().findViewById<EditText>(R.id.etProfile).setText(name)
        click(R.id.btOk)
    }

    private fun rows(): List<List<String>> {
        // Laid out first so the RecyclerView has child views; only the visible, non-blank texts of
        // each row are read.
        val list = start.layout(home.findViewById(R.id.rvProfiles))
        return (0 until list.childCount).map { start.texts(list.getChildAt(it)) }
    }

    /**
     * All the given texts must be in one row, for example a name together with the active label.
     */
    private fun waitForRow(vararg texts: String) = start.waitUntil { rows().any { it.containsAll(texts.toList()) } }

    private fun create(name: String) {
        home.findViewById<View>(R.id.btCreateProfile).performClick()
        enter(name)
        waitForRow(name)
    }

    /** The profile's menu, then one of its actions. */
    private fun action(name: String, item: Int) {
        val list = start.layout(home.findViewById<RecyclerView>(R.id.rvProfiles))
        // Picks the first row whose texts include name; first throws when no row does.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { start.texts(it).contains(name) }
        row.findViewById<View>(R.id.ivProfileMenu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the item found by id, instead of tapping
        // the shown menu.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        start.waitUntil { true }
    }

    @Test
    fun `home lists the controller's profiles with the active one and shows its battery level`() {
        open()
        waitForRow("Profile 1", home.getString(R.string.home_profile_active))
        val battery = home.findViewById<TextView>(R.id.tvBattery)
        start.waitUntil { battery.text == home.getString(R.string.home_battery_level, 80) }
        controller.setBatteryLevel(55)
        start.waitUntil { battery.text == home.getString(R.string.home_battery_level, 55) }
    }

    @Test
    fun `a new profile is created under the name entered`() {
        open()
        create("Alpha")
        // first() is the row's first visible text, expected to be the profile name.
        assertEquals(listOf("Alpha"), rows().filter { it.contains("Alpha") }.map { it.first() })
    }

    @Test
    fun `an empty, a taken or a too long name is refused`() {
        open()
        home.findViewById<View>(R.id.btCreateProfile).performClick()
        // Whitespace only counts as empty; the sheet stays open, so the next enter() types into
        // the same field.
        enter("   ")
        start.waitUntil { sheet().contains(home.getString(R.string.home_name_empty)) }
        enter("Profile 1")
        start.waitUntil { sheet().contains(home.getString(R.string.home_name_taken)) }
        val field = home.bottomSheetDialogBase!!.requireView().findViewById<EditText>(R.id.etProfile)
        // The longer text is refused as a whole: the field keeps "Short" rather than a shortened
        // copy.
        field.setText("Short")
        field.setText("A name far longer than 24 bytes")
        assertEquals("Short", field.text.toString())
        // None of the refused names made a row; only the controller's Profile 1 remains.
        assertEquals(1, rows().size)
    }

    @Test
    fun `renaming the active profile renames it on the controller too`() {
        open()
        waitForRow("Profile 1")
        action("Profile 1", RENAME)
        enter("Racing")
        waitForRow("Racing", home.getString(R.string.home_profile_active))
        // Renaming the active profile also writes the new name to slot 1 of the firmware.
        assertEquals("Racing", controller.firmware.profile(1).name)
    }

    @Test
    fun `duplicating a profile suggests a free name and adds the copy, which deleting removes from the cloud too`() {
        // Signed in, open() is not used, since it dismisses the signed-out prompt.
        openSignedIn()
        waitForRow("Profile 1")
        action("Profile 1", DUPLICATE)
        // The duplicate sheet is prefilled with the suggested free name, "Profile 1 (1)" for a
        // copy of "Profile 1".
        start.waitUntil { home.bottomSheetDialogBase?.view?.findViewById<EditText>(R.id.etProfile)?.text?.toString() == "Profile 1 (1)" }
        click(R.id.btOk)
        waitForRow("Profile 1 (1)")
        // Checked at once after the row shows, so the copy is expected to be uploaded without any
        // sync job being run.
        assertTrue(cloudNames().contains("Profile 1 (1)"))
        action("Profile 1 (1)", DELETE)
        click(R.id.btOk)
        start.waitUntil { rows().none { it.contains("Profile 1 (1)") } }
        start.waitUntil { !cloudNames().contains("Profile 1 (1)") }
    }

    @Test
    fun `a profile not on the controller can be deleted`() {
        open()
        create("Alpha")
        action("Alpha", DELETE)
        click(R.id.btOk)
        start.waitUntil { rows().none { it.contains("Alpha") } }
    }

    @Test
    fun `assigning a profile puts it in the controller's memory`() {
        open()
        create("Alpha")
        // Menu item id 100 has no named constant here; after it the profile shows as active and
        // fills slot 1.
        action("Alpha", 100)
        waitForRow("Alpha", home.getString(R.string.home_profile_active))
        assertEquals("Alpha", controller.firmware.profile(1).name)
    }

    @Test
    fun `resetting brings back the controller's default profile`() {
        open()
        waitForRow("Profile 1")
        action("Profile 1", RENAME)
        enter("Racing")
        waitForRow("Racing")
        // Reset is confirmed on a sheet and must bring back both the row name and the firmware
        // name.
        home.findViewById<View>(R.id.btResetProfiles).performClick()
        click(R.id.btOk)
        waitForRow("Profile 1", home.getString(R.string.home_profile_active))
        assertEquals("Profile 1", controller.firmware.profile(1).name)
    }

    @Test
    fun `switching the controller forgets it and leads back to pairing`() {
        open()
        home.findViewById<View>(R.id.btSwitchController).performClick()
        click(R.id.btOk)
        // Home is expected to start pairing and finish itself; the started activity is only
        // peeked, not followed.
        start.waitUntil { shadowOf(start.app).peekNextStartedActivity()?.component?.className == PairingActivity::class.java.name }
        assertTrue(home.isFinishing)
    }

    @Test
    fun `when the link drops home reconnects to the controller`() {
        open()
        waitForRow("Profile 1")
        controller.dropLink()
        start.waitUntil { controller.linked && home.bottomSheetDialogBase == null }
        waitForRow("Profile 1", home.getString(R.string.home_profile_active))
    }

    @Test
    fun `a reconnection can be cancelled, which offers to reconnect or add a new controller`() {
        open()
        controller.reachable = false
        controller.dropLink()
        start.waitUntil { sheet().contains(home.getString(R.string.connecting)) }
        click(R.id.btCancel)
        start.waitUntil { home.supportFragmentManager.findFragmentByTag(ReconnectionFragment::class.java.name)?.view != null }
        val offer = start.texts(home.supportFragmentManager.findFragmentByTag(ReconnectionFragment::class.java.name)!!.requireView())
        assertTrue(offer.containsAll(listOf(home.getString(R.string.reconnect), home.getString(R.string.add_new_controller))))
    }

    @Test
    fun `signed out, home prompts to sign in, which opens the account screens`() {
        // open() is not used here, since its prompt is what this test checks.
        home = start.home()
        assertTrue(sheet().contains(home.getString(R.string.home_sign_in_msg)))
        click(R.id.btOk)
        start.waitUntil { shadowOf(start.app).peekNextStartedActivity()?.component?.className == CuxV2ActivitySplash::class.java.name }
    }

    private val cloud = ProfileServer().start().also { System.setProperty("claire.profile.endpoint", it.url) }
    private val accounts = AccountStandInServer.start()

    @After
    fun tearDown() {
        GattConnection.clear()
        start.stop(cloud, accounts)
    }

    /** Home signed in to the account stand-in, its profiles kept by the cloud stand-in. */
    private fun openSignedIn() {
        signIn()
        home = start.home()
        start.waitUntil { true }
    }

    private fun signIn() = start.signIn(accounts)

    private fun cloudNames() = cloud.profiles("CONTROLLER_T1").map { it.get("profile_name").asString }

    /** The network goes or comes back: connectivity changes, and the system broadcasts it. */
    private fun network(connectivity: ShadowConnectivityManager, info: NetworkInfo?) {
        // Sets the active network and broadcasts the change as the system does, then runs the main
        // looper for half a second so receivers can react.
        connectivity.setActiveNetworkInfo(info)
        start.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val end = System.currentTimeMillis() + 500
        start.waitUntil { System.currentTimeMillis() > end }
    }

    @Test
    fun `a profile made offline goes to the cloud when the network comes back`() {
        openSignedIn()
        val connectivity = shadowOf(start.app.getSystemService(ConnectivityManager::class.java))
        val online = start.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // The state the system hands a receiver as it registers (a sticky broadcast on a phone)
        network(connectivity, online)
        network(connectivity, null)
        create("Alpha")
        // Created offline, the profile must not reach the cloud yet.
        assertFalse(cloudNames().contains("Alpha"))
        network(connectivity, online)
        // Once back online a sync job must have been scheduled; runSyncJob waits for it and runs
        // it.
        start.runSyncJob()
        start.waitUntil { cloudNames().contains("Alpha") }
    }

    @Test
    fun `a profile made signed out goes to the cloud when the app goes to the background after sign-in`() {
        // Called before open() so ProcessLifecycleOwner counts home's activities and background()
        // later moves the app to the background.
        start.watchProcessLifecycle()
        open()
        create("Alpha") // signed out: kept on the phone only
        signIn()
        start.waitUntil { true }
        // Signing in alone is not expected to upload profiles made earlier; only the sync job
        // scheduled on going to the background does.
        assertFalse(cloudNames().contains("Alpha"))
        start.background()
        start.runSyncJob()
        start.waitUntil { cloudNames().contains("Alpha") }
    }
}
