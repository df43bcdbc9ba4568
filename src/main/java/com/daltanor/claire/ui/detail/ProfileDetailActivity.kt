/*
 * Shows a profile's detail screen, with a collapsing app bar whose toolbar, title and back arrow
 * change color as it scrolls, and hosts a ClassicFragment built from the "PROFILENAME" intent
 * extra. initComponent sets up the toolbar, attaches the scroll listener, and then either creates
 * the fragment or restores it from saved state. onSaveInstanceState stores the fragment under the
 * same key so that the restore finds it. On back press, the fragment's hasProfileMappingChanges
 * flag goes back to the caller as a RESULT_OK result extra.
 */
package com.daltanor.claire.ui.detail

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.daltanor.claire.R
import com.daltanor.claire.core.platform.BaseActivity
import kotlin.math.abs

class ProfileDetailActivity : BaseActivity() {
    companion object {
        /**
         * Key under which the result Intent carries the boolean set in setProfileMappingChanges.
         */
        const val EXTRA_HAS_PROFILE_MAPPING_CHANGES = "EXTRA_HAS_PROFILE_MAPPING_CHANGES"
    }

    /**
     * Assigned only in initComponent, so onSaveInstanceState and onBackPressed rely on
     * initComponent having run first.
     */
    private lateinit var fragment: ClassicFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_detail
    }

    override fun initComponent(savedInstanceState: Bundle?) {
        setUpToolbar()
        setAppBar()
        findViewById<AppCompatTextView>(R.id.tvTitle).text = intent.getStringExtra("PROFILENAME")

        fragment = if (savedInstanceState == null) {
            ClassicFragment.newInstance(intent.getStringExtra("PROFILENAME"))
        } else {
            // The key must match the one used in onSaveInstanceState, or the cast receives no
            // fragment to restore.
            supportFragmentManager.getFragment(savedInstanceState, ClassicFragment.javaClass.name) as ClassicFragment
        }

        showFragment(fragment)
    }

    private fun setAppBar() {
        var isSet = false

        // The offset runs from 0 when fully expanded down to -totalScrollRange when fully
        // collapsed, so the three branches cover collapsed, expanded and everything between.
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            if (abs(offset) == appBarLayout.totalScrollRange) {
                // When fully collapsed, the title and arrow turn dark on a primary-colored
                // toolbar.
                findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this, R.color.colorDarkBG))

                val upArrow = ContextCompat.getDrawable(this, R.drawable.md_nav_back)
                upArrow?.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorDarkBG),
                    PorterDuff.Mode.SRC_ATOP
                )
                supportActionBar?.setHomeAsUpIndicator(upArrow)

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

                isSet = true
            } else if (offset == 0) {
                // When fully expanded, the toolbar is transparent and the title and arrow are
                // white.
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransparent))

                findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this, R.color.colorWhite))

                val upArrow = ContextCompat.getDrawable(this, R.drawable.md_nav_back)
                upArrow?.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorWhite),
                    PorterDuff.Mode.SRC_ATOP
                )
                supportActionBar?.setHomeAsUpIndicator(upArrow)
            } else {
                // Alpha derived from the scroll position, applied to toolbar and status bar
                val calculatedAlpha = Math.round(Math.exp(appBarLayout.totalScrollRange.toDouble() / offset) * 255)
                // The offset is negative here, so the exponent is negative and alpha grows as the
                // bar collapses. With a range of 300 and an offset of -150, exp(-2)*255 rounds to
                // 35. At an offset of -299 it rounds to about 94, and at -30 it rounds to 0.
                val topScrollColor =
                    ColorUtils.setAlphaComponent(
                        getColor(R.color.colorPrimary),
                        calculatedAlpha.toInt()
                    )

                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(topScrollColor)

                // The status bar takes the same partly transparent primary color, so it blends
                // with the toolbar.
                window.statusBarColor = topScrollColor

                // The title and arrow are only retinted past alpha 40. With the formula above,
                // that happens once |offset| exceeds about 54% of the scroll range.
                if (calculatedAlpha.toInt() > 40) {
                    val tabColor =
                        ColorUtils.setAlphaComponent(
                            getColor(R.color.colorWhite),
                            calculatedAlpha.toInt()
                        )
                    findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(tabColor)

                    val upArrow = ContextCompat.getDrawable(this, R.drawable.md_nav_back)
                    upArrow?.setTint(tabColor)
                    supportActionBar?.setHomeAsUpIndicator(upArrow)
                }
            }
        })
    }

    override fun permissionEnabled() {

    }

    override fun showAppRatingialog() {
    }

    override fun showFeedbackDialog() {
    }

    override fun showFeedbackHere(): Boolean {
        return false
    }

    override fun initializeDagger(appComponent: Any) {
    }

    /**
     * The fragment is saved under the key that initComponent reads back on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        supportFragmentManager.putFragment(
            outState,
            ClassicFragment.javaClass.name,
            fragment
        )
    }

    private fun setUpToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Hides the logo and spacer so that only the profile-name title shows in the toolbar.
        findViewById<AppCompatImageView>(R.id.ivLogo).visibility = View.GONE
        findViewById<Space>(R.id.spacer).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvTitle).visibility = View.VISIBLE
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // replace swaps out any fragment already in baseLayout, tagging the new one with its
            // class name.
            replace(
                R.id.baseLayout,
                fragment,
                fragment.javaClass.name
            )
            isAddToBackStackAllowed()
            commit()
        }
    }

    private fun setProfileMappingChanges() {
        val hasProfileMappingChanges = fragment.hasProfileMappingChanges
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the flag.
        setResult(RESULT_OK, Intent().putExtras(Bundle().apply {
            putBoolean(EXTRA_HAS_PROFILE_MAPPING_CHANGES, hasProfileMappingChanges)
        }))
    }

    override fun onBackPressed() {
        setProfileMappingChanges()
        super.onBackPressed()
    }
}
