/*
 * Shows and edits the game-mode settings of one named profile: four remappable button slots and
 * two sensitivity sliders, one for the sticks and one for the clutch triggers. Data arrives in a
 * chain. onResume calls getController, the controller observer calls getActiveProfileByName, the
 * profiles observer takes the first profile and calls getGameButton, and the game-button observer
 * fills keymap and draws the slot images. keymap and currentProfile are the state shared by the
 * slot taps, the slider listeners and the remap dialog callback. Edits go back through
 * ProfileDetailViewModel, and a disconnect or connection failure closes the host activity.
 */
package com.daltanor.claire.ui.detail

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.daltanor.claire.R
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.extension.setSingleOnClickListener
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.model.game.GameButton
import com.daltanor.claire.core.model.game.GameEnumButton
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import com.daltanor.claire.core.platform.BaseFragment
import com.daltanor.claire.views.BubbleSeekBar
import timber.log.Timber

/**
 * Implements RemapListener so the RemapPubG dialog can report the chosen function through onClick
 * and ask to be closed through dismissFragment.
 */
class PubGFragment : BaseFragment(), RemapFragment.RemapListener {

    /**
     * Built in onCreate. setUserVisibleHint checks isInitialized because it can be called before
     * onCreate has run.
     */
    internal lateinit var profileDetailViewModel: ProfileDetailViewModel
    private var remapFragment: RemapPubG? = null
    private var controller: Controller? = null
    /**
     * Set to the first entry of the latest non-empty profile list. The slider listeners change its
     * profileInfo in place and then send the whole profile to the view model. It is null until the
     * first list arrives, so every reader guards with ?.let or a null-safe call.
     */
    private var currentProfile: Profile? = null
    /**
     * Holds the function id currently assigned to each of the four slot images, keyed by the
     * ImageView itself. It is empty until the game-button observer runs, so a slot tap does
     * nothing before then. The clutch logic tests it for the values 54, 55 and 56.
     */
    private var keymap: HashMap<ImageView, Int> = HashMap()
    /**
     * Holds the slot image tapped last. onClick writes the chosen function to this slot, and its
     * view id is saved so the target survives recreation.
     */
    private var ivSelectedButton: ImageView? = null
    /**
     * These three fields record the open remap dialog's state for onSaveInstanceState. imageID
     * stays -1 until a dialog has been shown.
     */
    private var isRemapShowing = false
    private var stringTitle = ""
    private var imageID: Int = -1

    /**
     * Each controller emission starts a new profile lookup, using the name given to newInstance.
     * arguments!! throws if the fragment was created without arguments.
     */
    private val controllerObserver = Observer<Controller> { controller ->
        this@PubGFragment.controller = controller
        profileDetailViewModel.getActiveProfileByName(arguments!!.getString("PROFILENAME"))
    }

    /**
     * Null or empty lists are ignored, so the previously loaded profile stays in place.
     */
    private val profilesObserver = Observer<List<Profile>> { profiles ->
        if (profiles != null && profiles.isNotEmpty()) {
            currentProfile = profiles[0]
            // The button mapping for this profile comes back through gameButtonObserver.
            profileDetailViewModel.getGameButton(currentProfile!!.displayName)
            // The listeners are registered again on every profile load. They read currentProfile
            // when an event fires, not when they are registered.
            setupListener()
            // Sets both sliders from the stored values of whichever side radio is checked at this
            // moment.
            loadUI()
        }
    }

    private val gameButtonObserver = Observer<GameButton> { gameButton ->
        if (gameButton != null) {
            // Order matters here: loadGameButtonUI fills keymap before checkClutchVisibility reads
            // it.
            loadGameButtonUI(gameButton)
            checkClutchVisibility()
        }
    }

    private fun loadUI() {

        // Nothing is drawn when the profile has no profileInfo.
        currentProfile?.profileInfo?.let { profileInfo ->
            setStickValue(profileInfo.gameLeftStickSensitivity, profileInfo.gameRightStickSensitivity)
            setClutchValue(profileInfo.gameLeftSensitivity, profileInfo.gameRightSensitivity)
        }

    }

