/*
 * Runs game mode end to end under Robolectric. HomeStart opens home with the paired controller,
 * and a tap on the assigned profile opens MultiProfileActivity. Its PUBG tab or control screen is
 * then driven by clicks and seek bar callbacks. Each test waits until the change shows in the
 * StandInController's game block, in the assigned profile's Room entity, and in some tests in the
 * cloud payload. The helpers gameMode, chooseFunction, controls and mapToButtonA do the
 * navigation. Every step that depends on asynchronous loading waits through start.waitUntil.
 */
package com.daltanor.claire.ui.detail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.claire.R
import com.daltanor.claire.adapter.KeyMapAdapter
import com.daltanor.claire.adapter.PubGAdapter
import com.daltanor.claire.core.model.game.GameButtonAction
import com.daltanor.claire.core.model.game.GameEnumButton
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import com.daltanor.claire.core.platform.BaseFragment
import com.daltanor.claire.ui.home.HomeStart
import com.daltanor.claire.views.BubbleSeekBar
import com.google.android.material.tabs.TabLayout
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Game mode, opened from home with the paired controller stand-in: the PUBG tab of a profile and its control screen. */
@RunWith(RobolectricTestRunner::class)
class GameModeTest {
    private val start = HomeStart()

    /**
     * GattConnection is cleared after every test, so whatever one test's connection left there is
     * not seen by the next.
     */
    @After
    fun tearDown() = GattConnection.clear()

    /** Home, a tap on the assigned profile, then the game mode tab once the profile has loaded. */
    private fun gameMode(): PubGFragment {
        val home = start.home()
        // The profile list is laid out first so that its first child exists to be clicked.
        start.layout(home.findViewById(R.id.rvProfiles)).getChildAt(0).performClick()
        // follow returns the MultiProfileActivity that the click started.
        val detail = start.follow(MultiProfileActivity::class.java).get()
        detail.findViewById<View>(R.id.btPubg).performClick()
        val game = detail.supportFragmentManager.fragments.filterIsInstance<PubGFragment>().single()
        // the M-buttons show their functions once the game block has loaded; it loads on resume and again as the page shows, so wait until it holds
        var shown: Any? = null
        var since = System.currentTimeMillis()
        // ivTopLeft's drawable must be non-null and stay the same object for over a second, and
        // every change restarts the clock. If a first load sets it at 0 ms and a reload replaces
        // it at 400 ms, the wait ends after about 1400 ms.
        start.waitUntil {
            // Before the fragment resumes there is no view to read, which counts as nothing shown.
            val now = if (game.isResumed) game.requireView().findViewById<ImageView>(R.id.ivTopLeft).drawable else null
            if (now !== shown) { shown = now; since = System.currentTimeMillis() }
            now != null && System.currentTimeMillis() - since > 1000
        }
        return game
    }

    /** Taps [button], then [choice] on its sheet; returns the choice tapped. */
    private fun chooseFunction(game: PubGFragment, button: Int, choice: Int): View {
        game.requireView().findViewById<View>(button).performClick()
        // The RemapPubG sheet opens as a child fragment, and its choice is clicked only once the
        // sheet is resumed and its view exists.
        start.waitUntil { game.childFragmentManager.fragments.any { it is RemapPubG && it.isResumed } }
        return game.childFragmentManager.fragments.filterIsInstance<RemapPubG>().single().requireView().findViewById<View>(choice).apply { performClick() }
    }

    /** The actions that the controller's game block gives [button], as the app writes them: one bit per action, first byte first. */
    private fun onController(button: Int): String = start.controller.firmware.profile(1).gameButtons.getValue(button)
        .drop(1).take(6).joinToString("") { String.format("%8s", Integer.toBinaryString(it.toInt() and 0xFF)).replace(' ', '0') }

    @Test
    fun `an M-button set to a clutch in game mode reaches Room and the controller`() {
        val game = gameMode()
        // ivTopLeft is M1, so the function is expected at byte 0 of game button 0x10 and in Room's
        // m1.
        chooseFunction(game, R.id.ivTopLeft, R.id.leftClutch)
        start.waitUntil { start.controller.firmware.profile(1).gameButtons.getValue(0x10)[0].toInt() == GameEnumButtonFunc.CLUTCH_LEFT_ANALOG_STICK.funcId }
        start.waitUntil { start.assigned().profileInfoEntity.gameButtonFuncEntity.m1 == GameEnumButtonFunc.CLUTCH_LEFT_ANALOG_STICK.funcId }
        assertEquals(View.VISIBLE, game.requireView().findViewById<View>(R.id.clClutchSensitivity).visibility)
    }

