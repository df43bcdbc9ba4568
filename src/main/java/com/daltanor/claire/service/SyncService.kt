/*
 * Runs profile syncing as background work queued through JobIntentService. Callers use
 * enqueueWork, and then onCreate injects the dependencies before onHandleWork runs. The work runs
 * only when the network is connected and the user is logged in. Success is sent as a local
 * broadcast carrying a Boolean extra, while failures send no broadcast.
 */
package com.daltanor.claire.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.daltanor.AndroidApplication
import com.daltanor.claire.core.di.ApplicationComponent
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.repository.IAuthentication
import com.daltanor.claire.core.repository.INetworkRepository
import com.daltanor.claire.ui.home.SyncProfiles

import javax.inject.Inject

class SyncService : JobIntentService() {

    @Inject
    lateinit var authenticator : IAuthentication

    @Inject
    lateinit var networkHelper: INetworkRepository

    @Inject
    lateinit var syncProfiles: SyncProfiles

    /**
     * Lazy init without locking is used because it is first read in onCreate.
     */
    val appComponent: ApplicationComponent by lazy(mode = LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).appComponent
    }

    override fun onCreate() {
        super.onCreate()

        // This must run before onHandleWork, or reading the lateinit fields throws
        // UninitializedPropertyAccessException.
        appComponent.inject(this)
    }

    override fun onHandleWork(intent: Intent) {
        // If the device is offline or logged out, the work ends silently with no broadcast.
        if (networkHelper.isNetworkConnected() && authenticator.isLoggedIn()) {

            // The failure side goes to handleFailure and the Boolean result goes to handleSuccess.
            syncProfiles(UseCase.None()) { it.either(::handleFailure, ::handleSuccess) }

        }
    }

    private fun handleSuccess(syncedProfiles : Boolean) {
        val intent = Intent(EVENT_SYNCED)
        intent.putExtra(EVENT_SYNCED_PROFILES, syncedProfiles)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun handleFailure(failure: Failure) {

    }

    companion object {
        const val EVENT_SYNCED = "SYNC_SERVICE_EVENT"
        const val EVENT_SYNCED_PROFILES = "SYNC_SERVICE_EVENT_SYNCED_PROFILES"

        /**
         * Every enqueue for this service shares this one job id.
         */
        private const val JOB_ID = 1000

        fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, SyncService::class.java, JOB_ID, work)
        }
    }

}
