package com.daltanor.claire.ui.detail

import androidx.recyclerview.widget.RecyclerView
import com.daltanor.claire.R
import com.daltanor.claire.ui.home.HomeStart
import com.daltanor.claire.ui.info.InfoActivity
import com.daltanor.bluetooth.core.GattConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.tallavik.android.ui.activity.WebViewActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Screens opened from home, with the paired controller stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    private val start = HomeStart()

    @After
    fun tearDown() = GattConnection.clear()

    @Test
    fun `a profile opens from home on its mapping screen`() {
        val home = start.home()
        start.layout(home.findViewById(R.id.rvProfiles)).getChildAt(0).performClick()
        val detail = start.follow(MultiProfileActivity::class.java).get()
        start.waitUntil { detail.supportFragmentManager.fragments.any { it is ClassicFragment && it.isResumed } }
    }

    @Test
    fun `a left stick sensitivity set on the mapping screen reaches the controller`() {
        val home = start.home()
        start.layout(home.findViewById(R.id.rvProfiles)).getChildAt(0).performClick()
        val detail = start.follow(MultiProfileActivity::class.java).get()
        val bar = detail.findViewById<com.daltanor.claire.views.BubbleSeekBar>(R.id.sensitivitySticks)
        start.waitUntil { bar != null && bar.onProgressChangedListener != null }
        detail.findViewById<android.widget.RadioButton>(R.id.rbLeft).performClick()
        // the user lets go of the bar at 70 once the profile has loaded
        start.waitUntil {
            bar.onProgressChangedListener!!.getProgressOnActionUp(bar, 70, 70f)
            start.controller.firmware.profile(1).sensitivity[17] == 70
        }
    }

    @Test
    fun `the info screen shows the controller's product name, firmware and connection`() {
        val home = start.home()
        home.findViewById<android.view.View>(R.id.ivInfo).performClick()
        val info = start.follow(InfoActivity::class.java).get()
        start.waitUntil { start.texts(info.window.decorView).any { it.contains(home.getString(R.string.connected)) } }
        val shown = start.texts(info.window.decorView)
        assertTrue(shown.any { it.startsWith("Raiju Mobile") })
        assertTrue(shown.contains(home.getString(R.string.firmware) + " v" + start.controller.firmware.firmware.joinToString(".")))
        fun all(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        all(info.window.decorView).first { (it as? android.widget.TextView)?.text == home.getString(R.string.faq) }.performClick()
        assertEquals(WebViewActivity::class.java.name,
            org.robolectric.Shadows.shadowOf(info).nextStartedActivity.component!!.className)
    }
}
