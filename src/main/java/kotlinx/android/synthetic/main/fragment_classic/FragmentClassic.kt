// Stands in for the code that the kotlin-android-extensions plugin generated from res/layout/fragment_classic.xml
// (the plugin does not run under Maven): the views of the fragment's fragment_classic layout, looked up by id.
package kotlinx.android.synthetic.main.fragment_classic

import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.daltanor.claire.R
import com.daltanor.claire.views.BubbleSeekBar

/**
 * view!! throws a NullPointerException when the fragment has no view, which is the case before
 * onCreateView returns and after onDestroyView, so these properties are only usable between the
 * two.
 */
val Fragment.tvKeyMapMsg: AppCompatTextView
    get() = view!!.findViewById<AppCompatTextView>(R.id.tvKeyMapMsg)!!

/**
 * Each read searches the view tree again, with nothing cached, so code that reads a property in a
 * loop or on every frame repeats the lookup each time.
 */
val Fragment.baseImg: AppCompatImageView
    get() = view!!.findViewById<AppCompatImageView>(R.id.baseImg)!!

val Fragment.ivTopLeft: AppCompatImageView
    get() = view!!.findViewById<AppCompatImageView>(R.id.ivTopLeft)!!

val Fragment.ivTopRight: AppCompatImageView
    get() = view!!.findViewById<AppCompatImageView>(R.id.ivTopRight)!!

val Fragment.ivBottomLeft: AppCompatImageView
    get() = view!!.findViewById<AppCompatImageView>(R.id.ivBottomLeft)!!

val Fragment.ivBottomRight: AppCompatImageView
    get() = view!!.findViewById<AppCompatImageView>(R.id.ivBottomRight)!!

val Fragment.ivOptLeft: AppCompatImageView
    get() = view!!.findViewById<AppCompatImageView>(R.id.ivOptLeft)!!

val Fragment.ivOptRight: AppCompatImageView
    get() = view!!.findViewById<AppCompatImageView>(R.id.ivOptRight)!!

/**
 * The trailing !! throws when this id is not in the fragment's current view, for example when a
 * different layout was inflated.
 */
val Fragment.gameLayout: ConstraintLayout
    get() = view!!.findViewById<ConstraintLayout>(R.id.gameLayout)!!

val Fragment.tvGameMsg: AppCompatTextView
    get() = view!!.findViewById<AppCompatTextView>(R.id.tvGameMsg)!!

val Fragment.tvGameSupport: AppCompatTextView
    get() = view!!.findViewById<AppCompatTextView>(R.id.tvGameSupport)!!

val Fragment.tvControl: AppCompatTextView
    get() = view!!.findViewById<AppCompatTextView>(R.id.tvControl)!!

val Fragment.tvControlMsg: AppCompatTextView
    get() = view!!.findViewById<AppCompatTextView>(R.id.tvControlMsg)!!

val Fragment.controlLayout: ConstraintLayout
    get() = view!!.findViewById<ConstraintLayout>(R.id.controlLayout)!!

val Fragment.rbLeft: RadioButton
    get() = view!!.findViewById<RadioButton>(R.id.rbLeft)!!

val Fragment.rbRight: RadioButton
    get() = view!!.findViewById<RadioButton>(R.id.rbRight)!!

/**
 * BubbleSeekBar is the app's own view class; if the layout declares this id on another widget
 * type, the cast in findViewById fails with a ClassCastException.
 */
val Fragment.sensitivitySticks: BubbleSeekBar
    get() = view!!.findViewById<BubbleSeekBar>(R.id.sensitivitySticks)!!

val Fragment.clClutchSensitivity: ConstraintLayout
    get() = view!!.findViewById<ConstraintLayout>(R.id.clClutchSensitivity)!!

val Fragment.rbLeftTrigger: RadioButton
    get() = view!!.findViewById<RadioButton>(R.id.rbLeftTrigger)!!

val Fragment.rbRightTrigger: RadioButton
    get() = view!!.findViewById<RadioButton>(R.id.rbRightTrigger)!!

/**
 * Like every property here, this one searches only the fragment's own root view, so it cannot
 * reach views that belong to the hosting activity's layout.
 */
val Fragment.triggerClutch: BubbleSeekBar
    get() = view!!.findViewById<BubbleSeekBar>(R.id.triggerClutch)!!
