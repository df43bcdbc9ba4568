/*
 * Acts as a bound mutable property reference to one BottomSheetDialog's tvTitle. get and set go
 * straight to that dialog, and the owner, name and getter signature describe the property for
 * reflection.
 */
package com.daltanor.claire.views

import android.widget.TextView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BottomSheetDialogUpdateTitleClosure internal constructor(dialog: BottomSheetDialog) : MutablePropertyReference0(
    dialog
) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BottomSheetDialog::class.java)
    }

    override val name: String
        get() = "tvTitle"

    override fun getSignature(): String {
        return "getTvTitle()Landroid/widget/TextView;"
    }

    override fun get(): Any? {
        return (receiver as BottomSheetDialog).tvTitle
    }

    /**
     * A null or non-TextView value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as BottomSheetDialog).tvTitle = value as TextView
    }
}
