// Stands in for the code that the kotlin-android-extensions plugin generated from res/layout/fragment_remap_pubg.xml
// (the plugin does not run under Maven): the views of an inflated fragment_remap_pubg layout, looked up by id.
package kotlinx.android.synthetic.main.fragment_remap_pubg.view

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.daltanor.claire.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

val View.appbarLayout: AppBarLayout
    get() = findViewById<AppBarLayout>(R.id.appbarLayout)!!

val View.collapsingToolbar: CollapsingToolbarLayout
    get() = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)!!

val View.toolbarDialog: Toolbar
    get() = findViewById<Toolbar>(R.id.toolbarDialog)!!

val View.leftClutch: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.leftClutch)!!

val View.rightClutch: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.rightClutch)!!

val View.dualClutch: RelativeLayout
    get() = findViewById<RelativeLayout>(R.id.dualClutch)!!

val View.btHypershift: AppCompatButton
    get() = findViewById<AppCompatButton>(R.id.btHypershift)!!

val View.tvUnAssign: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.tvUnAssign)!!

val View.btUnAssign: AppCompatButton
    get() = findViewById<AppCompatButton>(R.id.btUnAssign)!!