    private val connectionStateObserver = Observer<CONNECTION_STATE> { connectionState ->
        if (connectionState == null) {
            Timber.i("Connection is null")
        } else {
            when (connectionState) {
                CONNECTION_STATE.CONNECTING -> Timber.i("Connecting...")
                CONNECTION_STATE.CONNECTED -> Timber.i("Connected")
                // A lost connection closes the whole host activity, not just this fragment.
                CONNECTION_STATE.DISCONNECTED -> {
                    activity?.finish()
                }
                else -> {
                }
            }
        }
    }

    private val failureObserver = Observer<Failure> { failure ->
        Timber.i("Failure: $failure.toString()")
        // Only a connection failure closes the activity. Any other failure is only logged.
        if (failure is Failure.ConnectionFailed) {
           activity?.finish()
        }
    }

    companion object {
        /**
         * Stores the profile name under PROFILENAME. The profile lookup and the intent that opens
         * the control screen both read it back from arguments.
         */
        fun newInstance(name: String): PubGFragment {
            val pubGFragment = PubGFragment()
            val bundle = Bundle()
            bundle.putString("PROFILENAME", name)
            pubGFragment.arguments = bundle
            // retainInstance keeps this fragment object across configuration changes, while its
            // views are still rebuilt.
            pubGFragment.retainInstance =
                true
            return pubGFragment
        }
    }

