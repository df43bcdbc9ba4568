// Stands in for the code that the kotlin-android-extensions plugin generated from res/layout/fragment_pairing_tip.xml
// (the plugin does not run under Maven): the views of the fragment's fragment_pairing_tip layout, looked up by id.
package kotlinx.android.synthetic.main.fragment_pairing_tip

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.daltanor.claire.R

val Fragment.cancel: AppCompatButton
    get() = view!!.findViewById<AppCompatButton>(R.id.cancel)!!

val Fragment.ok: AppCompatButton
    get() = view!!.findViewById<AppCompatButton>(R.id.ok)!!
