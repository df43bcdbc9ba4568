package com.daltanor.claire.ui.home

import android.Manifest
import android.app.Activity
import android.app.job.JobScheduler
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.AndroidApplication
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.claire.R
import com.daltanor.claire.service.SyncService
import com.daltanor.claire.ui.pair.PairingActivity
import com.daltanor.claire.ui.splash.SplashActivity
import com.daltanor.database.AppDb
import com.daltanor.database.entity.ProfileEntity
import com.google.gson.JsonObject
import com.tallavik.android.auth.certificate.createAccount
import com.tallavik.android.auth.certificate.run
import com.tallavik.android.auth.certificate.useAccountStandIn
import com.tallavik.android.ui.activity.CuxV2ActivitySignIn
import com.tallavik.android.ui.activity.CuxV2ActivitySplash
import com.tallavik.standin.AccountStandInServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.cloud.ProfileServer
import standin.controller.StandInController

/** Test helper: the app started from its launcher and paired over Bluetooth with the controller stand-in, up to home. */
class HomeStart {
    val app = RuntimeEnvironment.getApplication() as AndroidApplication
    val controller = StandInController()

    fun waitUntil(seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private val started = ArrayList<ActivityController<out Activity>>()
    lateinit var homeController: ActivityController<HomeActivity>

    /** Follows the next started activity of [type], set up; those that finished meanwhile are destroyed, as Android does. */
    fun <T : Activity> follow(type: Class<T>, seconds: Int = 90): ActivityController<T> {
        waitUntil(seconds) { shadowOf(app).peekNextStartedActivity()?.component?.className == type.name }
        started.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); started.remove(it) }
        return Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity).setup().also { started.add(it) }
    }

    /**
     * Android creates the manifest's providers as the process starts (Robolectric does not): this one has
     * ProcessLifecycleOwner count the activities on screen. A new process has not run it: Robolectric keeps its flag.
     */
    fun watchProcessLifecycle() {
        Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
            .apply { isAccessible = true }.let { (it.get(null) as java.util.concurrent.atomic.AtomicBoolean).set(false) }
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer::class.java)
    }

    /** Home's sign-in prompt accepted: the SDK's splash, then its sign-in screen. */
    fun signInFromPrompt(home: HomeActivity): CuxV2ActivitySignIn {
        home.bottomSheetDialogBase!!.requireView().findViewById<View>(R.id.btOk).performClick()
        follow(CuxV2ActivitySplash::class.java)
        return follow(CuxV2ActivitySignIn::class.java).get()
    }

    /** The user leaves the app: the activities still open are paused and stopped. */
    fun background() = started.filterNot { it.get().isFinishing }.forEach { it.pause().stop() }

    /** The app's own database, as its Dagger graph holds it. */
    fun db(): AppDb = app.appComponent.javaClass.getDeclaredField("provideAppDatabase\$app_internationalProdReleaseProvider")
        .apply { isAccessible = true }.get(app.appComponent).let { (it as javax.inject.Provider<*>).get() as AppDb }

    /** Points the SDK at the account stand-in and signs in with a new account, as its create-account screen does. */
    fun signIn(accounts: AccountStandInServer) {
        useAccountStandIn(app, accounts)
        check(createAccount(app) == "onCreateAccountSuccess")
    }

    /** Signed in to the account stand-in, the profiles kept by the cloud stand-in: [job] runs, then both stand-ins stop. */
    fun signedIn(job: (cloud: ProfileServer) -> Unit) {
        val cloud = ProfileServer().start()
        val accounts = AccountStandInServer.start()
        try {
            System.setProperty("claire.profile.endpoint", cloud.url)
            signIn(accounts)
            job(cloud)
        } finally {
            stop(cloud, accounts)
        }
    }

    /** Both stand-ins stop, and the app no longer points at the cloud one. */
    fun stop(cloud: ProfileServer, accounts: AccountStandInServer) {
        System.clearProperty("claire.profile.endpoint")
        cloud.stop()
        accounts.stop()
    }

    /** The profile in the controller's slot 1 as Room holds it (read off the main thread, as Room requires). */
    fun assigned(): ProfileEntity = runBlocking(Dispatchers.IO) { db().profileDao().getAssignedByIndex("CONTROLLER_T1", 1)!! }

    /** That profile's settings as the cloud stand-in holds them. */
    fun cloudPayload(cloud: ProfileServer): JsonObject =
        cloud.profiles("CONTROLLER_T1").first { it.get("profile_name").asString == assigned().displayName }.getAsJsonObject("payload")

    /** The sync job a trigger left with the job scheduler, run as the system runs it. */
    fun runSyncJob() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        waitUntil { scheduler.getPendingJob(1000)?.service?.className == SyncService::class.java.name }
        scheduler.cancel(1000)
        val service = Robolectric.buildService(SyncService::class.java).create().get()
        SyncService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent(app, SyncService::class.java))
    }

    fun layout(recycler: RecyclerView) = recycler.apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    /** A phone with Bluetooth, location and GPS on, the controller beside it: splash, pairing over Bluetooth, home. */
    fun home(): HomeActivity {
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        GattConnection.clear() // a new process holds no GATT link: Robolectric keeps this static from the last test
        // nor a sync job enqueuer (JobIntentService's static cache holds the last test's job scheduler)
        JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        controller.attach(app)
        started.add(Robolectric.buildActivity(SplashActivity::class.java).setup())
        val pairing = follow(PairingActivity::class.java).get()
        pairing.findViewById<View>(R.id.btBluetooth).performClick()
        waitUntil { pairing.findViewById<View>(R.id.ok) != null }
        pairing.findViewById<View>(R.id.ok).performClick()
        waitUntil { (pairing.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0 }
        waitUntil { SystemClock.elapsedRealtime() > 1000 } // a phone's uptime: SingleClickListener drops taps before 1 s
        layout(pairing.findViewById(R.id.recycler)).getChildAt(0).performClick()
        homeController = follow(HomeActivity::class.java, 60)
        return homeController.get().also { home ->
            waitUntil { (home.findViewById<RecyclerView>(R.id.rvProfiles).adapter?.itemCount ?: 0) > 0 }
        }
    }
}