    override fun layoutId(): Int = R.layout.fragment_pubg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view model is built from viewModelFactory on the next line.
        appComponent.inject(this)
        profileDetailViewModel = ViewModelProviders.of(this@PubGFragment, viewModelFactory)
                .get(ProfileDetailViewModel::class.java)
        profileDetailViewModel.run {
            // The view model's own onCreate runs before any observer is attached. The matching
            // onDestroy call sits in this fragment's onDestroy.
            onCreate()
            // All five observers are bound to the fragment's lifecycle rather than the view's, and
            // they are registered once per fragment instance.
            controller.observe(this@PubGFragment, controllerObserver)
            profiles.observe(this@PubGFragment, profilesObserver)
            gameButton.observe(this@PubGFragment, gameButtonObserver)
            connectionState.observe(this@PubGFragment, connectionStateObserver)
            failure.observe(this@PubGFragment, failureObserver)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Static text, colours and section visibility are set before the listeners, and before any
        // profile data has arrived.
        setupPubgUI()
        setupListener()
        // Opens the control screen for the same profile name.
        requireView().findViewById<AppCompatButton>(R.id.btControl).setSingleOnClickListener {
            val intent = Intent(activity, PubGControlActivity::class.java)
            intent.putExtra("PROFILENAME", arguments!!.getString("PROFILENAME"))
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the controller, profile and buttons chain on every resume, for example after
        // returning from the control screen.
        getController()
    }

    /**
     * Show clutch UI control based on the function ids mapped in keymap
     */
    private fun checkClutchVisibility() {
        // 55 alone shows only the left clutch, 56 alone only the right one; any other mix shows both
        if (keymap.containsValue(56)
                && keymap.containsValue(55)){
            // When both 55 and 56 are present, both radios are shown and the side already checked
            // stays checked. Example: if the left radio is checked, this calls showDualClutch(1).
            showDualClutch(if (requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).isChecked) 1 else 2)
        }else if(keymap.containsValue(55)
                && !keymap.containsValue(56)
                && !keymap.containsValue(54)){
            // When 55 is present without 56 and without 54, only the left radio is shown. Example:
            // keymap values {55, 0, 0, 0} reach this branch.
            showLeftClutch()
        }else if(!keymap.containsValue(55)
                && keymap.containsValue(56)
                && !keymap.containsValue(54)){
            // The mirror case: 56 without 55 and without 54 shows only the right radio.
            showRightClutch()
        }else if (keymap.containsValue(55)
                && keymap.containsValue(54)){
            // 54 together with 55 or with 56 falls into these dual branches. So does the final
            // else, which also covers a keymap holding none of the three values.
            showDualClutch(if (requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).isChecked) 1 else 2)
        }else if (keymap.containsValue(56)
                && keymap.containsValue(54)){
            showDualClutch(if (requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).isChecked) 1 else 2)
        } else {
            showDualClutch(if (requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).isChecked) 1 else 2)
        }
    }

    /**
     * Show clutch for right control
     */
    private fun showRightClutch() {
        // Hides the left radio and gives the right one the single full background. Checking it
        // fires the right trigger listener, which sets the clutch slider to 0 to 36 and loads the
        // stored right value.
        requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).visibility = View.GONE
        val rbRight = requireView().findViewById<RadioButton>(R.id.rbRightTrigger)
        rbRight.visibility = View.VISIBLE
        rbRight.background = ContextCompat.getDrawable(rbRight.context, R.drawable.rb_background)
        rbRight.isChecked = true
    }

    /**
     * Show clutch for only left control
     */
    private fun showLeftClutch() {
        // Setting isChecked fires the left trigger listener from setupListener. That listener
        // switches the clutch slider to 1 to 99 and loads gameLeftSensitivity.
        requireView().findViewById<RadioButton>(R.id.rbRightTrigger).visibility = View.GONE
        requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).visibility = View.VISIBLE
        val rbLeft = requireView().findViewById<RadioButton>(R.id.rbLeftTrigger)
        rbLeft.isChecked = true
        rbLeft.background = ContextCompat.getDrawable(rbLeft.context, R.drawable.rb_background)
        requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).isChecked = true
    }

    /**
     * Show clutch for both left and right control
     */
    private fun showDualClutch(side: Int) {
        // Shows both radios with the left and right rounded backgrounds. A side of 1 checks the
        // left radio; any other value checks the right one.
        requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).visibility = View.VISIBLE
        requireView().findViewById<RadioButton>(R.id.rbRightTrigger).visibility = View.VISIBLE
        requireView().findViewById<RadioButton>(R.id.rbRightTrigger).background = ContextCompat.getDrawable(requireContext(), R.drawable.rb_right_rounded)
        requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).background = ContextCompat.getDrawable(requireContext(), R.drawable.rb_left_round)
        if (side == 1) {
            requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).isChecked = true
        } else {
            requireView().findViewById<RadioButton>(R.id.rbRightTrigger).isChecked = true
        }
    }

    private fun getController() {
        // Only forwards to the view model. The controller result arrives through
        // controllerObserver.
        profileDetailViewModel.getController()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases what the view model set up in its onCreate call.
        profileDetailViewModel.onDestroy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Called when this page becomes visible in a pager. The isInitialized check covers calls
        // that arrive before onCreate has built the view model.
        if (isVisibleToUser && ::profileDetailViewModel.isInitialized) {
            getController()
        }
    }

    /**
     * Registers the radio and slider listeners and the four slot taps. It runs once from
     * onViewCreated and again on every profile load; each later call replaces the earlier radio
     * and slider listeners.
     */
    private fun setupListener() {
        // The left stick uses the 1 to 99 scale and the right stick uses 0 to 36. Stored values
        // are snapped with roundValue or roundValue36 before display. Example: a stored left value
        // of 30 shows as 34.
        requireView().findViewById<RadioButton>(R.id.rbLeft).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setmMin(1)
                requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setMax(99)
                requireView().findViewById<RadioButton>(R.id.rbLeft).typeface = Typeface.DEFAULT_BOLD
                requireView().findViewById<RadioButton>(R.id.rbRight).typeface = Typeface.DEFAULT
                currentProfile?.profileInfo?.let {
                    requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setProgress(roundValue(it.gameLeftStickSensitivity).toFloat())
                }
            }
        }
        requireView().findViewById<RadioButton>(R.id.rbRight).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setmMin(0)
                requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setMax(36)
                requireView().findViewById<RadioButton>(R.id.rbLeft).typeface = Typeface.DEFAULT
                requireView().findViewById<RadioButton>(R.id.rbRight).typeface = Typeface.DEFAULT_BOLD
                currentProfile?.profileInfo?.let {
                    requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setProgress(roundValue36(it.gameRightStickSensitivity).toFloat())
                }
            }
        }
        // Same pattern for the clutch slider: the left trigger uses 1 to 99 with roundValue, and
        // the right trigger uses 0 to 36 with roundValue36.
        requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setmMin(1)
                requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setMax(99)
                requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).typeface = Typeface.DEFAULT_BOLD
                requireView().findViewById<RadioButton>(R.id.rbRightTrigger).typeface = Typeface.DEFAULT
                currentProfile?.profileInfo?.let {
                    requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setProgress(roundValue(it.gameLeftSensitivity).toFloat())
                }
            }
        }
        requireView().findViewById<RadioButton>(R.id.rbRightTrigger).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setmMin(0)
                requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setMax(36)
                requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).typeface = Typeface.DEFAULT
                requireView().findViewById<RadioButton>(R.id.rbRightTrigger).typeface = Typeface.DEFAULT_BOLD
                currentProfile?.profileInfo?.let {
                    requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setProgress(roundValue36(it.gameRightSensitivity).toFloat())
                }
            }
        }
        // The listener object is assigned as a property, so each setupListener call replaces the
        // previous one.
        requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                Timber.d("Sensitivity clutch - onProgressChanged: $progress")
            }

            // Only the value at finger release is saved. Intermediate progress is just logged.
            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                // A release at 0 is stored as 1, so a saved value is never 0. On the 0 to 36 right
                // scale, this turns a chosen 0 into 1.
                val newProgress = if (progress == 0) {
                    progress + 1
                } else {
                    progress
                }
                // The left stick radio's checked state decides which stick field is written.
                requireView().findViewById<RadioButton>(R.id.rbLeft)?.let {
                    currentProfile?.profileInfo?.let { profileInfo ->
                        if (it.isChecked) {
                            // An unchanged value skips the write. On a change, profileInfo is
                            // updated in place and the whole profile is sent with its placement.
                            if (validateChanges(profileInfo.gameLeftStickSensitivity, newProgress)) {
                                profileInfo.gameLeftStickSensitivity = newProgress
                                profileDetailViewModel.setGameStickSensitivity(currentProfile!!, PLACEMENT.LEFT)
                            }
                        } else {
                            if (validateChanges(profileInfo.gameRightStickSensitivity, newProgress)) {
                                profileInfo.gameRightStickSensitivity = newProgress
                                profileDetailViewModel.setGameStickSensitivity(currentProfile!!, PLACEMENT.RIGHT)
                            }
                        }
                    }
                }
            }

            // Left empty; saving is handled entirely in getProgressOnActionUp.
            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }
        }
        // Mirrors the stick slider listener, with the same zero-to-one rule on release.
        requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                Timber.d("Sensitivity clutch - onProgressChanged: $progress")
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                val newProgress = if (progress == 0) {
                    progress + 1
                } else {
                    progress
                }
                // The left trigger radio decides whether gameLeftSensitivity or
                // gameRightSensitivity is written.
                requireView().findViewById<RadioButton>(R.id.rbLeftTrigger)?.let {
                    currentProfile?.profileInfo?.let { profileInfo ->
                        if (it.isChecked) {
                            if (validateChanges(profileInfo.gameLeftSensitivity, newProgress)) {
                                profileInfo.gameLeftSensitivity = newProgress
                                profileDetailViewModel.setGameClutchSensitivity(currentProfile!!, PLACEMENT.LEFT)
                            }
                        } else {
                            if (validateChanges(profileInfo.gameRightSensitivity, newProgress)) {
                                profileInfo.gameRightSensitivity = newProgress
                                profileDetailViewModel.setGameClutchSensitivity(currentProfile!!, PLACEMENT.RIGHT)
                            }
                        }
                    }
                }
            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {

            }
        }

        // ivSelectedButton is set before the keymap lookup. If keymap has no entry for this image
        // yet, the tap returns without opening the dialog.
        requireView().findViewById<AppCompatImageView>(R.id.ivTopLeft).setSingleOnClickListener {
            ivSelectedButton = it as ImageView
            // The dialog receives the slot's title and the function id currently assigned to that
            // slot.
            showRemapFragment(getString(R.string.m1), keymap[ivSelectedButton!!] ?: return@setSingleOnClickListener)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivTopRight).setSingleOnClickListener {
            ivSelectedButton = it as ImageView
            showRemapFragment(getString(R.string.m2), keymap[ivSelectedButton!!] ?: return@setSingleOnClickListener)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivBottomLeft).setSingleOnClickListener {
            ivSelectedButton = it as ImageView
            showRemapFragment(getString(R.string.m3), keymap[ivSelectedButton!!] ?: return@setSingleOnClickListener)
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivBottomRight).setSingleOnClickListener {
            ivSelectedButton = it as ImageView
            showRemapFragment(getString(R.string.m4), keymap[ivSelectedButton!!] ?: return@setSingleOnClickListener)
        }
    }

    /**
     * Returns true only when both values are non-null and differ. A true result also calls
     * setHasProfileMappingChanges(true).
     */
    private fun validateChanges(value1: Any?, value2: Any?): Boolean {
        return if (value1 != null && value2 != null && value1 != value2) {
            setHasProfileMappingChanges(true)
            true
        } else {
            false
        }
    }

    /**
     * Configures the stick slider for whichever side radio is checked, then shows that side's
     * stored value snapped to its scale.
     */
    private fun setStickValue(leftFocusValue: Int, rightFocusValue: Int) {
        Timber.d("setStickValue - Left Focus: $leftFocusValue | Right Focus: $rightFocusValue")
        if (requireView().findViewById<RadioButton>(R.id.rbLeft).isChecked) {
            requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setmMin(1)
            requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setMax(99)
            requireView().findViewById<RadioButton>(R.id.rbLeft).typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<RadioButton>(R.id.rbRight).typeface = Typeface.DEFAULT
            val itemRounded = roundValue(leftFocusValue)
            requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setProgress(itemRounded.toFloat())
            // A stored value of 0 or below is forced to show 1. On the left scale roundValue
            // already returns 1 for such a value.
            if (leftFocusValue <= 0){
                requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setProgress(1.0f)
            }
            Timber.d("setStickValue NEW VALUE - Left Focus: $itemRounded")
        } else {
            requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setmMin(0)
            requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setMax(36)
            requireView().findViewById<RadioButton>(R.id.rbLeft).typeface = Typeface.DEFAULT
            requireView().findViewById<RadioButton>(R.id.rbRight).typeface = Typeface.DEFAULT_BOLD
            val itemRounded36 = roundValue36(rightFocusValue)
            requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setProgress(itemRounded36.toFloat())
            // On the right scale roundValue36 returns 0 for a value of 0 or below, so this
            // override moves the display to 1.
            if (rightFocusValue <= 0){
                requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setProgress(1.0f)
            }
            Timber.d("setStickValue NEW VALUE - Right Focus: $itemRounded36")
        }
    }

    /**
     * Works like setStickValue, but drives the clutch slider and follows the trigger radios.
     */
    private fun setClutchValue(leftFocusValue: Int, rightFocusValue: Int) {
        Timber.d("setClutchValue- Left Focus: $leftFocusValue right Focus: $rightFocusValue")
        if (requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).isChecked) {
            requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setmMin(1)
            requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setMax(99)
            requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<RadioButton>(R.id.rbRightTrigger).typeface = Typeface.DEFAULT
            val itemRounded = roundValue(leftFocusValue)
            requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setProgress(itemRounded.toFloat())
            if (leftFocusValue <= 0){
                requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setProgress(1.0f)
            }
            Timber.d("setStickValue NEW VALUE - Left Focus: $itemRounded")
        } else {
            requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setmMin(0)
            requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setMax(36)
            requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).typeface = Typeface.DEFAULT
            requireView().findViewById<RadioButton>(R.id.rbRightTrigger).typeface = Typeface.DEFAULT_BOLD
            val itemRounded36 = roundValue36(rightFocusValue)
            requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setProgress(itemRounded36.toFloat())
            if (rightFocusValue <= 0) {
                requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setProgress(1.0f)
            }
            Timber.d("setStickValue NEW VALUE - Right Focus: $itemRounded36")
        }
    }

    /**
     * Fills keymap from m1 to m4 and draws each slot image, using the slot's ImageView as the map
     * key.
     */
    private fun loadGameButtonUI(gameButton: GameButton) {
        updateRemapUI(requireView().findViewById(R.id.ivTopLeft), gameButton.m1)
        keymap[requireView().findViewById(R.id.ivTopLeft)] = gameButton.m1
        updateRemapUI(requireView().findViewById(R.id.ivTopRight), gameButton.m2)
        keymap[requireView().findViewById(R.id.ivTopRight)] = gameButton.m2
        updateRemapUI(requireView().findViewById(R.id.ivBottomLeft), gameButton.m3)
        keymap[requireView().findViewById(R.id.ivBottomLeft)] = gameButton.m3
        updateRemapUI(requireView().findViewById(R.id.ivBottomRight), gameButton.m4)
        keymap[requireView().findViewById(R.id.ivBottomRight)] = gameButton.m4
        // Shows the clutch sensitivity panel when any slot holds 54, 55 or 56, and hides it
        // otherwise. onClick repeats this test after each remap.
        if (keymap.containsValue(56)
                || keymap.containsValue(55)
                || keymap.containsValue(54)) {
            requireView().findViewById<ConstraintLayout>(R.id.clClutchSensitivity).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clClutchSensitivity).visibility = View.GONE
        }
    }

    /**
     * A value of 0 draws the position-specific unassigned icon with a yellow tint. The four listed
     * functions draw their own icon and clear the tint. Any other value leaves the image as it is.
     */
    private fun updateRemapUI(ivButton: ImageView?, value: Int) {
        when (value) {
            0 -> {
                when (ivButton) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivTopLeft) -> {
                        setSelectedButtonImage(ivButton, R.drawable.ic_unassign_top_left)
                        requireView().findViewById<AppCompatImageView>(R.id.ivTopLeft).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))
                    }
                    requireView().findViewById<AppCompatImageView>(R.id.ivTopRight) -> {
                        setSelectedButtonImage(ivButton, R.drawable.ic_unassign_top_right)
                        requireView().findViewById<AppCompatImageView>(R.id.ivTopRight).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))
                    }
                    requireView().findViewById<AppCompatImageView>(R.id.ivBottomLeft) -> {
                        setSelectedButtonImage(ivButton, R.drawable.ic_unassign_bottom_left)
                        requireView().findViewById<AppCompatImageView>(R.id.ivBottomLeft).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))
                    }
                    requireView().findViewById<AppCompatImageView>(R.id.ivBottomRight) -> {
                        setSelectedButtonImage(ivButton, R.drawable.ic_unassign_bottom_right)
                        requireView().findViewById<AppCompatImageView>(R.id.ivBottomRight).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))
                    }
                }
            }
            // Clearing imageTintList removes any yellow tint left from an unassigned state.
            GameEnumButtonFunc.CLUTCH_LEFT_ANALOG_STICK.funcId -> {
                setSelectedButtonImage(ivButton, R.drawable.ic_left_clutch)
                ivButton?.imageTintList = null
            }
            GameEnumButtonFunc.CLUTCH_RIGHT_ANALOG_STICK.funcId -> {
                setSelectedButtonImage(ivButton, R.drawable.ic_right_clutch)
                ivButton?.imageTintList = null
            }
            GameEnumButtonFunc.CLUTCH_DUAL.funcId -> {
                setSelectedButtonImage(ivButton, R.drawable.ic_dual_clutch)
                ivButton?.imageTintList = null
            }
            GameEnumButtonFunc.HYPER_SHIFT.funcId -> {
                setSelectedButtonImage(ivButton, R.drawable.ic_shift)
                ivButton?.imageTintList = null
            }
        }
    }

    /**
     * A null ivButton makes this a no-op.
     */
    private fun setSelectedButtonImage(ivButton: ImageView?, drawableRes: Int) {
        ivButton?.setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableRes))
    }

    /**
     * Records the title, the current function and the showing flag so that state can be saved and
     * the dialog reopened after recreation.
     */
    private fun showRemapFragment(title: String, selectedOption: Int) {
        stringTitle = title
        imageID = selectedOption
        isRemapShowing = true
        remapFragment = RemapPubG.newInstance(title, selectedOption)
        // The dialog is hosted in childFragmentManager and reports back to this fragment through
        // onClick and dismissFragment.
        remapFragment?.setListener(this)
        remapFragment?.show(childFragmentManager, RemapPubG::class.java.name)
    }

    /**
     * selected_id is written only when a slot has been tapped. The restore side treats its absence
     * as -1.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_showing_dialog", isRemapShowing)
        outState.putString("title", stringTitle)
        outState.putInt("data", imageID)
        ivSelectedButton?.let {
            outState.putInt("selected_id", it.id)
        }
    }

    /**
     * Restores the dialog state and the tapped slot after recreation. If the dialog was showing,
     * it is reopened with the saved title and function id. This runs after onViewCreated, so
     * looking up the saved view id can find the slot image.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            isRemapShowing = savedInstanceState.getBoolean("is_showing_dialog", false)
            stringTitle = savedInstanceState.getString("title")
            imageID = savedInstanceState.getInt("data", -1)
            // An id of -1 means no slot was tapped before the save.
            if (savedInstanceState.getInt("selected_id", -1) != -1){
                ivSelectedButton = view?.findViewById(savedInstanceState.getInt("selected_id", -1))
            }
        }
        if (isRemapShowing) {
            showRemapFragment(stringTitle, imageID)
        }
    }

    /**
     * Adapts the shared layout to this game. It applies yellow slider colours and game-specific
     * text, hides the game and shortcut sections, and shows the control section.
     */
    private fun setupPubgUI() {
        requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setSecondTrackColor(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))
        requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setSecondTrackColor(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))
        requireView().findViewById<BubbleSeekBar>(R.id.triggerClutch).setThumbColor(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))
        requireView().findViewById<BubbleSeekBar>(R.id.sensitivitySticks).setThumbColor(ContextCompat.getColor(requireContext(), R.color.colorChromYellow))

        requireView().findViewById<AppCompatTextView>(R.id.tvKeyMapping).text = getString(R.string.mkey_assign)
        requireView().findViewById<AppCompatTextView>(R.id.tvKeyMapMsg)?.let {
            it.text = getString(R.string.keymap_msg_pubg)
        }
        requireView().findViewById<ConstraintLayout>(R.id.optShortCutLayout).visibility = View.GONE

        requireView().findViewById<AppCompatImageView>(R.id.baseImg).setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_controller_pubg))
        // Sets initial images for two slots. loadGameButtonUI redraws all four once the buttons
        // load.
        requireView().findViewById<AppCompatImageView>(R.id.ivTopRight).setImageResource(R.drawable.ic_shift)
        requireView().findViewById<AppCompatImageView>(R.id.ivBottomLeft).setImageResource(R.drawable.ic_right_clutch)

        // Configure Layout Visibility
        requireView().findViewById<ConstraintLayout>(R.id.gameLayout).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvGameMsg).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvGameSupport).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.optShortCutLayout).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvOptShortCut).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.tvOptMsg).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.controlLayout).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvControl).visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvControlMsg).visibility = View.VISIBLE

        requireView().findViewById<AppCompatTextView>(R.id.tvStickSensitivity).text = resources.getString(R.string.pubg_sticks_sensitivity)
        requireView().findViewById<AppCompatTextView>(R.id.tvSensitivityMsg).text = resources.getString(R.string.pubg_sensitivity_msg)
        requireView().findViewById<AppCompatTextView>(R.id.tvSensitivityTrigger).text = resources.getString(R.string.pubg_sensitivity_trigger)
        requireView().findViewById<AppCompatTextView>(R.id.tvTriggerMsg).text = resources.getString(R.string.pubg_trigger_msg)

        requireView().findViewById<RadioButton>(R.id.rbLeft).text = resources.getString(R.string.pubg_left_stick)
        requireView().findViewById<RadioButton>(R.id.rbRight).text = resources.getString(R.string.pubg_right_stick)
        // Both radio pairs use the stick labels.
        requireView().findViewById<RadioButton>(R.id.rbLeftTrigger).text = resources.getString(R.string.pubg_left_stick)
        requireView().findViewById<RadioButton>(R.id.rbRightTrigger).text = resources.getString(R.string.pubg_right_stick)
    }

    /**
     * Called by the remap dialog with the chosen function id, and does nothing if no slot was
     * tapped. keymap is updated first because both visibility checks read it; the remap is then
     * sent and the slot redrawn.
     */
    override fun onClick(function: Int, imageId: Int) {
        ivSelectedButton?.let { ivSelected ->
            keymap[ivSelected] = function
            if (keymap.containsValue(56)
                    || keymap.containsValue(55)
                    || keymap.containsValue(54)) {
                requireView().findViewById<ConstraintLayout>(R.id.clClutchSensitivity).visibility = View.VISIBLE

            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clClutchSensitivity).visibility = View.GONE
            }
            checkClutchVisibility()
            // Maps the slot view to its game button id. A view that is not one of the four gives
            // 0.
            val keyID = when (ivSelectedButton) {
                requireView().findViewById<AppCompatImageView>(R.id.ivTopLeft) -> {
                    GameEnumButton.M1.buttonId
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivTopRight) -> {
                    GameEnumButton.M2.buttonId
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivBottomLeft) -> {
                    GameEnumButton.M3.buttonId
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivBottomRight) -> {
                    GameEnumButton.M4.buttonId
                }
                else -> {
                    0
                }
            }
            // Needs a loaded profile: currentProfile!! throws if none has arrived yet.
            profileDetailViewModel.remapGameButton(currentProfile!!, keyID, function)

            updateRemapUI(ivSelectedButton, function)
        }

    }

    /**
     * Clears the showing flag so a later state save does not reopen the dialog.
     */
    override fun dismissFragment() {
        remapFragment?.dismiss()
        remapFragment = null
        isRemapShowing = false
    }

    /**
     * Snaps a value to one of ten steps: 1, 12, 23, 34, 45, 55, 66, 77, 88 or 99. Example: 30
     * falls in 29 to 40 and gives 34. Zero or a negative value gives 1, and anything above 93
     * gives 99.
     */
    private fun roundValue(itemValue : Int) : Int {
        return if (itemValue <= 1 || 2 <= itemValue && itemValue <= 6)
            1
        else if (7 <= itemValue && itemValue <= 17)
            12
        else if (18 <= itemValue && itemValue <= 28)
            23
        else if (29 <= itemValue && itemValue <= 40)
            34
        else if (41 <= itemValue && itemValue <= 50)
            45
        else if (51 <= itemValue && itemValue <= 60)
            55
        else if (61 <= itemValue && itemValue <= 71)
            66
        else if (72 <= itemValue && itemValue <= 82)
            77
        else if (83 <= itemValue && itemValue <= 93)
            88
        else
            99
    }

    /**
     * Snaps a value to a multiple of 4 from 0 to 36. Example: 13 falls in 11 to 14 and gives 12. A
     * value of 2 or less gives 0, and 35 or more gives 36.
     */
    private fun roundValue36(itemValue : Int) : Int {
        return if (itemValue <= 1 || itemValue == 2)
            0
        else if (3 <= itemValue && itemValue <= 6)
            4
        else if (7 <= itemValue && itemValue <= 10)
            8
        else if (11 <= itemValue && itemValue <= 14)
            12
        else if (15 <= itemValue && itemValue <= 18)
            16
        else if (19 <= itemValue && itemValue <= 22)
            20
        else if (23 <= itemValue && itemValue <= 26)
            24
        else if (27 <= itemValue && itemValue <= 30)
            28
        else if (31 <= itemValue && itemValue <= 34)
            32
        else
            36
    }


}
