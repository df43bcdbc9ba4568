/*
 * Drives the home screen from HomeViewModel. initComponent wires the views, subscribes to the
 * model's LiveData and asks for profiles; each answer comes back through an observer that redraws
 * the list or moves the dialog flow on. A job runs from a sheet, to submit or confirm, to
 * showProgress and a view-model call, and ends in a profile list or a failure that renderProfiles
 * or handleFailure turn into closing the sheet or showing an error. DIALOG_TYPE, PROFILE_INDEX,
 * TEXT and nameError hold which sheet is up, which row it acts on and what was typed;
 * onSaveInstanceState saves them and restoreDialogs replays them.
 */
package com.daltanor.claire.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.claire.R
import com.daltanor.claire.constants.CREATE
import com.daltanor.claire.constants.DATA
import com.daltanor.claire.constants.DELETE
import com.daltanor.claire.constants.DIALOG
import com.daltanor.claire.constants.DUPLICATE
import com.daltanor.claire.constants.FEEDBAK1
import com.daltanor.claire.constants.FEEDBAK2
import com.daltanor.claire.constants.INDEX
import com.daltanor.claire.constants.IS_SHOWING_PROGRESS
import com.daltanor.claire.constants.MSG
import com.daltanor.claire.constants.NO_NET
import com.daltanor.claire.constants.PROFILE_NAME
import com.daltanor.claire.constants.RATING
import com.daltanor.claire.constants.RATING_ALREADY_ASKED
import com.daltanor.claire.constants.RECONNECTING
import com.daltanor.claire.constants.RENAME
import com.daltanor.claire.constants.RESET
import com.daltanor.claire.constants.SIGN_IN
import com.daltanor.claire.constants.SWITCH_CONTROLLER
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.platform.BaseActivity
import com.daltanor.claire.service.SyncService
import com.daltanor.claire.ui.detail.MultiProfileActivity
import com.daltanor.claire.ui.detail.ProfileDetailActivity
import com.daltanor.claire.ui.home.HomeViewModel.Companion.MODE_ADD_PROFILE
import com.daltanor.claire.ui.home.HomeViewModel.Companion.MODE_DUPLICATE_PROFILE
import com.daltanor.claire.ui.home.HomeViewModel.Companion.MODE_RENAME_PROFILE
import com.daltanor.claire.ui.pair.PairingActivity
import com.daltanor.claire.ui.permission.ReconnectionFragment
import com.daltanor.claire.util.ItemDecoration
import com.daltanor.claire.util.SingleClickListener
import com.tallavik.android.ui.base.IntentFactory

/**
 * Home screen: the controller's profiles (the active one and those on the controller marked), the battery
 * level, and the profile jobs: create, rename, duplicate, delete, assign, reset, switch controller, plus the
 * reconnection when the link drops and the sign-in prompt. Dialogs are the base's bottom sheet, one type
 * (constants/AppKeys) at a time, kept across a configuration change.
 */
class HomeActivity : BaseActivity(), ReconnectionFragment.onButtonClick {

    private lateinit var homeViewModel: HomeViewModel
    /**
     * Holds the rows the adapter draws. renderProfiles refills it in place, so the adapter and
     * selectedProfile read the latest list.
     */
    private val profiles = ArrayList<Profile>()
    private val adapter = ProfileAdapter()
    /**
     * Error text shown as the name sheet's message. It is cleared before each create, rename or
     * duplicate and set by onNameChecked when a name is refused.
     */
    private var nameError = ""
    /**
     * Login state seen at the last onResume. It starts false, so a signed-in user's first resume
     * counts as a change and runs checkUUID when online.
     */
    private var wasLoggedIn = false
    /**
     * True while the ReconnectionFragment is up, so reconnectIfIdle starts no reconnection behind
     * it; reconnect clears it.
     */
    private var isReconnectionShown = false

    /**
     * The profile the last menu action targeted. It is null when PROFILE_INDEX is -1 or past the
     * end after the list shrank, and then rename, duplicate and delete do nothing.
     */
    private val selectedProfile: Profile?
        get() = profiles.getOrNull(PROFILE_INDEX)

    // SyncService tells when a background sync changed the profiles
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver is registered in initComponent after homeViewModel is assigned, so the
            // model is set whenever this runs.
            if (intent.getBooleanExtra(SyncService.EVENT_SYNCED_PROFILES, false)) homeViewModel.profiles()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_home

