/*
 * Handles soft keyboard changes for the dialog wrapped by BottomSheetDialogOnCreateDialogClosure.
 * It shows the bot_layout view while the keyboard is open and hides it with GONE when the keyboard
 * closes. On opening, if the title contains the create-profile string and editedText contains the
 * new-profile string, it also empties editTextProfile.
 */
package com.daltanor.claire.views

import android.view.View
import android.widget.RelativeLayout
import com.daltanor.claire.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

internal class KeyboardVisibilityListener internal constructor(private val outer: BottomSheetDialogOnCreateDialogClosure) :
    KeyboardVisibilityEventListener {
    override fun onVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            if (outer.dialog.view!!.findViewById<RelativeLayout?>(R.id.bot_layout) != null) {
                val botLayout = outer.dialog.view!!.findViewById<RelativeLayout?>(R.id.bot_layout)
                botLayout!!.visibility = View.VISIBLE
            }
            // `and` evaluates both operands; together they guard the activity!! dereferences
            // below.
            if ((outer.dialog.editedText != null) and (outer.dialog.activity != null)) {
                if (outer.dialog.titleTxt.contains(outer.dialog.activity!!.getString(R.string.create_profile)) && outer.dialog.editedText.contains(
                        outer.dialog.activity!!.getString(R.string.new_profile)
                    )
                ) {
                    if (outer.dialog.editTextProfile != null) outer.dialog.editTextProfile!!.setText("")
                }
            }
        } else {
            if (outer.dialog.view!!.findViewById<RelativeLayout?>(R.id.bot_layout) != null) {
                val botLayout = outer.dialog.view!!.findViewById<RelativeLayout?>(R.id.bot_layout)
                botLayout!!.visibility = View.GONE
            }
        }
    }
}
