/*
 * Shows two fragments for one profile, named by the intent's "PROFILENAME" extra, in a pager that
 * two buttons switch between instead of swiping. initComponent sets up the toolbar and the app bar
 * listener, builds the fragment list, then wires up the pager and the buttons. setUpBg recolors
 * both button backgrounds on each click, and the app bar listener recolors the toolbar, title, up
 * arrow and status bar as the bar collapses. On back, the activity returns a result saying whether
 * either fragment flagged mapping changes, and only then finishes.
 */
package com.daltanor.claire.ui.detail

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.daltanor.claire.R
import com.daltanor.claire.adapter.FragmentAdapter
import com.daltanor.claire.core.platform.BaseActivity
import com.daltanor.claire.views.NonSwipeableViewPager
import kotlin.math.abs
import kotlin.math.roundToLong

class MultiProfileActivity : BaseActivity() {
    /**
     * The order is fixed: index 0 must be ClassicFragment and index 1 PubGFragment, because the
     * buttons select pages 0 and 1 and setProfileMappingChanges casts by position.
     */
    private var fragmentList = ArrayList<Fragment>()
    override fun getLayoutId(): Int {
        return R.layout.activity_detail_with_pager
    }

    override fun initializeDagger(appComponent: Any) {
    }

    override fun initComponent(savedInstanceState: Bundle?) {
        setUpToolbar()
        setAppBar()

        // The !! throws when the extra is missing, so the launching intent must carry
        // "PROFILENAME".
        fragmentList.add(ClassicFragment.newInstance(intent.getStringExtra("PROFILENAME")!!))
        fragmentList.add(PubGFragment.newInstance(intent.getStringExtra("PROFILENAME")!!))

        // Both page titles are the same profile name.
        findViewById<NonSwipeableViewPager>(R.id.viewPager).adapter = FragmentAdapter(fragmentList, arrayListOf(intent.getStringExtra("PROFILENAME")!!,
            intent.getStringExtra("PROFILENAME")!!),
                supportFragmentManager)
        // With only two pages, this keeps both fragments in memory while the user switches between
        // them.
        findViewById<NonSwipeableViewPager>(R.id.viewPager).offscreenPageLimit = 2
        findViewById<AppCompatButton>(R.id.btClassic).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                            findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem = 0
                        setUpBg(view)
                    }
                }

        )
        findViewById<AppCompatButton>(R.id.btPubg).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                            findViewById<NonSwipeableViewPager>(R.id.viewPager).currentItem = 1
                        setUpBg(view)
                    }
                }

        )
    }

    /**
     * Each button's background must be a LayerDrawable holding a layer with the named id;
     * otherwise the cast fails or the lookup returns null. The same tint goes on both layers: lime
     * green after a Classic click, chrome yellow after a Pubg click. Any other view leaves them
     * unchanged.
     */
    private fun setUpBg(it:View){
        var mktButton = findViewById<AppCompatButton>(R.id.btClassic)
        val backgroundClassic: LayerDrawable = mktButton.background as LayerDrawable
        val bClassic = backgroundClassic.findDrawableByLayerId(R.id.backgroundClassic)

        var dcButton = findViewById<AppCompatButton>(R.id.btPubg)
        val backgroundPubg: LayerDrawable = dcButton.background as LayerDrawable
        val bPubg = backgroundPubg.findDrawableByLayerId(R.id.backgroundPubg)

        if(it == findViewById<AppCompatButton>(R.id.btClassic)){
            bClassic.setColorFilter(ContextCompat.getColor(this, R.color.colorLimeGreen), PorterDuff.Mode.SRC_ATOP)
            bPubg.setColorFilter(ContextCompat.getColor(this, R.color.colorLimeGreen), PorterDuff.Mode.SRC_ATOP)
        }else if(it == findViewById<AppCompatButton>(R.id.btPubg)){
            bClassic.setColorFilter(ContextCompat.getColor(this, R.color.colorChromYellow), PorterDuff.Mode.SRC_ATOP)
            bPubg.setColorFilter(ContextCompat.getColor(this, R.color.colorChromYellow), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Replaces the logo and spacer with a text title that shows the profile name.
     */
    private fun setUpToolbar(){
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<AppCompatImageView>(R.id.ivLogo).visibility = View.GONE
        findViewById<Space>(R.id.spacer).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvTitle).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvTitle).text = intent.getStringExtra("PROFILENAME")

    }

    /**
     * These hooks do nothing on this screen.
     */
    override fun permissionEnabled() {
    }

    override fun showFeedbackDialog() {
    }

    override fun showAppRatingialog() {
    }

    /**
     * Returns false, so this screen asks for no feedback.
     */
    override fun showFeedbackHere(): Boolean = false

    /**
     * The listener picks one of three cases from verticalOffset, which is 0 when the bar is fully
     * expanded and whose absolute value reaches totalScrollRange when it is fully collapsed.
     */
    private fun setAppBar(){
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            when {
                // Fully collapsed: the title and up arrow turn dark on a primary-colored toolbar.
                // The status bar keeps the color set by the last partial scroll.
                abs(verticalOffset) == appBarLayout.totalScrollRange -> {
                    findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this@MultiProfileActivity,
                            R.color.colorDarkBG
                    ))
                    val upArrow = ContextCompat.getDrawable(this@MultiProfileActivity, R.drawable.md_nav_back)
                    upArrow?.setColorFilter(ContextCompat.getColor(this@MultiProfileActivity, R.color.colorDarkBG), PorterDuff.Mode.SRC_ATOP)
                    supportActionBar?.setHomeAsUpIndicator(upArrow)
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this@MultiProfileActivity, R.color.colorPrimary))
                }
                // Fully expanded: the toolbar is transparent, and the title and up arrow are
                // white.
                verticalOffset == 0 -> {
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this@MultiProfileActivity,
                            R.color.colorTransparent
                    ))
                    findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this@MultiProfileActivity, R.color.colorWhite))
                    val upArrow = ContextCompat.getDrawable(this@MultiProfileActivity, R.drawable.md_nav_back)
                    upArrow?.setColorFilter(ContextCompat.getColor(this@MultiProfileActivity, R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                    supportActionBar?.setHomeAsUpIndicator(upArrow)
                }
                else -> {
                    // Alpha for the toolbar and status bar while the app bar is partly collapsed
                    val percentage = (abs(verticalOffset).toDouble() / appBarLayout.totalScrollRange * 255.0).roundToLong()
                    // Worked example: an offset of -120 with a range of 300 gives 120/300*255 =
                    // 102, so the toolbar and status bar are the primary color at alpha 102.
                    val rbgColor = getColor(R.color.colorPrimary)
                    val color = ColorUtils.setAlphaComponent(rbgColor, percentage.toInt())
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(color)
                    window.statusBarColor = color
                    // The title and arrow are restyled only above alpha 40. For example, an offset
                    // of 15 in a range of 300 gives alpha 13, so they keep whatever color they
                    // last had.
                    if (percentage.toInt() > 40) {
                        val rbg = getColor(R.color.colorWhite)
                        val txtColor = ColorUtils.setAlphaComponent(rbg, percentage.toInt())
                        findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(txtColor)
                        val upArrow = ContextCompat.getDrawable(this@MultiProfileActivity, R.drawable.md_nav_back)
                        upArrow?.setTint(txtColor)

                        supportActionBar?.setHomeAsUpIndicator(upArrow)
                    }
                }
            }
        })
    }

    /**
     * Reports RESULT_OK with a single flag that is true when either fragment has mapping changes.
     * If the list is empty, no result is set.
     */
    private fun setProfileMappingChanges() {
        if (fragmentList.isNotEmpty()) {
            val hasClassicProfileMappingChanges = (fragmentList[0] as ClassicFragment).hasProfileMappingChanges
            val hasPubgProfileMappingChanges = (fragmentList[1] as PubGFragment).hasProfileMappingChanges
            val bundle = Bundle().apply {
                putBoolean(EXTRA_HAS_PROFILE_MAPPING_CHANGES, hasClassicProfileMappingChanges || hasPubgProfileMappingChanges)
            }
            setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
        }
    }

    /**
     * The result must be set before super.onBackPressed finishes the activity, or the caller would
     * not receive it.
     */
    override fun onBackPressed() {
        setProfileMappingChanges()
        super.onBackPressed()
    }

    companion object {
        /**
         * The result-bundle key under which callers read the combined change flag.
         */
        const val EXTRA_HAS_PROFILE_MAPPING_CHANGES = "EXTRA_HAS_PROFILE_MAPPING_CHANGES"
    }
}
