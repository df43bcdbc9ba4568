/*
 * Boots the app through Robolectric the way a launch does: SplashActivity is built, the test waits
 * for the activity it starts, and that activity is then built from the captured intent. setUp
 * turns on Bluetooth, grants fine location and enables GPS, and individual tests undo one of these
 * to reach each prompt. attachController adds the StandInController only where a test needs a
 * device to be found. The pairing helpers click through the chooser and the pairing tip to the
 * search fragment, waiting on HomeStart's looper-driven helper between steps. The tests then check
 * screen text and the fragment in baseLayout, and the Bluetooth test reopens claire.db to see what
 * connecting stored.
 */
package com.daltanor.claire.ui.pair

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.AndroidApplication
import com.daltanor.claire.R
import com.daltanor.claire.ui.home.HomeActivity
import com.daltanor.claire.ui.home.HomeStart
import com.daltanor.claire.ui.permission.PermissionFragment
import com.daltanor.claire.ui.splash.SplashActivity
import androidx.room.Room
import com.daltanor.database.AppDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.controller.StandInController

/**
 * The app as Android starts it: AndroidApplication from the manifest, then the launcher (the splash), with the
 * controller stand-in beside the phone. The first test is the README's start: it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The application Robolectric builds from the manifest, cast so the tests can call its
     * getConnectionType.
     */
    private val app = RuntimeEnvironment.getApplication() as AndroidApplication
    /**
     * Assigned only by attachController; tests that never call it must not read it.
     */
    private lateinit var controller: StandInController

    @Before
    fun setUp() {
        // A phone with Bluetooth, location permission and GPS on
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // GPS is the provider that the last test turns off to reach the location prompt.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private fun attachController() {
        // Attached before the splash starts in the tests that call it, so the Bluetooth scan has a
        // controller to list.
        controller = StandInController().apply { attach(app) }
    }

    // the same looper-driven waiting and screen reading as the home screen's tests
    private val screen = HomeStart()
    /**
     * 20 seconds unless the caller passes more; the connect step passes 30.
     */
    private fun waitUntil(seconds: Int = 20, condition: () -> Boolean) = screen.waitUntil(seconds, condition)
    private fun texts(view: View) = screen.texts(view)

    /** Starts the launcher and follows it to the activity it opens. */
    private fun start(): Activity {
        // setup() takes the splash through create, start and resume, so its checks begin at once.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Stops waiting once the splash has started an activity, or is finishing without starting
        // one.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null || splash.isFinishing }
        // If the splash started nothing, the splash itself is returned, so a caller casting it to
        // PairingActivity fails there.
        val next = shadowOf(app).nextStartedActivity ?: return splash
        // The started intent's component names the next screen, which is then built from that same
        // intent so it receives its extras.
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        // A condition that is already true is passed only to let queued looper work run before the
        // activity is returned.
        return Robolectric.buildActivity(type, next).setup().get().also { waitUntil { true } }
    }

    private fun pairing(): PairingActivity = start() as PairingActivity

    /**
     * The fragment in baseLayout shows which pairing step the activity is on.
     */
    private fun fragment(activity: AppCompatActivity) = activity.supportFragmentManager.findFragmentById(R.id.baseLayout)

    /**
     * type 1 picks Bluetooth and any other value picks USB; the tip's OK button leads on to the
     * searching fragment.
     */
    private fun search(type: Int): PairingActivity {
        val activity = pairing()
        activity.findViewById<View>(if (type == 1) R.id.btBluetooth else R.id.btUsb).performClick()
        waitUntil { fragment(activity) is PairingTipFragment }
        activity.findViewById<View>(R.id.ok).performClick()
        waitUntil { fragment(activity) is PairingFragment }
        return activity
    }

    private fun deviceList(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler)

    @Test
    fun `with no controller stored the splash leads to pairing, which offers Bluetooth or USB`() {
        attachController()
        val activity = pairing()
        val screen = texts(activity.window.decorView)
        println("First screen (${activity.javaClass.simpleName}): ${screen.joinToString(" | ")}")
        // With no controller stored, the first fragment is the chooser, and its text includes both
        // link labels.
        assertTrue(fragment(activity) is ChooserFragment)
        assertTrue(screen.containsAll(listOf("Bluetooth", "USB")))
    }

    @Test
    fun `choosing USB sets the link type and shows its pairing tip`() {
        val activity = pairing()
        activity.findViewById<View>(R.id.btUsb).performClick()
        waitUntil { fragment(activity) is PairingTipFragment }
        // Clicking USB has already stored connection type 2 in the application by the time the tip
        // shows.
        assertEquals(2, app.getConnectionType())
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.usb_tip)))
    }

    @Test
    fun `a Bluetooth scan lists the controller, and connecting stores it with its profiles and opens home`() {
        attachController()
        val activity = search(1)
        // itemCount counts as 0 while the adapter is unset or the scan has listed nothing.
        waitUntil { (deviceList(activity).adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView creates child views only after it is measured and laid out; without this,
        // getChildAt(0) returns null.
        deviceList(activity).measure(0, 0); deviceList(activity).layout(0, 0, 1000, 1000)
        deviceList(activity).getChildAt(0).performClick()
        // Connecting takes longer, so the wait is raised to 30 seconds; peek leaves the
        // HomeActivity intent in the queue.
        waitUntil(30) { shadowOf(app).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name }
        // A second Room handle on the file-backed claire.db reads what the app stored while
        // connecting.
        val db = Room.databaseBuilder(app, AppDb::class.java, "claire.db").allowMainThreadQueries().build()
        assertEquals(controller.address, db.controllerDao().get().address)
        // At least one profile assigned to CONTROLLER_T1 shows that connecting also stored
        // profiles.
        assertTrue(db.profileDao().getAllAssigned("CONTROLLER_T1").isNotEmpty())
    }

    @Test
    fun `a scan that finds nothing shows the error with try again`() {
        // No controller is attached in this test, so the scan has nothing to find.
        val activity = pairing()
        activity.findViewById<View>(R.id.btBluetooth).performClick()
        waitUntil { fragment(activity) is PairingTipFragment }
        activity.findViewById<View>(R.id.ok).performClick()
        waitUntil { fragment(activity) is PairingFragment }
        val pairingFragment = fragment(activity) as PairingFragment
        // bottomSheetDialog and its view can still be null, so the condition is null-safe and
        // turns true only once the sheet shows the no-controller text.
        waitUntil { pairingFragment.bottomSheetDialog?.view?.let { texts(it).contains(activity.getString(R.string.no_controller)) } == true }
        val sheet = texts(pairingFragment.bottomSheetDialog!!.requireView())
        assertTrue(sheet.containsAll(listOf(activity.getString(R.string.do_try_again), activity.getString(R.string.tryagain))))
    }

    @Test
    fun `Bluetooth off, location permission missing and GPS off each show their prompt`() {
        // Looked up with the class name as its tag; the result is null until the splash has shown
        // the prompt.
        fun prompt(activity: AppCompatActivity) = (activity.supportFragmentManager
            .findFragmentByTag(PermissionFragment::class.java.name) as PermissionFragment?)
        // With Bluetooth off, the splash stops at the prompt instead of moving on to pairing.
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { prompt(splash) != null }
        assertTrue(texts(prompt(splash)!!.requireView()).contains(app.getString(R.string.bluetoothrequired)))

        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        // Bluetooth is back on and location is denied, so the permission prompt is the only one
        // left.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val noPermissionStart = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val noPermission = noPermissionStart.get()
        waitUntil { prompt(noPermission) != null }
        assertTrue(texts(prompt(noPermission)!!.requireView()).contains(app.getString(R.string.youneedtoactivate)))
        // allowed from the prompt: the system's dialog pauses the splash, answers it, and the splash resumes
        prompt(noPermission)!!.requireView().findViewById<View>(R.id.enableBtn).performClick()
        noPermissionStart.pause()
        // Granted before the result is delivered, so the splash finds the permission in place when
        // it resumes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The request made by the prompt's button supplies the request code and permissions that
        // are echoed back.
        val request = shadowOf(noPermission).lastRequestedPermission
        noPermission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        noPermissionStart.resume()
        // With every check now passing, the splash finishes; the following wait lets the activity
        // it started be queued.
        waitUntil { noPermission.isFinishing }
        waitUntil { true }
        // Drains the queue of started activities and expects PairingActivity exactly once, so the
        // resumed splash must not start pairing twice.
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }
            .count { it.component?.className == PairingActivity::class.java.name })

        // Location is granted again and GPS is turned off, which leaves the location-service
        // prompt as the only one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val noGps = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { prompt(noGps) != null }
        assertTrue(texts(prompt(noGps)!!.requireView())
            .contains(app.getString(R.string.bluetooth_needs_the_location_feature_to_be_enabled)))
    }
}
