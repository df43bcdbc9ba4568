/*
 * Chooses the first screen after launch. When permissionEnabled is called, it asks SplashViewModel
 * to check pairing, and the observer registered in initComponent then starts HomeActivity or
 * PairingActivity and finishes the splash.
 */
package com.daltanor.claire.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.daltanor.claire.R
import com.daltanor.claire.core.platform.BaseActivity
import com.daltanor.claire.ui.home.HomeActivity
import com.daltanor.claire.ui.pair.PairingActivity

// The launcher: once Bluetooth, location and GPS are on, opens home for a paired controller, else pairing.
class SplashActivity : BaseActivity() {

    private lateinit var splashViewModel: SplashViewModel

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initializeDagger(appComponent: Any) {
        // The argument is ignored; the activity's own appComponent property does the injection.
        this.appComponent.inject(this)
    }

    override fun initComponent(savedInstanceState: Bundle?) {
        // Must run before permissionEnabled, which reads this lateinit view model and would throw
        // if it were unset.
        splashViewModel = ViewModelProviders.of(this, viewModelFactory).get(SplashViewModel::class.java)
        splashViewModel.isControllerPaired.observe(this, Observer { paired ->
            if (isFinishing) return@Observer // a later answer: the next screen is already started
            // A null value counts as not paired and leads to pairing.
            val next = if (paired == true) HomeActivity::class.java else PairingActivity::class.java
            startActivity(Intent(this, next))
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish()
        })
    }

    override fun permissionEnabled() {
        splashViewModel.checkControllerPaired()
    }

    /**
     * Rating and feedback prompts are turned off on this screen by these empty overrides and the
     * false below.
     */
    override fun showAppRatingialog() {}

    override fun showFeedbackHere(): Boolean = false

    override fun showFeedbackDialog() {}
}
