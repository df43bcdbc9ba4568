/*
 * An activity that receives a Navigator from the application's component when it is created.
 */
package com.daltanor.claire.core.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.daltanor.AndroidApplication
import javax.inject.Inject

// The template's routing activity; the app's launcher is ui.splash.SplashActivity.
class RouteActivity : AppCompatActivity() {

    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        // navigator is lateinit and stays unset until the inject call below, so reading it earlier
        // throws.
        super.onCreate(savedInstanceState)
        (application as AndroidApplication).appComponent.inject(this)
    }
}
