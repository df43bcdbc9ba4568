/*
 * Runs a pairing flow in one fragment container and manages a blur overlay over it. On first
 * creation it hides the blur and shows the chooser fragment. The listener callbacks onChoose and
 * onSearch replace it with a tip or pairing fragment for types 1 and 2. onBack walks back through
 * those stacked screens. setBlurLayout starts, pauses and locks or unlocks the blur to match its
 * visibility.
 */
package com.daltanor.claire.ui.pair

import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.fragment.app.Fragment
import com.daltanor.claire.R
import com.daltanor.claire.core.platform.BaseActivity
import com.daltanor.claire.views.blurKit.BlurLayout

class PairingActivity : BaseActivity(), ChooserFragment.ChooserListener,
    PairingTipFragment.TipListener, PairingFragment.PairListener {
    override fun getLayoutId(): Int = R.layout.activity_pair
    override fun initializeDagger(appComponent: Any) {}
    override fun permissionEnabled() {}
    override fun showFeedbackHere(): Boolean = false
    override fun showFeedbackDialog() {}
    override fun showAppRatingialog() {}
    private var isConnecting = false
    private val keyOrientation = "key_orientation"

    private val blurLayout: BlurLayout
        get() = findViewById(R.id.blurLayout)

    /**
     * The blur is hidden first. The chooser is added only on a fresh start, because after
     * recreation the fragment manager restores the current fragment.
     */
    override fun initComponent(savedInstanceState: Bundle?) {
        setBlurLayout(8)
        if (savedInstanceState == null)
            showFragment(ChooserFragment.newInstance(), isConnecting)
        else
            savedInstanceState.putBoolean(keyOrientation, false)
    }

    /**
     * The blur view and its position are locked before the configuration change is passed on.
     * setBlurLayout unlocks them again when the blur is hidden.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        blurLayout.lockView()
        blurLayout.lockPosition()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The tag is the fragment's class name. Only tip and pairing screens go on the back stack, so
     * the chooser stays as the base screen.
     */
    private fun showFragment(fragment: Fragment, isConnecting: Boolean) {
        this.isConnecting = isConnecting
        supportFragmentManager.beginTransaction().replace(R.id.baseLayout, fragment, fragment::class.java.name)
            .apply {
                when {
                    fragment is PairingTipFragment || fragment is PairingFragment -> {
                        addToBackStack(fragment::class.java.name)
                    }

                    isAddToBackStackAllowed -> {
                    }

                    else -> {
                    }
                }
            }
            .commit()
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState?.putBoolean(keyOrientation, true)
    }

    /**
     * Showing an already visible blur returns early, so the blur is not restarted.
     */
    override fun setBlurLayout(visibility: Int) {
        if (visibility == View.VISIBLE) {
            if (blurLayout.visibility == visibility) return
            blurLayout.invalidate()
            blurLayout.startBlur()
        } else {
            blurLayout.invalidate()
            blurLayout.pauseBlur()
            blurLayout.unlockPosition()
            blurLayout.unlockView()
        }
        blurLayout.visibility = visibility
    }

    /**
     * For example, chooser, then tip, then pairing gives two entries, so one pop returns to the
     * tip. With one entry or none, normal back handling runs.
     */
    override fun onBack() {
        val fragmentManager = supportFragmentManager

        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStackImmediate()
        } else {
            onBackPressed()
        }
    }

    /**
     * Types other than 1 and 2 are ignored.
     */
    override fun onSearch(type: Int) {
        when (type) {
            1 -> showFragment(PairingFragment.newInstance(type), isConnecting)
            2 -> showFragment(PairingFragment.newInstance(type), isConnecting)
        }
    }

    override fun onChoose(type: Int) {
        when (type) {
            1 -> showFragment(PairingTipFragment.newInstance(type), isConnecting)
            2 -> showFragment(PairingTipFragment.newInstance(type), isConnecting)
        }
    }

}