    @Test
    fun `an M-button set to Hyper-Shift in game mode reaches Room and the controller`() {
        val game = gameMode()
        assertEquals("Hyper-Shift", (chooseFunction(game, R.id.ivTopRight, R.id.btHypershift) as TextView).text.toString()) // the choice shows its word
        start.waitUntil { start.controller.firmware.profile(1).gameButtons.getValue(0x11)[0].toInt() == GameEnumButtonFunc.HYPER_SHIFT.funcId }
        start.waitUntil { start.assigned().profileInfoEntity.gameButtonFuncEntity.m2 == GameEnumButtonFunc.HYPER_SHIFT.funcId }
        // createdFromResId tells which drawable resource ivTopRight now shows: the shift icon,
        // once M2 is Hyper-Shift.
        assertEquals(R.drawable.ic_shift, shadowOf(game.requireView().findViewById<ImageView>(R.id.ivTopRight).drawable).createdFromResId)
    }

    @Test
    fun `an M-button unassigned in game mode is cleared in Room and the controller and hides the clutch sensitivity`() {
        val game = gameMode()
        // Dual clutch is set first so that unassigning has a function to clear.
        chooseFunction(game, R.id.ivBottomLeft, R.id.dualClutch)
        start.waitUntil { start.assigned().profileInfoEntity.gameButtonFuncEntity.m3 == GameEnumButtonFunc.CLUTCH_DUAL.funcId }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // M3 takes no second tap within a second
        chooseFunction(game, R.id.ivBottomLeft, R.id.btUnAssign)
        start.waitUntil { start.assigned().profileInfoEntity.gameButtonFuncEntity.m3 == 0 }
        // Unassigning clears every byte of M3's game entry, action bytes included, not just the
        // function byte.
        assertTrue(start.controller.firmware.profile(1).gameButtons.getValue(0x12).all { it.toInt() == 0 })
        assertEquals(View.GONE, game.requireView().findViewById<View>(R.id.clClutchSensitivity).visibility)
    }

