// Stands in for the code that the kotlin-android-extensions plugin generated from res/layout/activity_detail.xml
// (the plugin does not run under Maven): the views of the activity's activity_detail layout, looked up by id.
package kotlinx.android.synthetic.main.activity_detail

import android.app.Activity
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.daltanor.claire.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

val Activity.appbar: AppBarLayout
    get() = findViewById<AppBarLayout>(R.id.appbar)!!

val Activity.collapsingToolbar: CollapsingToolbarLayout
    get() = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)!!

val Activity.toolbar: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbar)!!

val Activity.ivLogo: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.ivLogo)!!

val Activity.spacer: Space
    get() = findViewById<Space>(R.id.spacer)!!

val Activity.tvTitle: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.tvTitle)!!
