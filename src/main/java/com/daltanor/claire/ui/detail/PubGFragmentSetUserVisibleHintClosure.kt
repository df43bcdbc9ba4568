package com.daltanor.claire.ui.detail

// Mutable reference to the fragment's profileDetailViewModel property
internal class PubGFragmentSetUserVisibleHintClosure(private val receiver: PubGFragment) {
    var mProfileDetailViewModel by receiver::profileDetailViewModel
}
