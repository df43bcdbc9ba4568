/*
 * Shows two fragments for the same profile in a tabbed pager, plus a progress overlay that can be
 * shown over them. Both fragments receive the PROFILENAME intent extra, and the tab titles follow
 * the order of fragmentList. When one page calls refreshItem, the activity reloads the list on the
 * other page. isProgressVisible tracks the overlay; it is saved in onSaveInstanceState and read
 * back in initComponent, so the overlay reappears after the activity is recreated.
 */
package com.daltanor.claire.ui.detail

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.daltanor.cherry.views.circularprogress.FadingCircle
import com.daltanor.claire.R
import com.daltanor.claire.adapter.FragmentAdapter
import com.daltanor.claire.core.platform.BaseActivity
import kotlinx.android.synthetic.main.acitvity_pubg_control.*

class PubGControlActivity : BaseActivity(), ResetInterface {

    // Order matters: index 0 is the primary fragment and index 1 the secondary, matching the tab
    // titles and the positions that refreshItem casts by.
    private val fragmentList = ArrayList<Fragment>()
    private var mCircleDrawable: FadingCircle? = null
    // Mirrors the overlay state; showProgress and hideProgress set it, and it is persisted under
    // "is_showing_progress".
    private var isProgressVisible = false

    override fun getLayoutId() = R.layout.acitvity_pubg_control

    override fun initComponent(savedInstanceState: Bundle?) {
        setUpToolbar()
        fragmentList.add(PubGPrimaryFragment.newInstance(intent.getStringExtra("PROFILENAME")))
        fragmentList.add(PubGSecondaryFragment.newInstance(intent.getStringExtra("PROFILENAME")))
        val tabTitles = arrayListOf<String>(getString(R.string.default_string), getString(R.string.secondary))
        viewPager.adapter = FragmentAdapter(fragmentList, tabTitles, supportFragmentManager)
        // With only two pages, this limit keeps both fragments loaded whichever tab is shown.
        viewPager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(viewPager)

        // Restored after the pager is built; null means a fresh start, so the overlay stays
        // hidden.
        if (savedInstanceState != null) {
            isProgressVisible = savedInstanceState.getBoolean("is_showing_progress", false)
            if (isProgressVisible) showProgress()
        }

    }

    private fun setUpToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ivLogo.visibility = View.GONE
        spacer.visibility = View.GONE
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = getString(R.string.pubg_controlls)
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.colorDarkBG))

        val upArrow = ContextCompat.getDrawable(this, R.drawable.md_nav_back)
        // Tints the back arrow to the same colour as the title text.
        upArrow?.setColorFilter(ContextCompat.getColor(this, R.color.colorDarkBG), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_reset, menu)
        return true
    }

    override fun showProgress() {
        isProgressVisible = true
        progressLayout.visibility = View.VISIBLE
        progress.isIndeterminate = true
        // Built lazily with a fixed 100x100 bounds, then reused until onStop clears it.
        if (mCircleDrawable == null) {
            mCircleDrawable = FadingCircle()
            mCircleDrawable?.setBounds(0, 0, 100, 100)
            mCircleDrawable?.setColor(ContextCompat.getColor(this, R.color.colorChromYellow))
        }

        progress.indeterminateDrawable = mCircleDrawable
        mCircleDrawable?.start()
    }

    override fun hideProgress() {
        isProgressVisible = false
        // Only a running animation is stopped; the overlay is hidden either way.
        if (mCircleDrawable?.isRunning == true) {
            mCircleDrawable?.stop()
        }

        progressLayout.visibility = View.GONE
    }


    override fun onStop() {
        super.onStop()
        // Drops the drawable, so the next showProgress builds a new one.
        mCircleDrawable = null
    }

    // A change on the primary page reloads the secondary list, and any other change reloads the
    // primary list. instantiateItem at fixed positions fetches each fragment, so the casts depend
    // on the fragmentList order.
    override fun refreshItem(iSPrimary: Boolean) {
        if (iSPrimary) {
            (viewPager.adapter!!
                    .instantiateItem(viewPager, 1) as PubGSecondaryFragment).refreshList()
        } else if (!iSPrimary) {
            (viewPager.adapter!!
                    .instantiateItem(viewPager, 0) as PubGPrimaryFragment).refreshList()
        }

    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_showing_progress", isProgressVisible)
    }

    override fun initializeDagger(appComponent: Any) {

    }

    override fun permissionEnabled() {

    }
    override fun showAppRatingialog() {

    }

    override fun showFeedbackHere(): Boolean = true

    override fun showFeedbackDialog() {
    }
}
