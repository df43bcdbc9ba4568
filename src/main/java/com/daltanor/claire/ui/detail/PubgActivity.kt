/*
 * Hosts a PubGFragment under a collapsing app bar and restyles the toolbar, title and up arrow as
 * the bar scrolls. initComponent sets up the toolbar and the offset listener first, then creates
 * the fragment from the launching intent's profile name or restores it from saved state.
 * onSaveInstanceState stores that same fragment under its class name so the restore path can find
 * it.
 */
package com.daltanor.claire.ui.detail

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils.setAlphaComponent
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.daltanor.claire.R
import com.daltanor.claire.core.platform.BaseActivity
import kotlinx.android.synthetic.main.activity_detail.*
import kotlin.math.abs
import kotlin.math.exp

class PubgActivity :BaseActivity() {
    /**
     * Set in initComponent and read by onSaveInstanceState, so it must be assigned before state is
     * saved.
     */
    private lateinit var fragment: PubGFragment
    override fun getLayoutId()  = R.layout.activity_detail

    override fun initComponent(savedInstanceState: Bundle?) {
        setUpToolbar()
        setAppBar()
        tvTitle.text = getString(R.string.pubg_controlls)
        fragment = if (savedInstanceState == null) {
            // The launching intent must carry a PROFILENAME string; the value is declared
            // non-null, so a missing extra fails here.
            val profileName :String = intent.getStringExtra("PROFILENAME")
            PubGFragment.newInstance(profileName)
        } else {
            // After recreation the fragment is looked up under the key written in
            // onSaveInstanceState instead of being created again.
            supportFragmentManager.getFragment(savedInstanceState, PubGFragment::class.java.name) as PubGFragment
        }
        showFragment(fragment)
    }

    private fun setAppBar() {
        var isSet = false
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                // AppBarLayout reports 0 when fully expanded and -totalScrollRange when fully
                // collapsed, so three states are handled: collapsed, expanded and everything in
                // between.
                if (abs(offset) == appBarLayout.totalScrollRange) {
                    //collapsed
                    tvTitle.setTextColor(ContextCompat.getColor(this@PubgActivity,R.color.colorDarkBG))
                    val upArrow = ContextCompat.getDrawable(this@PubgActivity, R.drawable.md_nav_back)
                    upArrow?.setColorFilter(ContextCompat.getColor(this@PubgActivity,R.color.colorDarkBG), PorterDuff.Mode.SRC_ATOP)
                    supportActionBar?.setHomeAsUpIndicator(upArrow)
                    toolbar.apply {
                        setBackgroundColor(ContextCompat.getColor(this@PubgActivity,R.color.colorChromYellow))
                    }
                    isSet = true
                } else if (offset == 0) {
                    toolbar.apply {
                        setBackgroundColor(ContextCompat.getColor(this@PubgActivity,R.color.colorTransparent))
                    }

                    tvTitle.setTextColor(ContextCompat.getColor(this@PubgActivity,R.color.colorWhite))
                    //expanded
                    val upArrow = ContextCompat.getDrawable(this@PubgActivity, R.drawable.md_nav_back)
                    upArrow?.setColorFilter(ContextCompat.getColor(this@PubgActivity,R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                    supportActionBar?.setHomeAsUpIndicator(upArrow)
                } else {
                    // Alpha grows as the bar nears collapse: with range 500 and offset -250,
                    // 500/-250 is -2 and exp(-2)*255 rounds to 35; at offset -400 it is
                    // exp(-1.25)*255, about 73. Between the two end states the ratio stays below
                    // -1, so alpha stays under about 94.
                    val alpha:Long = Math.round(exp(appBarLayout.totalScrollRange.toDouble() / offset) * 255.0f)
                    val color = setAlphaComponent(getColor(R.color.colorChromYellow),alpha.toInt())
                    toolbar.apply {
                        setBackgroundColor(color)
                    }
                    // The status bar takes the same translucent yellow so it matches the toolbar.
                    window.statusBarColor = color

                    // Title and arrow are recoloured only once alpha passes 40, which by the
                    // formula above happens past roughly 54% of the scroll range; below that they
                    // keep whatever colour they last had.
                    if (alpha > 40){
                        val textcolor = setAlphaComponent(getColor(R.color.colorWhite),alpha.toInt())
                        tvTitle.setTextColor(textcolor)
                        val upArrow = ContextCompat.getDrawable(this@PubgActivity, R.drawable.md_nav_back)
                        upArrow?.setTint(textcolor)
                        supportActionBar?.setHomeAsUpIndicator(upArrow)
                    }
                }
            }
        })
    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ivLogo.visibility = View.GONE
        spacer.visibility = View.GONE
        tvTitle.visibility = View.VISIBLE

        // Both scrims are built from the yellow colour resource, so the collapsing toolbar fills
        // with that colour as it collapses.
        collapsingToolbar.contentScrim = ContextCompat.getDrawable(
            this,
            R.color.colorChromYellow
        )
        collapsingToolbar.statusBarScrim = ContextCompat.getDrawable(
            this,
            R.color.colorChromYellow
        )
    }


    private fun showFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // Replacing rather than adding keeps a single fragment in the container, tagged with its
        // class name.
        fragmentTransaction.replace(R.id.baseLayout,fragment,fragment.javaClass.name)
        fragmentTransaction.isAddToBackStackAllowed
        fragmentTransaction.commit()
    }

    override fun initializeDagger(appComponent: Any) {  }

    override fun showFeedbackDialog() {   }
    override fun showAppRatingialog() {  }
    override fun showFeedbackHere() = false
    override fun permissionEnabled() {   }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same class-name key that initComponent reads back on recreation.
        supportFragmentManager.putFragment(outState, PubGFragment::class.java.name, fragment)
    }
}