    @Test
    fun `the game stick sensitivity set in game mode reaches Room and the controller`() {
        val game = gameMode()
        val bar = game.requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks)
        // rbLeft selects the left stick, so the bar value goes to game sensitivity index 17 and to
        // gameLeftStickSensitivity.
        game.requireView().findViewById<View>(R.id.rbLeft).performClick()
        // The listener is called directly, as if a drag had ended at 70, with no touch input on
        // the BubbleSeekBar.
        bar.onProgressChangedListener!!.getProgressOnActionUp(bar, 70, 70f)
        start.waitUntil { start.controller.firmware.profile(1).gameSensitivity[17] == 70 }
        start.waitUntil { start.assigned().profileInfoEntity.gameLeftStickSensitivity == 70 }
    }

    @Test
    fun `the game clutch sensitivity set in game mode reaches Room and the controller`() {
        val game = gameMode()
        // Choosing a clutch makes the clutch sensitivity controls appear, and the trigger clutch
        // bar is used only after that.
        chooseFunction(game, R.id.ivTopLeft, R.id.rightClutch)
        start.waitUntil { game.requireView().findViewById<View>(R.id.clClutchSensitivity).visibility == View.VISIBLE }
        val bar = game.requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch)
        bar.onProgressChangedListener!!.getProgressOnActionUp(bar, 20, 20f)
        // Index 2 of the game sensitivities is checked against gameRightClutchSensitivity.
        start.waitUntil { start.controller.firmware.profile(1).gameSensitivity[2] == 20 }
        start.waitUntil { start.assigned().profileInfoEntity.gameRightClutchSensitivity == 20 }
    }

    /** Game mode's control screen, opened from the game tab, with the actions of [tab] (0 primary, 1 secondary) listed. */
    private fun controls(tab: Int): Pair<PubGControlActivity, BaseFragment> {
        val game = gameMode()
        // The control screen is opened only after gameMode has waited for the game block to
        // settle.
        game.requireView().findViewById<View>(R.id.btControl).performClick()
        val controls = start.follow(PubGControlActivity::class.java).get()
        // Tab 0 holds PubGPrimaryFragment and tab 1 holds PubGSecondaryFragment. The chosen list
        // is used only once its adapter has items.
        controls.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        val list = controls.supportFragmentManager.fragments
            .first { if (tab == 0) it is PubGPrimaryFragment else it is PubGSecondaryFragment } as BaseFragment
        start.waitUntil { (list.requireView().findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount ?: 0) > 0 }
        return controls to list
    }

    /** Maps the first game action not yet on button A to button A from the list of [tab]; returns the action's id. */
    private fun mapToButtonA(tab: Int): Int {
        val list = controls(tab).second
        val recycler = start.layout(list.requireView().findViewById(R.id.recycler))
        val actions = (recycler.adapter as PubGAdapter).gameActions
        // Category rows are skipped, and so are actions already on button A, so that the mapping
        // is a real change.
        val index = actions.indexOfFirst { !it.isCategory && it.buttonId != GameEnumButton.BUTTON_A.buttonId }
        recycler.scrollToPosition(index)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled and laid out before the click.
        start.layout(recycler)
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        start.waitUntil { list.childFragmentManager.fragments.any { it is RemapFragment && it.isResumed } }
        val remap = list.childFragmentManager.fragments.filterIsInstance<RemapFragment>().single()
        // RemapFragment's key list fills asynchronously. Button A is then found by its cmd, which
        // holds the button id.
        start.waitUntil { (remap.rv.adapter?.itemCount ?: 0) > 0 }
        val buttons = (remap.rv.adapter as KeyMapAdapter).keyMaps
        val a = buttons.indexOfFirst { it.cmd == GameEnumButton.BUTTON_A.buttonId }
        start.layout(remap.rv).scrollToPosition(a)
        start.layout(remap.rv).findViewHolderForAdapterPosition(a)!!.itemView.performClick()
        // Action ids start at 1, so action n is character n - 1 of the 48-character strings
        // checked below.
        return actions[index].actionId
    }

    @Test
    fun `a game action mapped to a primary button reaches Room and the controller`() {
        val action = mapToButtonA(0)
        start.waitUntil { onController(GameEnumButton.BUTTON_A.buttonId)[action - 1] == '1' }
        // At the action's position, the priority string marks a primary mapping with 1 and a
        // secondary one with 2, while the action string holds 1 either way.
        start.waitUntil { start.assigned().profileInfoEntity.gameButtonPriorityEntity.buttonA[action - 1] == '1' }
        assertEquals('1', start.assigned().profileInfoEntity.gameButtonActionEntity.buttonA[action - 1])
    }

    @Test
    fun `a game action mapped to a secondary button reaches Room and the controller`() {
        val action = mapToButtonA(1)
        start.waitUntil { onController(GameEnumButton.BUTTON_A.buttonId)[action - 1] == '1' }
        start.waitUntil { start.assigned().profileInfoEntity.gameButtonPriorityEntity.buttonA[action - 1] == '2' }
        assertEquals('1', start.assigned().profileInfoEntity.gameButtonActionEntity.buttonA[action - 1])
    }

    @Test
    fun `reset puts the default game actions in Room and on the controller`() {
        val (controls, _) = controls(0)
        val defaults = GameButtonAction.defaultActions
        // The assigned profile must differ from the defaults first, or the reset would prove
        // nothing.
        assertNotEquals(defaults.buttonA, start.assigned().profileInfoEntity.gameButtonActionEntity.buttonA)
        shadowOf(controls).clickMenuItem(R.id.menu_reset)
        // The progress layout is gone once the reset has finished, and only then are Room and the
        // controller read.
        start.waitUntil { controls.findViewById<View>(R.id.progressLayout).visibility == View.GONE }
        assertEquals(defaults.buttonA, start.assigned().profileInfoEntity.gameButtonActionEntity.buttonA)
        assertEquals(defaults.l1, start.assigned().profileInfoEntity.gameButtonActionEntity.l1)
        assertEquals(defaults.buttonA, onController(GameEnumButton.BUTTON_A.buttonId))
        // onController rebuilds the 48-bit string from the controller's bytes, so it compares
        // directly with the default strings.
        assertEquals(defaults.l1, onController(GameEnumButton.L1.buttonId))
    }

    /**
     * The Config installs ShadowSaxXml and ShadowNullTolerantAccountManager for the signed-in
     * path, and signedIn hands over the cloud whose stored payload is read.
     */
    @Test
    @Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
    fun `signed in, an M-button function set in game mode reaches the cloud profile`() = start.signedIn { cloud ->
        chooseFunction(gameMode(), R.id.ivTopLeft, R.id.leftClutch)
        // The cloud payload is JSON, and it holds the M1 function as game_func_button_m1 inside
        // game_button_func.
        start.waitUntil { start.cloudPayload(cloud).getAsJsonObject("game_button_func").get("game_func_button_m1").asInt == GameEnumButtonFunc.CLUTCH_LEFT_ANALOG_STICK.funcId }
    }

    @Test
    @Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
    fun `signed in, a game action mapping reaches the cloud profile`() = start.signedIn { cloud ->
        val action = mapToButtonA(0)
        // getOrNull yields null instead of throwing while the uploaded string is still shorter
        // than the action's position, so the wait keeps polling.
        start.waitUntil { start.cloudPayload(cloud).getAsJsonObject("game_button_action").get("game_action_button_a").asString.getOrNull(action - 1) == '1' }
    }
}
