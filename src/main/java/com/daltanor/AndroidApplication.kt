/*
 * Sets up the application process: it starts the UI and auth libraries, builds the Dagger
 * component and injects this class's fields, starts crash reporting, and begins watching network
 * state so that reconnections queue a sync. onCreate must run injectMembers before
 * initializeNetwork, because the network lambda uses the lateinit networkState field. A
 * process-lifecycle observer then tracks foreground state, queues a sync each time the app goes to
 * the background, and unregisters the network watcher on destroy.
 */
package com.daltanor

import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.daltanor.claire.BuildConfig
import com.daltanor.claire.core.di.ApplicationComponent
import com.daltanor.claire.core.di.ApplicationModule
import com.daltanor.claire.core.di.DaggerApplicationComponent
import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.model.INTERNET_STATE
import com.daltanor.claire.core.platform.GetNetworkState
import com.daltanor.claire.core.repository.DeviceFactory
import com.daltanor.claire.core.repository.IApplication
import com.daltanor.claire.service.SyncService
import com.daltanor.claire.ui.profile.UserAccountActivity
import com.daltanor.claire.ui.profile.UserProfileActivity
import com.tallavik.android.auth.AuthCore
import com.tallavik.android.auth.base.BaseAuthConfig
import com.tallavik.android.ui.UiCore
import com.squareup.leakcanary.LeakCanary

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import timber.log.Timber

class AndroidApplication : Application(), IApplication {

    /**
     * Set by injectMembers through appComponent; reading it before onCreate has injected throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var factory: DeviceFactory

    @Inject
    lateinit var networkState: GetNetworkState

    /**
     * Written only by AppLifecycleListener: true after ON_START and false after ON_STOP.
     */
    private var isForeGround = false

    private var debug = BuildConfig.MKIT_DEBUG

    private var twitchID = "YOUR_TWITCH_CLIENT_ID"

    /**
     * Stays -1 until a caller stores a value through setConnectionType.
     */
    private var connType = -1

    override fun setConnectionType(connType: Int) {
        this.connType = connType
    }

    override fun getConnectionType(): Int {
        return this.connType
    }

    /**
     * isTrg is a local copy, so it starts again from the argument on each call. When called with
     * false, the first CONNECTED event only sets isTrg to true, and each later CONNECTED event
     * queues a sync. When called with true, every CONNECTED event syncs. The value returned is
     * isTrg as it stands when the lambda body finishes.
     */
    private var initializeNetwork = { isTrigger: Boolean ->
        var isTrg = isTrigger
        networkState.register()
        networkState.invoke(BroadcastUseCase.None()) {
            when (it) {
                INTERNET_STATE.CONNECTED -> {
                    if (isTrg) syncData(this)
                    isTrg = true
                }

                else -> Timber.d("Network disconnected")
            }
        }
        isTrg
    }

    /**
     * Built on first access with no locking (LazyThreadSafetyMode.NONE); the first access is
     * injectMembers during onCreate.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .build()

    }

    override fun onCreate() {
        super.onCreate()
        UiCore.init(this,
                UserProfileActivity::class.java,
                UserAccountActivity::class.java)
        AuthCore.init(this, BaseAuthConfig.Builder()
                .setIsStaging(false)
                .setFacebookid("YOUR_FACEBOOK_APP_ID")
                .setGoogleid("YOUR_GOOGLE_CLIENT_ID")
                .setTwitchid(twitchID)
                .build())
        injectMembers()
        initializeFabric()
        initializeTimber()
        // With false, a connection that is already up at startup does not start a sync; only later
        // reconnections do.
        initializeNetwork(false)

        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(AppLifecycleListener(this))
    }

    private fun injectMembers() = appComponent.inject(this)

    private fun initializeLeakDetection() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
        }
    }

    private fun initializeTimber() {
    }

    private fun initializeFabric() {
        val core = CrashlyticsCore.Builder().disabled(false).build()
        val crashlyticsKit = Crashlytics.Builder().core(core).build()
        Fabric.with(this, crashlyticsKit)
    }

    /**
     * Declared inner so it can reach networkState from the enclosing instance; it writes
     * isForeGround through the application it is given.
     */
    inner class AppLifecycleListener(private val application: AndroidApplication) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            Timber.d("Moving to foreground")
            application.isForeGround = true
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            Timber.d("Moving to background")
            application.isForeGround = false

            // Sync for every move to background
            syncData(application)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroyed() {
            Timber.d("Cleaning up..")
            networkState.unregister()
        }
    }

    /**
     * Wraps SyncService in an explicit Intent and hands it to SyncService.enqueueWork, using the
     * given context.
     */
    fun syncData(context: Context) {
        SyncService.enqueueWork(context, Intent(context, SyncService::class.java))
    }
}
