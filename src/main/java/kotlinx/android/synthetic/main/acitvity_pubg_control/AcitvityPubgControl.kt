// Stands in for the code that the kotlin-android-extensions plugin generated from res/layout/acitvity_pubg_control.xml
// (the plugin does not run under Maven): the views of the activity's acitvity_pubg_control layout, looked up by id.
package kotlinx.android.synthetic.main.acitvity_pubg_control

import android.app.Activity
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.daltanor.claire.R
import com.google.android.material.tabs.TabLayout

val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.ivLogo: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.ivLogo)!!

val Activity.spacer: Space
    get() = findViewById<Space>(R.id.spacer)!!

val Activity.tvTitle: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.tvTitle)!!

val Activity.tabLayout: TabLayout
    get() = findViewById<TabLayout>(R.id.tabLayout)!!

val Activity.viewPager: ViewPager
    get() = findViewById<ViewPager>(R.id.viewPager)!!

val Activity.progressLayout: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.progressLayout)!!

val Activity.progress: ProgressBar
    get() = findViewById<ProgressBar>(R.id.progress)!!
