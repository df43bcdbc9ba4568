/*
 * Base activity that holds every screen until Bluetooth is on, fine location permission is granted
 * and GPS is enabled, and only then calls the subclass's permissionEnabled. onCreate wires
 * preferences, injection, the layout, the subclass hooks and a view model whose Bluetooth and GPS
 * LiveData re-run the same check whenever they change. onResume re-checks and claims USB access
 * through the view model, and onPause releases it. A single PermissionFragment shows whichever
 * requirement fails first, and its button reports a mode code back to buttonClick. Preference
 * timestamps for a feedback prompt, a bottom sheet helper and profile or login navigation are also
 * shared here.
 */
package com.daltanor.claire.core.platform

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.daltanor.AndroidApplication
import com.daltanor.claire.R
import com.daltanor.claire.core.di.ApplicationComponent
import com.daltanor.claire.core.model.BLUETOOTH_ADAPTER_STATE
import com.daltanor.claire.core.model.GPS_LOCATION_STATE
import com.daltanor.claire.ui.info.InfoActivity
import com.daltanor.claire.ui.permission.PermissionFragment
import com.daltanor.claire.views.BottomSheetDialog
import com.tallavik.android.ui.UiCore
import com.tallavik.android.ui.base.IntentFactory
import com.tallavik.android.ui.base.UiConfig

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

/**
 * Subclasses supply the layout, the init hooks, what happens once all requirements pass, and the
 * feedback and rating dialogs.
 */
abstract class BaseActivity : AppCompatActivity(), PermissionFragment.OnButtonClick {

    private var dialogFragment: PermissionFragment? = null

    /**
     * Assigned in onCreate; checkPermission, onDestroy and the USB claim all read it, so none of
     * them may run before onCreate.
     */
    private lateinit var viewModel: BaseActViewModel

    /**
     * Resolved on first access and cast to AndroidApplication, so the manifest's application class
     * must be that type.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).appComponent
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    protected lateinit var preferences: SharedPreferences

    /**
     * Holds at most one sheet, because showBottomSheetDialogBase dismisses the current one before
     * it creates another.
     */
    var bottomSheetDialogBase: BottomSheetDialog? = null
        protected set

    /**
     * -1 marks "no dialog state"; hideAndResetDialog restores these sentinels.
     */
    protected var DIALOG_TYPE = -1
    protected var PROFILE_INDEX = -1
    protected var TEXT:String= ""
    protected var isShowingProgress = false
    /**
     * True between onPause and onResume; showPermission does nothing while it is set, so no
     * permission dialog opens on a paused screen.
     */
    private var isActivityBackground = false

    abstract fun showAppRatingialog()
    abstract fun showFeedbackHere(): Boolean
    abstract fun showFeedbackDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before anything else, so every later step of onCreate, subclass hooks included,
        // can read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        super.onCreate(savedInstanceState)

        appComponent.inject(this)
        setContentView(getLayoutId())

        // The hook receives a fresh Any(), not the component.
        initializeDagger(Any())
        initComponent(savedInstanceState)

        isActivityBackground = false

        // Needs viewModelFactory, so the inject call above must come first or the lateinit read
        // throws.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BaseActViewModel::class.java)
        viewModel.onCreate()

