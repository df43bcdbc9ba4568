package com.daltanor.claire.ui.detail

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.claire.R
import com.daltanor.claire.ui.home.HomeStart
import com.daltanor.claire.ui.info.InfoActivity
import com.daltanor.claire.views.BubbleSeekBar
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.android.ui.activity.WebViewActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Screens opened from home, with the paired controller stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    private val start = HomeStart()

    /**
     * GattConnection is static and Robolectric keeps it between tests in one process; home() also
     * clears it on the way in.
     */
    @After
    fun tearDown() = GattConnection.clear()

    /** The first profile's mapping screen, opened from home, once the profile has loaded. */
    private fun mapping(): ClassicFragment {
        val home = start.home()
        // The list is measured and laid out first, since a RecyclerView has no child views to tap
        // until it has been laid out.
        start.layout(home.findViewById(R.id.rvProfiles)).getChildAt(0).performClick()
        val detail = start.follow(MultiProfileActivity::class.java).get()
        // setStickBar dereferences this listener with !!, so it must not run before this wait has
        // seen the listener set.
        start.waitUntil { detail.findViewById<BubbleSeekBar>(R.id.sensitivitySticks)?.onProgressChangedListener != null }
        return detail.supportFragmentManager.fragments.first { it is ClassicFragment } as ClassicFragment
    }

    /** The user lets go of the stick bar at [value] (the screen's listener is set once the profile has loaded). */
    private fun setStickBar(classic: ClassicFragment, value: Int) {
        val bar = classic.requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks)
        // Calls the bar's action-up callback directly rather than simulating a drag, passing value
        // as both the int and the float progress.
        bar.onProgressChangedListener!!.getProgressOnActionUp(bar, value, value.toFloat())
    }

    @Test
    fun `a profile opens from home on its mapping screen, where a left stick sensitivity reaches the controller`() {
        val classic = mapping()
        classic.requireView().findViewById<android.widget.RadioButton>(R.id.rbLeft).performClick()
        setStickBar(classic, 70)
        // The left stick's value is expected at index 17 of slot 1's sensitivity array; the right
        // stick test below reads index 18.
        start.waitUntil { start.controller.firmware.profile(1).sensitivity[17] == 70 }
    }

    /** Taps a button on the mapping screen and waits for its remap sheet. */
    private fun remap(classic: ClassicFragment, button: Int): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps a second apart, as a user's are
        classic.requireView().findViewById<View>(button).performClick()
        // RemapFragment is tagged with its class name in the mapping screen's child fragment
        // manager; the wait covers both its being added and its view being created, so the cast
        // below cannot miss.
        start.waitUntil { (classic.childFragmentManager.findFragmentByTag(RemapFragment::class.java.name) as? RemapFragment)?.view != null }
        return (classic.childFragmentManager.findFragmentByTag(RemapFragment::class.java.name) as RemapFragment).requireView()
    }

    /** The assigned profile in slot 1 as Room holds it, read through the app's own database. */
    private fun stored() = start.assigned().profileInfoEntity

    @Test
    fun `M1 and Select remapped to commands reach Room and the controller`() {
        val classic = mapping()
        // keys is read once, before the remaps, and checked after them, so the assertions expect
        // the firmware to change this same array.
        val keys = start.controller.firmware.profile(1).keys
        start.layout(remap(classic, R.id.ivTopLeft).findViewById(R.id.rvRemap)).getChildAt(1).performClick() // B
        // Only Room is waited on and the controller is asserted at once, so the test expects the
        // firmware write to be done no later than the Room write.
        start.waitUntil { stored().keyMappingEntity.m1 == 33 }
        assertEquals(33, keys[0x10])
        start.layout(remap(classic, R.id.ivOptLeft).findViewById(R.id.rvRemap)).getChildAt(3).performClick() // Y
        start.waitUntil { stored().keyMappingEntity.m6 == 35 }
        assertEquals(35, keys[0x34])
    }

    @Test
    fun `a clutch assigned to M1 and unassigned again reaches Room and the controller`() {
        val classic = mapping()
        val keys = start.controller.firmware.profile(1).keys
        remap(classic, R.id.ivTopLeft).findViewById<View>(R.id.dualClutch).performClick()
        start.waitUntil { stored().keyMappingEntity.m1 == 54 }
        assertEquals(54, keys[0x10])
        remap(classic, R.id.ivTopLeft).findViewById<View>(R.id.btUnAssign).performClick()
        start.waitUntil { stored().keyMappingEntity.m1 == 0 }
        assertEquals(0, keys[0x10])
    }

    @Test
    fun `a right stick sensitivity reaches Room and the controller`() {
        val classic = mapping()
        classic.requireView().findViewById<RadioButton>(R.id.rbRight).performClick()
        setStickBar(classic, 34)
        start.waitUntil { stored().rightStickSensitivity == 34 }
        assertEquals(34, start.controller.firmware.profile(1).sensitivity[18])
    }

    @Test
    fun `a left clutch sensitivity reaches Room and the controller`() {
        val classic = mapping()
        // The clutch has its own bar, triggerClutch, so setStickBar is not used here; its value is
        // expected at index 1 of the sensitivity array.
        classic.requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).performClick()
        val bar = classic.requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch)
        bar.onProgressChangedListener!!.getProgressOnActionUp(bar, 23, 23f)
        start.waitUntil { stored().leftClutchSensitivity == 23 }
        assertEquals(23, start.controller.firmware.profile(1).sensitivity[1])
    }

    @Test
    @Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
    fun `signed in, a remap reaches the cloud profile at once and a stick sensitivity when the app goes to the background`() = start.signedIn { cloud ->
        start.watchProcessLifecycle()
        // watchProcessLifecycle runs before any activity starts, so ProcessLifecycleOwner counts
        // the ones mapping() opens and background() can later take the app to the background.
        val classic = mapping()
        start.layout(remap(classic, R.id.ivTopLeft).findViewById(R.id.rvRemap)).getChildAt(1).performClick() // B
        start.waitUntil { start.cloudPayload(cloud).getAsJsonObject("mapping").get("m1").asInt == 33 }

        classic.requireView().findViewById<RadioButton>(R.id.rbRight).performClick()
        setStickBar(classic, 34)
        start.waitUntil { stored().rightStickSensitivity == 34 }
        // Room already holds the new value but the cloud must not: the test expects stick
        // sensitivity to wait for the sync job that going to the background leaves with the
        // scheduler.
        assertNotEquals(34, start.cloudPayload(cloud).get("right_stick_sensitivity").asInt)
        start.background()
        start.runSyncJob()
        start.waitUntil { start.cloudPayload(cloud).get("right_stick_sensitivity").asInt == 34 }
    }

    @Test
    fun `the info screen shows the controller's product name, firmware and connection`() {
        val home = start.home()
        home.findViewById<android.view.View>(R.id.ivInfo).performClick()
        val info = start.follow(InfoActivity::class.java).get()
        // Waits for the connected label before reading the texts; the product name and firmware
        // line are then expected to be shown already.
        start.waitUntil { start.texts(info.window.decorView).any { it.contains(home.getString(R.string.connected)) } }
        val shown = start.texts(info.window.decorView)
        assertTrue(shown.any { it.startsWith("Raiju Mobile") })
        assertTrue(shown.contains(home.getString(R.string.firmware) + " v" + start.controller.firmware.firmware.joinToString(".")))
        // Unlike start.texts, this collects every view, hidden ones included, so the FAQ entry can
        // be found and clicked.
        fun all(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        all(info.window.decorView).first { (it as? android.widget.TextView)?.text == home.getString(R.string.faq) }.performClick()
        assertEquals(WebViewActivity::class.java.name,
            org.robolectric.Shadows.shadowOf(info).nextStartedActivity.component!!.className)
    }
}
