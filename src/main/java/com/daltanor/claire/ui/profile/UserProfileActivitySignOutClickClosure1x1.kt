package com.daltanor.claire.ui.profile

import android.content.DialogInterface

internal object UserProfileActivitySignOutClickClosure1x1 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
