package com.daltanor.claire.ui.home

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.AndroidApplication
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.claire.R
import com.daltanor.claire.ui.pair.PairingActivity
import com.daltanor.claire.ui.splash.SplashActivity
import com.daltanor.database.AppDb
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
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

    /** The app's own database, as its Dagger graph holds it. */
    fun db(): AppDb = app.appComponent.javaClass.getDeclaredField("provideAppDatabase\$app_internationalProdReleaseProvider")
        .apply { isAccessible = true }.get(app.appComponent).let { (it as javax.inject.Provider<*>).get() as AppDb }

    fun layout(recycler: RecyclerView) = recycler.apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    /** A phone with Bluetooth, location and GPS on, the controller beside it: splash, pairing over Bluetooth, home. */
    fun home(): HomeActivity {
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        GattConnection.clear() // a new process holds no GATT link: Robolectric keeps this static from the last test
        controller.attach(app)
        started.add(Robolectric.buildActivity(SplashActivity::class.java).setup())
        val pairing = follow(PairingActivity::class.java).get()
        pairing.findViewById<View>(R.id.btBluetooth).performClick()
        waitUntil { pairing.findViewById<View>(R.id.ok) != null }
        pairing.findViewById<View>(R.id.ok).performClick()
        waitUntil { (pairing.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount ?: 0) > 0 }
        layout(pairing.findViewById(R.id.recycler)).getChildAt(0).performClick()
        homeController = follow(HomeActivity::class.java, 60)
        return homeController.get().also { home ->
            waitUntil { (home.findViewById<RecyclerView>(R.id.rvProfiles).adapter?.itemCount ?: 0) > 0 }
        }
    }
}