    /**
     * Injects this activity, which fills viewModelFactory; initComponent reads that factory, so
     * injection must come first.
     */
    override fun initializeDagger(appComponent: Any) {
        this.appComponent.inject(this)
    }

    override fun initComponent(savedInstanceState: Bundle?) {
        // The !! makes a missing view fail at once with a NullPointerException.
        val recycler = findViewById<RecyclerView>(R.id.rvProfiles)!!
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(ItemDecoration(this, ContextCompat.getColor(this, R.color.colorWhite10), 1f))
        recycler.adapter = adapter
        findViewById<View>(R.id.btCreateProfile)!!.setOnClickListener {
            // A fresh create starts from an empty TEXT, so showHomeDialog falls back to the
            // new_profile string as the proposed name.
            TEXT = ""
            nameError = ""
            showHomeDialog(CREATE)
        }
        findViewById<View>(R.id.btResetProfiles)!!.setOnClickListener { showHomeDialog(RESET) }
        findViewById<View>(R.id.btSwitchController)!!.setOnClickListener { showHomeDialog(SWITCH_CONTROLLER) }
        findViewById<View>(R.id.ivAccount)!!.setOnClickListener { launchProfile() }
        findViewById<View>(R.id.ivInfo)!!.setOnClickListener { infoClick() }

        // Scoped to this activity, so the same HomeViewModel and its LiveData survive a rotation;
        // each new activity instance re-attaches the observers below.
        homeViewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
        homeViewModel.profiles.observe(this, Observer { renderProfiles(it) })
        homeViewModel.batteryLevelLiveData.observe(this, Observer {
            // A null level is shown as 0.
            findViewById<TextView>(R.id.tvBattery)!!.text = getString(R.string.home_battery_level, it ?: 0)
        })
        // Three name-check streams feed one handler; the type passed lets onNameChecked drop an
        // answer meant for a sheet that is no longer up.
        homeViewModel.isValidProfileName.observe(this, Observer { onNameChecked(CREATE, it == true) })
        homeViewModel.isRenameProfileValidName.observe(this, Observer { onNameChecked(RENAME, it == true) })
        homeViewModel.isdDuplicateProfileValidName.observe(this, Observer { onNameChecked(DUPLICATE, it == true) })
        // The suggested name arrives later and is used only while DIALOG_TYPE is still DUPLICATE,
        // as set by onProfileAction before asking; a late answer after the user moved on opens
        // nothing.
        homeViewModel.duplicatedName.observe(this, Observer {
            if (DIALOG_TYPE == DUPLICATE) {
                TEXT = it ?: ""
                showHomeDialog(DUPLICATE)
            }
        })
        homeViewModel.switchCompleted.observe(this, Observer {
            if (it == true) {
                // After a switch the pairing screen starts, and finish closes this screen.
                startActivity(Intent(this, PairingActivity::class.java))
                finish()
            }
        })
        homeViewModel.connectionState.observe(this, Observer {
            // Only DISCONNECTED reacts, and it goes through reconnectIfIdle, so a drop during a
            // switch or an open reconnection is ignored.
            if (it == CONNECTION_STATE.DISCONNECTED) reconnectIfIdle()
        })
        homeViewModel.failure.observe(this, Observer { handleFailure(it) })
        homeViewModel.isDataProcessingLiveData.observe(this, HomeActivityDataProcessingObserverClosure(this))
        // homeViewModel.onCreate is paired with homeViewModel.onDestroy in this activity's
        // onDestroy.
        homeViewModel.onCreate()
        homeViewModel.profiles()
        // The battery level is asked for only when a device is connected.
        if (homeViewModel.isDeviceConnected()) homeViewModel.getCurrentBattery()
        // Registered here and unregistered in onDestroy, so sync events reach this screen for its
        // whole life, even in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, IntentFilter(SyncService.EVENT_SYNCED))

        // A fresh start prompts sign-in when signed out. After a configuration change the saved
        // dialog comes back instead, so the prompt is not stacked on it.
        if (savedInstanceState == null) {
            if (!homeViewModel.isLoggedIn()) showHomeDialog(SIGN_IN)
        } else {
            restoreDialogs(savedInstanceState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Signed in (or out) meanwhile: fetch the account's profiles, or show the local ones
        val loggedIn = homeViewModel.isLoggedIn()
        // Only a change since the last resume acts, so coming back from another screen in the same
        // login state reloads nothing.
        if (loggedIn != wasLoggedIn) {
            wasLoggedIn = loggedIn
            // Signed out, the local profiles are reloaded. Signed in while offline, nothing runs,
            // and since wasLoggedIn is already updated, a later resume does nothing either until
            // the state changes again.
            if (!loggedIn) homeViewModel.profiles()
            else if (homeViewModel.isNetworkConnected()) homeViewModel.checkUUID()
        }
        checkDaysConnection()
    }

    override fun onDestroy() {
        // The receiver goes first, so no sync event calls into the view model after its onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver)
        homeViewModel.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // restoreDialogs reads these back with -1 and empty-string defaults.
        outState.putInt(DIALOG, DIALOG_TYPE)
        outState.putInt(INDEX, PROFILE_INDEX)
        outState.putString(DATA, TEXT)
        outState.putString(MSG, nameError)
        outState.putBoolean(IS_SHOWING_PROGRESS, isShowingProgress)
    }

    private fun restoreDialogs(state: Bundle) {
        // The retained sheet lost its listeners with the old activity: show it again from the saved type
        (supportFragmentManager.findFragmentByTag("") as? DialogFragment)?.dismissAllowingStateLoss()
        (supportFragmentManager.findFragmentByTag(ReconnectionFragment::class.java.name) as? ReconnectionFragment)?.let {
            // A reconnection fragment survived the change: marking it shown and pointing its
            // buttons at this new activity keeps reconnectIfIdle from opening a second one.
            isReconnectionShown = true
            it.setButtonClick(this)
        }
        DIALOG_TYPE = state.getInt(DIALOG, -1)
        PROFILE_INDEX = state.getInt(INDEX, -1)
        TEXT = state.getString(DATA) ?: ""
        nameError = state.getString(MSG) ?: ""
        // The order matters: a reconnection sheet wins, then a job in progress (shown with the
        // generic processing title, since the job's own title is not saved), then the saved type.
        // For example, DIALOG_TYPE CREATE with progress saved reopens the progress sheet, not the
        // name sheet, while the job's answer is still due.
        when {
            DIALOG_TYPE == RECONNECTING -> showReconnecting()
            state.getBoolean(IS_SHOWING_PROGRESS) -> showProgress(getString(R.string.data_sync_state_processing))
            DIALOG_TYPE != -1 -> showHomeDialog(DIALOG_TYPE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the detail screen reported a mapping change; a result with null data
        // skips it.
        if (requestCode == PROFILE_MAPPING_REQUEST_CODE &&
            data?.getBooleanExtra(ProfileDetailActivity.EXTRA_HAS_PROFILE_MAPPING_CHANGES, false) == true
        ) {
            homeViewModel.profiles()
        }
    }

    override fun permissionEnabled() {
        // After a permission grant, a disconnected device triggers the same guarded reconnection
        // as a dropped link.
        if (!homeViewModel.isDeviceConnected()) reconnectIfIdle()
    }

    override fun showFeedbackHere(): Boolean = true

    override fun showFeedbackDialog() = showHomeDialog(FEEDBAK1)

    override fun showAppRatingialog() {
        // The rating sheet is asked for once. After its positive button sets RATING_ALREADY_ASKED,
        // this path only closes the sheet.
        if (preferences.getBoolean(RATING_ALREADY_ASKED, false)) hideAndResetDialog() else showHomeDialog(RATING)
    }

    private fun renderProfiles(list: List<Profile>?) {
        // Clearing and refilling the same list keeps the adapter bound to one object; a null list
        // leaves the screen empty.
        profiles.clear()
        list?.let { profiles.addAll(it) }
        adapter.notifyDataSetChanged()
        // the profiles come back at the end of each job, and of a reconnection once the link is up
        if (isShowingProgress || (DIALOG_TYPE == RECONNECTING && homeViewModel.isDeviceConnected())) {
            hideAndResetDialog()
        }
        if (homeViewModel.isDeviceConnected()) checkIsFirstConnect()
    }

    private fun handleFailure(failure: Failure?) {
        // Null emissions are ignored.
        if (failure == null) return
        // During a reconnection a failure means the link did not come back. The progress sheet
        // closes and the ReconnectionFragment takes over; its buttons call reconnect or
        // addNewController here.
        if (DIALOG_TYPE == RECONNECTING) {
            hideAndResetDialog()
            showReconnection()
            return
        }
        hideAndResetDialog()
        // Any other failure closes whatever sheet or progress was up and shows one red error sheet
        // with only an OK button.
        showBottomSheetDialogBase(
            title = getString(R.string.somethingwentwrong),
            message = getString(R.string.somethingwentwrongmessage),
            positiveText = getString(R.string.home_ok),
            onPositiveClick = { hideAndResetDialog() },
            sheetColor = R.color.colorPersionRed,
            hideNegativeButton = true
        )
    }

    private fun showHomeDialog(type: Int) {
        // DIALOG_TYPE is set before the sheet shows, so observers and the saved state know which
        // sheet is up.
        DIALOG_TYPE = type
        when (type) {
            // Create proposes TEXT, or the new_profile string when TEXT is empty. Rename and
            // duplicate show TEXT as it is, set by onProfileAction or the duplicatedName observer.
            CREATE -> showNameDialog(
                getString(R.string.create_profile), TEXT.ifEmpty { getString(R.string.new_profile) },
                getString(R.string.home_create)
            )
            RENAME -> showNameDialog(getString(R.string.home_rename_profile), TEXT, getString(R.string.home_rename))
            DUPLICATE -> showNameDialog(getString(R.string.home_duplicate_profile), TEXT, getString(R.string.home_duplicate))
            DELETE -> showConfirmDialog(
                getString(R.string.home_delete_profile),
                getString(R.string.home_delete_profile_msg, selectedProfile?.displayName ?: ""),
                getString(R.string.home_delete)
            ) {
                // The target is read again on confirm; if PROFILE_INDEX no longer exists in the
                // list, nothing is deleted and no progress shows.
                selectedProfile?.let {
                    showProgress(getString(R.string.home_delete_profile))
                    homeViewModel.deleteProfile(it)
                }
            }
            RESET -> showConfirmDialog(
                getString(R.string.home_reset_profiles), getString(R.string.home_reset_profiles_msg),
                getString(R.string.home_reset)
            ) {
                showProgress(getString(R.string.home_reset_profiles))
                homeViewModel.resetProfiles()
            }
            SWITCH_CONTROLLER -> showConfirmDialog(
                getString(R.string.home_switch_controller), getString(R.string.home_switch_controller_msg),
                getString(R.string.home_switch)
            ) {
                showProgress(getString(R.string.home_switch_controller))
                homeViewModel.switchController()
            }
            // launchProfile is reached only online; offline the NO_NET notice replaces this sheet.
            SIGN_IN -> showConfirmDialog(
                getString(R.string.home_sign_in), getString(R.string.home_sign_in_msg),
                getString(R.string.home_sign_in), getString(R.string.home_later)
            ) {
                hideAndResetDialog()
                if (homeViewModel.isNetworkConnected()) launchProfile() else showHomeDialog(NO_NET)
            }
            // The empty negative text hides the second button, leaving only OK.
            NO_NET -> showConfirmDialog(
                getString(R.string.home_no_net), getString(R.string.home_no_net_msg), getString(R.string.home_ok), ""
            ) { hideAndResetDialog() }
            // The fifth argument is onNegative, so "Not really" leads to the send-feedback sheet,
            // while "Yes" (the trailing lambda) goes on to the rating prompt.
            FEEDBAK1 -> showConfirmDialog(
                getString(R.string.home_feedback), getString(R.string.home_feedback_msg),
                getString(R.string.home_yes), getString(R.string.home_not_really), { showHomeDialog(FEEDBAK2) }
            ) { showAppRatingialog() }
            FEEDBAK2 -> showConfirmDialog(
                getString(R.string.home_feedback), getString(R.string.home_feedback_send_msg),
                getString(R.string.home_send_feedback), getString(R.string.home_later)
            ) {
                hideAndResetDialog()
                startActivity(IntentFactory.CreateFeedbackIntent(this, IntentFactory.getLandingPageIntent(this)))
            }
            RATING -> showConfirmDialog(
                getString(R.string.home_rate), getString(R.string.home_rate_msg),
                getString(R.string.home_rate), getString(R.string.home_later)
            ) {
                hideAndResetDialog()
                // The flag is saved before leaving, so showAppRatingialog never offers this sheet
                // again.
                preferences.edit().putBoolean(RATING_ALREADY_ASKED, true).apply()
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
    }

    /**
     * negativeText and onNegative default to Cancel and closing the sheet; an empty negativeText
     * hides that button.
     */
    private fun showConfirmDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String = getString(R.string.cancel),
        onNegative: () -> Unit = { hideAndResetDialog() },
        onPositive: () -> Unit
    ) {
        showBottomSheetDialogBase(
            title = title, message = message, positiveText = positiveText, negativeText = negativeText,
            onPositiveClick = onPositive, onNegativeClick = onNegative, sheetColor = R.color.colorAccent,
            hideNegativeButton = negativeText.isEmpty()
        )
    }

    private fun showNameDialog(title: String, name: String, positiveText: String) {
        // The type is captured now, so the submit callback keeps it even if DIALOG_TYPE changes
        // before the button is pressed.
        val type = DIALOG_TYPE
        showBottomSheetDialogBase(
            title = title, message = nameError, editText = name,
            editTextHint = getString(R.string.home_profile_name_hint), positiveText = positiveText,
            negativeText = getString(R.string.cancel), onPositiveClick = { submitName(type) },
            onNegativeClick = { hideAndResetDialog() }, sheetColor = R.color.colorAccent, showEditText = true
        )
    }

    private fun showProgress(title: String) {
        // isShowingProgress tells renderProfiles to close this sheet when the profiles come back,
        // and it is saved across configuration changes.
        isShowingProgress = true
        showBottomSheetDialogBase(
            title = title, message = getString(R.string.this_might_few_seconds), positiveText = "",
            onPositiveClick = {}, sheetColor = R.color.colorAccent, showProgress = true, hideNegativeButton = true
        )
        // With the positive button hidden as well, the sheet offers no button; it waits for
        // renderProfiles or handleFailure to close it.
        bottomSheetDialogBase?.setPositiveVisibility(View.GONE)
    }

    // A name from the create / rename / duplicate sheet (the sheet keeps it to its maxByte), checked against
    // the profiles in Room by CheckProfileName, which refuses a blank or taken one
    private fun submitName(type: Int) {
        // With no sheet there is nothing to submit: a null bottomSheetDialogBase returns before
        // anything changes.
        val name = bottomSheetDialogBase?.editTxt ?: return
        // TEXT keeps the typed name for onNameChecked and for showing the sheet again with the
        // same text if the name is refused.
        TEXT = name
        // Create, or any other type, is checked as MODE_ADD_PROFILE.
        val mode = when (type) {
            RENAME -> MODE_RENAME_PROFILE
            DUPLICATE -> MODE_DUPLICATE_PROFILE
            else -> MODE_ADD_PROFILE
        }
        homeViewModel.checkProfileName(mode, name)
    }

    private fun onNameChecked(type: Int, isValid: Boolean) {
        // Answers for another sheet are dropped, since all three checks share this handler.
        if (DIALOG_TYPE != type) return
        if (!isValid) {
            // Blank text is refused as empty, anything else as taken. For example, "  " gives
            // home_name_empty, and the sheet reopens with TEXT and that message.
            nameError = getString(if (TEXT.isBlank()) R.string.home_name_empty else R.string.home_name_taken)
            showHomeDialog(type)
            return
        }
        nameError = ""
        when (type) {
            CREATE -> {
                showProgress(getString(R.string.create_profile))
                homeViewModel.createProfile(TEXT)
            }
            // Rename and duplicate act on selectedProfile; without one, no job starts.
            RENAME -> selectedProfile?.let {
                showProgress(getString(R.string.home_rename_profile))
                homeViewModel.renameProfile(it, TEXT)
            }
            DUPLICATE -> selectedProfile?.let {
                showProgress(getString(R.string.home_duplicate_profile))
                homeViewModel.duplicateProfile(it, TEXT)
            }
        }
    }

    private fun openProfile(index: Int) {
        // adapterPosition can be RecyclerView.NO_POSITION (-1) during a layout change; getOrNull
        // then gives null and the tap is ignored.
        val profile = profiles.getOrNull(index) ?: return
        // The profile is passed by display name; the result comes back to onActivityResult under
        // PROFILE_MAPPING_REQUEST_CODE.
        startActivityForResult(
            Intent(this, MultiProfileActivity::class.java).putExtra(PROFILE_NAME, profile.displayName),
            PROFILE_MAPPING_REQUEST_CODE
        )
    }

    private fun showProfileMenu(anchor: View, index: Int) {
        val profile = profiles.getOrNull(index) ?: return
        PopupMenu(this, anchor).apply {
            // Menu item ids reuse the dialog constants RENAME, DUPLICATE and DELETE, plus ASSIGN,
            // so onProfileAction can switch on them directly.
            menu.add(Menu.NONE, RENAME, Menu.NONE, R.string.home_rename)
            menu.add(Menu.NONE, DUPLICATE, Menu.NONE, R.string.home_duplicate)
            // Assign and delete are offered only for profiles that are not assigned.
            if (!profile.isAssigned) {
                menu.add(Menu.NONE, ASSIGN, Menu.NONE, R.string.home_assign)
                menu.add(Menu.NONE, DELETE, Menu.NONE, R.string.home_delete)
            }
            setOnMenuItemClickListener { item ->
                onProfileAction(item.itemId, index)
                true
            }
            show()
        }
    }

    private fun onProfileAction(action: Int, index: Int) {
        val profile = profiles.getOrNull(index) ?: return
        // PROFILE_INDEX is set before any sheet, so selectedProfile points at this row in the
        // sheet's callbacks and after a rotation.
        PROFILE_INDEX = index
        nameError = ""
        when (action) {
            RENAME -> {
                TEXT = profile.displayName
                showHomeDialog(RENAME)
            }
            DUPLICATE -> {
                // DUPLICATE is set by hand because no sheet opens yet; the duplicatedName observer
                // opens it once the suggested name arrives.
                DIALOG_TYPE = DUPLICATE
                homeViewModel.getDuplicateProfileName(profile.displayName)
            }
            DELETE -> showHomeDialog(DELETE)
            // The profile takes the memory slot of the active one on the controller
            ASSIGN -> (profiles.firstOrNull { it.isActive } ?: profiles.firstOrNull { it.isAssigned })?.let {
                showProgress(getString(R.string.home_assign))
                homeViewModel.assignProfile(profile, it)
            }
        }
    }

    private fun reconnectIfIdle() {
        // Skips while a reconnection runs, while the switch sheet or its job is up, or while the
        // ReconnectionFragment is shown, so link drops and permission grants do not stack sheets.
        if (DIALOG_TYPE != RECONNECTING && DIALOG_TYPE != SWITCH_CONTROLLER && !isReconnectionShown) reconnect()
    }

    override fun reconnect() {
        // Also called from the ReconnectionFragment's button; clearing the flag lets a later
        // failure show the fragment again.
        isReconnectionShown = false
        DIALOG_TYPE = RECONNECTING
        showReconnecting()
        homeViewModel.reconnectDevice()
    }

    private fun showReconnecting() {
        // Cancel stops the attempt in the view model, closes this sheet and falls back to the
        // ReconnectionFragment.
        showBottomSheetDialogBase(
            title = getString(R.string.connecting), message = getString(R.string.this_might_few_seconds),
            positiveText = "", negativeText = getString(R.string.cancel), onPositiveClick = {},
            onNegativeClick = {
                homeViewModel.cancelConnection()
                hideAndResetDialog()
                showReconnection()
            },
            sheetColor = R.color.colorAccent, showProgress = true
        )
        bottomSheetDialogBase?.setPositiveVisibility(View.GONE)
    }

    private fun showReconnection() {
        isReconnectionShown = true
        // Tagged with the class name so restoreDialogs can find it after a configuration change.
        ReconnectionFragment.newInstance().also { it.setButtonClick(this) }
            .show(supportFragmentManager, ReconnectionFragment::class.java.name)
    }

    /**
     * The fragment's add-controller button leads to the same switch confirmation as
     * btSwitchController.
     */
    override fun addNewController() = showHomeDialog(SWITCH_CONTROLLER)

    /**
     * An inner class, so it reads the activity's profiles list and calls its openProfile and
     * showProfileMenu.
     */
    private inner class ProfileAdapter : RecyclerView.Adapter<ProfileAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false))

        override fun getItemCount(): Int = profiles.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val profile = profiles[position]
            holder.name.text = profile.displayName
            // Active is checked first, so an active profile shows the active label whatever its
            // slot; an unassigned profile shows no label.
            holder.state.text = when {
                profile.isActive -> getString(R.string.home_profile_active)
                profile.isAssigned -> getString(R.string.home_profile_slot, profile.memorySlotIndex)
                else -> ""
            }
            holder.itemView.isSelected = profile.isActive
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById<TextView>(R.id.tvProfileName)!!
            val state: TextView = view.findViewById<TextView>(R.id.tvProfileState)!!

            init {
                // adapterPosition is read at click time, not bind time, so a row keeps pointing at
                // the right profile after the list changes.
                view.setOnClickListener(SingleClickListener { openProfile(adapterPosition) })
                view.findViewById<View>(R.id.ivProfileMenu)!!.setOnClickListener { showProfileMenu(it, adapterPosition) }
            }
        }
    }

    companion object {
        /**
         * Menu id for the assign action; it must differ from RENAME, DUPLICATE and DELETE, which
         * share the same menu and switch.
         */
        private const val ASSIGN = 100
    }
}
