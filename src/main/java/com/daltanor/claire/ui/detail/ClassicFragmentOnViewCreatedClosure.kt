package com.daltanor.claire.ui.detail

import android.content.Intent
import android.view.View

/** Opens PubgActivity for the profile named in the fragment's arguments. */
internal class ClassicFragmentOnViewCreatedClosure(private val fragment: ClassicFragment) : (View) -> Unit {
  override fun invoke(view: View) {
    val intent = Intent(fragment.activity, PubgActivity::class.java)
    intent.putExtra("PROFILENAME", fragment.arguments!!.getString("PROFILENAME"))
    fragment.startActivity(intent)
  }
}