        // Both observers call checkPermission on ENABLED or DISABLED, so switching Bluetooth or
        // GPS off while the screen is open brings the dialog back.
        viewModel.btAdapterState.observe(this, bluetoothAdapterStateObserver)
        viewModel.locationState.observe(this, gpsLocationStateObserver)
    }

    abstract fun getLayoutId(): Int

    protected fun initToolbar(toolBar: Toolbar, isHomeUpEnabled: Boolean) {
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(isHomeUpEnabled)
    }

    protected abstract fun initializeDagger(appComponent: Any)
    protected abstract fun initComponent(savedInstanceState: Bundle?)

    /**
     * Shows the feedback dialog once, 15 or more whole days after the first connect. Example: 16
     * days later the gap is 1,382,400 s → 23,040 min → 384 h → 16 days, so the flag is saved and
     * the dialog shown; at 14 days 23 hours the truncating divisions give 14 and nothing happens.
     */
    protected fun checkDaysConnection() {
        val hasFirstConnectTimeStamp = preferences.contains("feedback_first_connect")
        if (showFeedbackHere() && hasFirstConnectTimeStamp) {
            if (!preferences.contains("feedback_already_asked")) {
                val currMillis = System.currentTimeMillis()
                val firstConnectMillis: Long = preferences.getLong("feedback_first_connect", 0)
                val diffSeconds = (currMillis - firstConnectMillis) / 1000
                val diffMin = diffSeconds / 60
                val diffHours = diffMin / 60
                val diffDays = diffHours / 24
                val daysDiffInt: Int = diffDays.toInt()
                if (daysDiffInt >= 15) {
                    // The flag is written before the dialog opens, so later calls skip the check
                    // even if the dialog is dismissed.
                    preferences.edit().putBoolean("feedback_already_asked", true).apply()
                    showFeedbackDialog()
                }
            }
        }

    }

    /**
     * Only the first call stores a timestamp; later calls keep it, so checkDaysConnection always
     * measures from the first connect.
     */
    protected fun checkIsFirstConnect() {
        if (!preferences.contains("feedback_first_connect")) {
            preferences.edit().putLong("feedback_first_connect", System.currentTimeMillis()).apply()
        }
    }

    override fun onResume() {
        isActivityBackground = false
        // Runs before super.onResume; its Boolean result is not used here.
        checkPermission()

        claimDeviceUsbAccess()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Undoes the claim made in onResume, so USB access is held only while the screen is in the
        // foreground.
        claimDeviceUsbAccess(false)
        isActivityBackground = true
    }

    override fun onDestroy() {
        hideDialogs()
        viewModel.onDestroy()
        super.onDestroy()
        isActivityBackground = true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only acts when a view has focus; with no focused view the keyboard is left as it is.
     */
    private fun hideKeyBoard() {
        try {
            val view = currentFocus
            if (view != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Checks in a fixed order (Bluetooth, then permission, then GPS), and the first failure shows
     * its dialog and returns false. Example: Bluetooth on and permission granted but GPS off shows
     * the mode 3 dialog. Only when all three pass is permissionEnabled called and the permission
     * dialog dismissed.
     */
    private fun checkPermission(): Boolean {
        if (!viewModel.isBluetoothAdapterEnabled()) {
            showEnableBluetoothUI()
            return false
        }

        if (!viewModel.isLocationPermissionGranted()) {
            showRequestLocationPermissionUI()
            return false
        }

        if (!viewModel.isGpsLocationEnabled()) {
            showEnableLocationUI()
            return false
        }

        permissionEnabled()

        hideDialogs()

        return true
    }

    abstract fun permissionEnabled()

    /**
     * Grant and denial both re-run checkPermission, which queries the view model again and shows
     * the mode 2 dialog again while the permission is still reported as missing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_LOCATION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermission()
            } else {
                checkPermission()
            }
            else ->
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Touches that no view consumes hide the keyboard and are reported as handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        hideKeyBoard()
        return true
    }

    /**
     * Turns the adapter on through the BluetoothManager; a later ENABLED value from the view model
     * re-runs checkPermission.
     */
    private fun requestBluetooth() {
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val blAd = bluetoothManager.adapter
        blAd.enable()
    }

    private fun requestLocationPermission() {
        // Uses REQUEST_LOCATION so the answer is routed to the matching branch of
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
    }

    private fun requestGps() {
        // Opens the system location settings; returning to this screen passes through onResume,
        // which checks again.
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    private fun showRequestLocationPermissionUI() {
        showPermission(
                getString(R.string.enable_location),
                getString(R.string.youneedtoactivate),
                getString(R.string.enable_location),
                2)
    }

    private fun showEnableBluetoothUI() {
        showPermission(
                getString(R.string.bluetoothrequired),
                getString(R.string.bluetooth_activate_msg),
                getString(R.string.enablebluetooth),
                1)
    }

    /**
     * dismissAllowingStateLoss lets this run after state has been saved, as it does from
     * onDestroy.
     */
    private fun hideDialogs() {
        if (dialogFragment != null) {
            dialogFragment?.dismissAllowingStateLoss()
            dialogFragment = null
        }
    }

    private fun showEnableLocationUI() {
        showPermission(
                getString(R.string.enable_location),
                getString(R.string.bluetooth_needs_the_location_feature_to_be_enabled),
                getString(R.string.enable_location),
                3)
    }

    /**
     * Closes any bottom sheet first so two dialogs are never stacked. If the permission dialog is
     * already showing, it is re-used with new text and mode instead of a second one being added
     * under the class-name tag.
     */
    private fun showPermission(title: String, message: String, btnTxt: String, mode: Int) {
        if (!isActivityBackground) {
            hideAndResetDialog()

            if (dialogFragment == null) {
                dialogFragment = PermissionFragment.newInstance(title, message, btnTxt, mode)
                dialogFragment?.setClickListner(this)
                dialogFragment?.show(supportFragmentManager, PermissionFragment::class.java.name)
            } else {
                dialogFragment?.setTextContent(title, message, btnTxt, mode)
            }
        }
    }

    /**
     * Defaults to claiming; onPause passes false.
     */
    private fun claimDeviceUsbAccess(isClaim: Boolean = true) {
        viewModel.claimDeviceUsbAccess(isClaim)
    }

    /**
     * Receives the mode of the dialog the user answered; values other than 1, 2 and 3 are ignored.
     */
    override fun buttonClick(mode: Int) {
        when (mode) {
            1 -> {
                requestBluetooth()
            }
            2 -> {
                requestLocationPermission()
            }
            3 -> {
                requestGps()
            }
        }
    }

    override fun launchProfile() {
        loginOrProfileActivity(this)
    }

    override fun infoClick() {
        startActivity(Intent(this, InfoActivity::class.java))
    }

    private fun launchProfileActivity(activity: Activity?) {
        startActivityForResult(IntentFactory.CreateProfileNavIntent(activity), LOGOUT_REQUEST_CODE)
        overridePendingTransition(R.anim.cux_slide_up_from_bottom, R.anim.cux_no_movement)
    }

    /**
     * Picks the profile screen when the view model reports a login, otherwise the login flow.
     */
    protected fun loginOrProfileActivity(activity: Activity?) {
        if (viewModel.isLoggedIn()) {
            launchProfileActivity(activity)
        } else {
            launchAuthActivity(activity)
        }
    }

    /**
     * Configures the shared UI library, then starts its login activity in a new task. The splash
     * video is copied from a raw resource into the cache once and reused on later calls; if the
     * copy fails the error is only printed and login still starts without a background video.
     */
    private fun launchAuthActivity(activity: Activity?) {
        val context = this
        val builder = UiConfig.Builder(context)
                .setAppInfo(R.string.app_name, R.mipmap.ic_launcher)

        builder.setDarkTheme(true)

        builder.setSplashInfo(R.drawable.razer_logo2, 1000)

        var videoUri: Uri? = null

        val vidFile = File(cacheDir, "splashVideo")
        try {
            if (!vidFile.exists()) {
                //save it first
                val os = BufferedOutputStream(FileOutputStream(vidFile))
                val inputStream = BufferedInputStream(resources.openRawResource(R.raw.titan))

                // Copies in 32 KB chunks until read returns 0 or -1.
                val chunkSize = 32768 //32K
                val data = ByteArray(chunkSize)
                var bRead: Int
                while (true) {
                    bRead = inputStream.read(data)
                    if (bRead > 0) {
                        os.write(data, 0, bRead)
                    } else {
                        break
                    }
                }
                os.flush()
                os.close()
                inputStream.close()
            }
            // The cached file's URI string is what the builder receives.
            videoUri = Uri.fromFile(vidFile)

            builder.setBgVideoRawResource(videoUri.toString(), false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        builder.setWebViewLogin(false)
        builder.setEnableMultipleAccount(false)
        builder.setEnableGuest(false)
        builder.setGoInDirectlyWhenGuest(false)
        builder.setBclearTaskAfterLogin(false)
        builder.setDarkTheme(true)

        // The config is registered before the login intent is created and started.
        UiCore.setConfig(context, builder.build())

        val i = IntentFactory.createAuth(context)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(i)
    }

    protected fun hideDialog() {
        bottomSheetDialogBase?.dismissAllowingStateLoss()
        bottomSheetDialogBase = null
    }

    protected fun hideAndResetDialog() {
        hideDialog()
        DIALOG_TYPE = -1
        PROFILE_INDEX = -1
        isShowingProgress = false
    }

    /**
     * Replaces any open sheet with a new one. sheetColor is a color resource id resolved through
     * ContextCompat. A hidden negative button uses INVISIBLE and keeps its space, while the edit
     * text and progress use GONE.
     */
    protected fun showBottomSheetDialogBase(
            title: String,
            message: String,
            editText: String = "",
            editTextHint: String = "",
            positiveText: String,
            negativeText: String = "",
            onPositiveClick: () -> Unit,
            onNegativeClick: () -> Unit = {},
            sheetColor: Int,
            showProgress: Boolean = false,
            isDismissable: Boolean = false,
            showEditText: Boolean = false,
            hideNegativeButton: Boolean = false,
            fragmentManager: FragmentManager = supportFragmentManager,
            positiveAlpha: Float = 1.0f,
            context: Context = this,
            titleVisibility: Int = View.VISIBLE
    ) {
        if (bottomSheetDialogBase != null) {
            bottomSheetDialogBase!!.dismiss()
            bottomSheetDialogBase = null
        }

        bottomSheetDialogBase = BottomSheetDialog.newInstance(ContextCompat.getColor(context, sheetColor))
        bottomSheetDialogBase!!.setTitle(title)
                .setBody(message)
                .setNegativeText(negativeText)
                .setPositiveText(positiveText)
                .setEditTextVisibility(if (showEditText) View.VISIBLE else View.GONE)
                .setEditText(editText)
                .setEditTextHint(editTextHint)
                .setTitleVisibility(titleVisibility)
                .setPositiveAlpha(positiveAlpha)
                .setPositiveClickListener(BottomSheetDialog.OnPositiveListener { onPositiveClick() })
                .setNegativeClickListener(BottomSheetDialog.OnNegativeListener { onNegativeClick() })
                .setCancelVisibility(if (hideNegativeButton) View.INVISIBLE else View.VISIBLE)
                .setProgressVisibility(if (showProgress) View.VISIBLE else View.GONE)
        bottomSheetDialogBase?.setDismissable(isDismissable)
        // Shown with an empty tag; retain-instance is set after show.
        bottomSheetDialogBase?.show(fragmentManager, "")
        bottomSheetDialogBase?.setRetainInstance(true)
    }

    /**
     * ENABLED and DISABLED both re-run checkPermission; a null or any other state is ignored.
     */
    private val bluetoothAdapterStateObserver = object : Observer<BLUETOOTH_ADAPTER_STATE> {
        override fun onChanged(state: BLUETOOTH_ADAPTER_STATE?) {
            when (state) {
                BLUETOOTH_ADAPTER_STATE.ENABLED -> {
                    checkPermission()
                }
                BLUETOOTH_ADAPTER_STATE.DISABLED -> {
                    checkPermission()
                }
                else -> {}
            }
        }
    }

    /**
     * Same rule as the Bluetooth observer, for GPS state.
     */
    private val gpsLocationStateObserver = object : Observer<GPS_LOCATION_STATE> {
        override fun onChanged(state: GPS_LOCATION_STATE?) {
            when (state) {
                GPS_LOCATION_STATE.ENABLED -> {
                    checkPermission()
                }
                GPS_LOCATION_STATE.DISABLED -> {
                    checkPermission()
                }
                else -> {}
            }
        }
    }

    /**
     * LOGOUT_REQUEST_CODE is used when opening the profile screen; REQUEST_LOCATION tags the
     * location permission request.
     */
    companion object {
        const val PROFILE_MAPPING_REQUEST_CODE = 100
        const val LOGIN_REQUEST_CODE = 200
        const val LOGOUT_REQUEST_CODE = 201
        const val REQUEST_LOCATION = 10
    }
}
