/*
 * Dagger map key for binding functions: its ViewModel class becomes the entry's key in a
 * Class-keyed map.
 */
package com.daltanor.claire.core.di.viewmodel

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
