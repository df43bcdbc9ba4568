// Stands in for the code that the kotlin-android-extensions plugin generated from res/layout/fragment_pairing_tip.xml
// (the plugin does not run under Maven): the views of an inflated fragment_pairing_tip layout, looked up by id.
package kotlinx.android.synthetic.main.fragment_pairing_tip.view

import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.claire.R
import com.facebook.drawee.view.SimpleDraweeView

val View.bottomLayout: ConstraintLayout
    get() = findViewById<ConstraintLayout>(R.id.bottomLayout)!!

val View.imgProfile: SimpleDraweeView
    get() = findViewById<SimpleDraweeView>(R.id.imgProfile)!!

val View.info_btn: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.info_btn)!!

val View.spacer: Space
    get() = findViewById<Space>(R.id.spacer)!!

val View.header: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.header)!!

val View.content: AppCompatTextView
    get() = findViewById<AppCompatTextView>(R.id.content)!!

val View.ivBleGuide: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.ivBleGuide)!!

val View.ivBleTap: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.ivBleTap)!!

val View.ivUsbGuide: AppCompatImageView
    get() = findViewById<AppCompatImageView>(R.id.ivUsbGuide)!!
