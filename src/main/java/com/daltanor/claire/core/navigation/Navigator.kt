package com.daltanor.claire.core.navigation

import javax.inject.Inject
import javax.inject.Singleton

// The template's navigator: RouteActivity holds it; the app's screens start each other directly.
@Singleton
class Navigator @Inject constructor()
