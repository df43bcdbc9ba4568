package com.daltanor.claire.ui.detail

import kotlin.reflect.KMutableProperty0

/** Bound reference to the fragment's profileDetailViewModel property. */
internal class ClassicFragmentSetUserVisibleHintClosure(fragment: ClassicFragment) :
  KMutableProperty0<ProfileDetailViewModel> by fragment::profileDetailViewModel
