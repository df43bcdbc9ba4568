/*
 * Shows and edits one controller profile's button mapping and its stick and clutch sensitivities,
 * working with ProfileDetailViewModel through LiveData observers. A controller emission makes
 * loadProfile request the named profile, and a profiles emission fills keymap, draws the six
 * button icons, installs listeners and lays out the clutch radio buttons. Tapping a button opens a
 * RemapFragment dialog whose chosen code returns through onClick into keymap and the profile. Seek
 * bar releases update sensitivities, and only changed values go to the view model. Dialog state
 * survives recreation, and a disconnect or connection failure finishes the host activity.
 */
package com.daltanor.claire.ui.detail

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.daltanor.claire.R
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.extension.setSingleOnClickListener
import com.daltanor.claire.core.model.BUTTON_TYPE
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.model.PLACEMENT
import com.daltanor.claire.core.model.Profile
import com.daltanor.claire.core.platform.BaseFragment
import com.daltanor.claire.views.BubbleSeekBar
import kotlinx.android.synthetic.main.fragment_classic.*
import timber.log.Timber

/**
 * Implements RemapListener so the RemapFragment dialog can hand back the chosen button code
 * through onClick and ask to be closed through dismissFragment.
 */
class ClassicFragment : BaseFragment(), RemapFragment.RemapListener {

    override fun layoutId() = R.layout.fragment_classic

    /**
     * The dialog currently shown, if any; showRemapFragment replaces it and onDestroy drops the
     * reference.
     */
    private var remapFragment: RemapFragment? = null
    /**
     * isRemapShowing, stringTitle and imageID together describe the open dialog, so
     * onSaveInstanceState can store them and onActivityCreated can reopen it with the same title
     * and button code; imageID stays -1 until a dialog has been opened.
     */
    private var isRemapShowing = false
    private var stringTitle: String = ""
    private var imageID = -1

    /**
     * Assigned in onCreate. setUserVisibleHint checks isInitialized because it can be called
     * before that, and reading an unset lateinit property throws.
     */
    lateinit var profileDetailViewModel: ProfileDetailViewModel
    private var controller: Controller? = null
    /**
     * The button view tapped last. remapClicked writes the dialog's result to this view, and
     * setFocus keeps only this view in the selected state.
     */
    private var ivSelectedButton: ImageView? = null
    /**
     * First element of the profiles list; every edit is written into its profileInfo before it is
     * passed to the view model.
     */
    private var currentProfile: Profile? = null
    /**
     * Second element of the same profiles list.
     */
    private var activeProfile: Profile? = null
    /**
     * Current code for each of the six button views, filled by loadKeymapUI and updated by
     * remapClicked. The containsValue checks for 54, 55 and 56, the codes that updateRemapUI draws
     * with the dual, left and right clutch icons, decide which clutch controls are shown.
     */
    private var keymap = HashMap<ImageView, Int>()

    /**
     * Stores each controller emission and continues loading; loadProfile does nothing while the
     * controller is null.
     */
    private val controllerObserver = object : Observer<Controller> {
        override fun onChanged(controller: Controller?) {
            this@ClassicFragment.controller = controller
            loadProfile()
        }
    }

    /**
     * Runs on each profile list emission, and a null or empty list leaves the screen unchanged.
     * Order matters: loadKeymapUI fills keymap before setupRemap installs click handlers that read
     * it and before checkClutchVisibility inspects it.
     */
    private val profilesObserver = object : Observer<List<Profile>> {
        override fun onChanged(profiles: List<Profile>?) {
            if (profiles != null && profiles.isNotEmpty()) {
                currentProfile = profiles[0]
                activeProfile = profiles[1]

                this@ClassicFragment.loadKeymapUI()
                this@ClassicFragment.setupRemap()
                this@ClassicFragment.checkClutchVisibility()
            }
        }
    }

    /**
     * A null state is only logged. On DISCONNECTED the remap dialog is closed first, which clears
     * isRemapShowing, and then the host activity is finished; CONNECTING and CONNECTED are only
     * logged.
     */
    private val connectionStateObserver = object : Observer<CONNECTION_STATE> {
        override fun onChanged(state: CONNECTION_STATE?) {
            when (state) {
                null -> Timber.i("Connection is null")
                CONNECTION_STATE.DISCONNECTED -> {
                    if (remapFragment?.isVisible == true)
                        dismissRemap()
                    activity?.finish()
                }
                CONNECTION_STATE.CONNECTING -> Timber.i("Connecting...")
                CONNECTION_STATE.CONNECTED -> Timber.i("Connected")
            }
        }
    }

    /**
     * Every failure is logged, but only Failure.ConnectionFailed finishes the host activity; other
     * failures leave the screen open.
     */
    private val failureObserver = object : Observer<Failure> {
        override fun onChanged(failure: Failure?) {
            Timber.i("Failure: $failure.toString()")
            if (failure is Failure.ConnectionFailed) {
                activity?.finish()
            }
        }
    }

    /**
     * Called by RemapFragment through RemapListener, and routed to dismissRemap so isRemapShowing
     * is cleared along with the dialog.
     */
    override fun dismissFragment() {
        dismissRemap()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen before the next line, which uses viewModelFactory.
        appComponent.inject(this)

        profileDetailViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProfileDetailViewModel::class.java)
        // Paired with profileDetailViewModel.onDestroy in onDestroy.
        profileDetailViewModel.onCreate()

        // The observers are bound to the fragment's lifecycle, so callbacks arrive only while it
        // is started and stop once it is destroyed.
        profileDetailViewModel.controller.observe(this, controllerObserver)
        profileDetailViewModel.profiles.observe(this, profilesObserver)
        profileDetailViewModel.connectionState.observe(this, connectionStateObserver)
        profileDetailViewModel.failure.observe(this, failureObserver)
    }

    /**
     * selected_id is written only once a button has been tapped; onActivityCreated reads a missing
     * key as -1 and then leaves ivSelectedButton null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_showing_dialog", isRemapShowing)
        outState.putString("title", stringTitle)
        outState.putInt("data", imageID)
        ivSelectedButton?.run {
            outState.putInt("selected_id", ivSelectedButton!!.id) }
    }

    /**
     * Runs after the view exists, so findViewById can restore ivSelectedButton from the saved view
     * id. When the saved flag says a dialog was open, showRemapFragment opens a new one with the
     * saved title and button code.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            isRemapShowing = savedInstanceState.getBoolean("is_showing_dialog", false)
            stringTitle = savedInstanceState.getString("title")
            imageID = savedInstanceState.getInt("data", -1)
            if (savedInstanceState.getInt("selected_id", -1) != -1){
                ivSelectedButton = view?.findViewById(savedInstanceState.getInt("selected_id",-1))
            }
        }
        if (isRemapShowing)
            showRemapFragment(stringTitle, imageID)
    }

    /**
     * Requests the controller on every resume, so loading can continue through controllerObserver
     * when the controller LiveData emits.
     */
    override fun onResume() {
        super.onResume()

        getController()
    }


    private fun getController() {
        profileDetailViewModel.getController()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (remapFragment != null) {
            remapFragment = null
        }
        profileDetailViewModel.onDestroy()
    }

    /**
     * Also requests the controller when the fragment becomes visible to the user, as long as
     * onCreate has already set up the view model.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && this::profileDetailViewModel.isInitialized) {
            getController()
        }
    }

    /**
     * Clears the flag before dismissing, so a later onSaveInstanceState does not store the dialog
     * as open.
     */
    private fun dismissRemap() {
        isRemapShowing = false
        remapFragment?.dismiss()
    }

    /**
     * Sets the base controller image and asks the view model for the profile whose name
     * newInstance stored under PROFILENAME; the result arrives through profilesObserver. The
     * arguments must exist, because the !! throws otherwise.
     */
    private fun loadProfile() {
        controller?.let {
            if (it.controllerType.displayName == "Raiju Mobile") {
                baseImg.setImageResource(R.drawable.ic_claire_controller)
            } else {
                baseImg.setImageResource(R.drawable.ic_claire_controller)
            }
            profileDetailViewModel.getActiveProfileByName(arguments!!.getString("PROFILENAME"))
        }
    }

    /**
     * Draws each of the six button icons and records its code in keymap, then sets the stick and
     * clutch seek bars. keymap must be filled before setClutchValue runs, because its choice of
     * side reads keymap. Nothing happens when currentProfile is null, and when profileInfo is null
     * only the clutch section visibility is recomputed from whatever keymap already holds.
     */
    private fun loadKeymapUI() {
        currentProfile?.also {
            val profileInfo = it.profileInfo
            profileInfo?.also {
                updateRemapUI(ivTopLeft, profileInfo.keyMapping.M1)
                keymap.put(ivTopLeft, profileInfo.keyMapping.M1)
                updateRemapUI(ivTopRight, profileInfo.keyMapping.M2)
                keymap.put(ivTopRight, profileInfo.keyMapping.M2)
                updateRemapUI(ivBottomLeft, profileInfo.keyMapping.M3)
                keymap.put(ivBottomLeft, profileInfo.keyMapping.M3)
                updateRemapUI(ivBottomRight, profileInfo.keyMapping.M4)
                keymap.put(ivBottomRight, profileInfo.keyMapping.M4)
                updateRemapUI(ivOptLeft, profileInfo.keyMapping.SELECT)
                keymap.put(ivOptLeft, profileInfo.keyMapping.SELECT)
                updateRemapUI(ivOptRight, profileInfo.keyMapping.START)
                keymap.put(ivOptRight, profileInfo.keyMapping.START)
                setStickValue(profileInfo.leftStickSensitivity, profileInfo.rightStickSensitivity)
                setClutchValue(profileInfo.leftSensitivity, profileInfo.rightSensitivity)
            }

            //Clutch sensitivity is only shown while a clutch is mapped
            if (!keymap.containsValue(55) && !keymap.containsValue(54) && !keymap.containsValue(56)) {
                clClutchSensitivity.visibility = View.GONE
            } else {
                clClutchSensitivity.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Chooses which clutch radio buttons to show from the codes in keymap. Worked cases: only 55
     * shows the left button alone, only 56 shows the right button alone, and any other combination
     * shows both. When both are shown, side 2 is passed if rbLeftTrigger is unchecked, so the
     * right button gets checked; otherwise side 1 keeps the left.
     */
    private fun checkClutchVisibility() {
        if (keymap.containsValue(56) && keymap.containsValue(55)) {
            showDualClutch(if (!rbLeftTrigger.isChecked) 2 else 1)
            return
        }

        when {
            keymap.containsValue(55) && !keymap.containsValue(56) && !keymap.containsValue(54) -> showLeftClutch()
            !keymap.containsValue(55) && keymap.containsValue(56) && !keymap.containsValue(54) -> showRightClutch()
            keymap.containsValue(55) && keymap.containsValue(54) -> showDualClutch(if (!rbLeftTrigger.isChecked) 2 else 1)
            keymap.containsValue(56) && keymap.containsValue(54) -> showDualClutch(if (!rbLeftTrigger.isChecked) 2 else 1)
            else -> showDualClutch(if (!rbLeftTrigger.isChecked) 2 else 1)
        }
    }

    /**
     * Hides the right button and makes the left one the only choice, checked and drawn with the
     * single-button background.
     */
    private fun showLeftClutch() {
        rbRightTrigger.visibility = View.GONE
        rbLeftTrigger.apply {
            visibility = View.VISIBLE
            isChecked = true
            background = ContextCompat.getDrawable(context, R.drawable.rb_background)
            isChecked = true
        }
    }

    /**
     * Shows both buttons with the rounded left and right backgrounds, and checks the left one when
     * side is 1 and the right one for any other value. Needs an attached context because of
     * context!!.
     */
    private fun showDualClutch(side: Int) {
        rbLeftTrigger.visibility = View.VISIBLE
        rbRightTrigger.visibility = View.VISIBLE

        rbRightTrigger.background = ContextCompat.getDrawable(context!!, R.drawable.rb_right_rounded)
        rbLeftTrigger.background = ContextCompat.getDrawable(context!!, R.drawable.rb_left_round)
        if (side == 1) {
            rbLeftTrigger.isChecked = true
        } else {
            rbRightTrigger.isChecked = true
        }
    }

    /**
     * Mirror of showLeftClutch for the right side.
     */
    private fun showRightClutch() {
        rbLeftTrigger.visibility = View.GONE
        rbRightTrigger.apply {
            visibility = View.VISIBLE
            background = ContextCompat.getDrawable(context, R.drawable.rb_background)
            isChecked = true
        }
    }

    /**
     * Sets the key-map message and hides the game and control sections on this screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvKeyMapMsg?.also { tvKeyMapMsg.text = getString(R.string.keymap_msg_in)}
        gameLayout.visibility = View.GONE
        tvGameMsg.visibility = View.GONE
        tvGameSupport.visibility = View.GONE
        controlLayout.visibility = View.GONE
        tvControl.visibility = View.GONE
        tvControlMsg.visibility = View.GONE
    }


    /**
     * Installs all click, radio and seek bar listeners. Each button click first calls setFocus, so
     * ivSelectedButton is the tapped view, then opens the dialog with that view's current code
     * from keymap. Both !! assume that setFocus stored the view and that loadKeymapUI put its
     * entry.
     */
    private fun setupRemap() {
        ivTopLeft.setSingleOnClickListener {
            setFocus(it)
            showRemapFragment(getString(R.string.m1), keymap[ivSelectedButton!!]!!)
        }

        ivTopRight.setSingleOnClickListener {
            setFocus(it)
            showRemapFragment(getString(R.string.m2), keymap[ivSelectedButton!!]!!)
        }

        ivBottomLeft.setSingleOnClickListener {
            setFocus(it)
            showRemapFragment(getString(R.string.m3), keymap[ivSelectedButton!!]!!)
        }

        ivBottomRight.setSingleOnClickListener {
            setFocus(it)
            showRemapFragment(getString(R.string.m4), keymap[ivSelectedButton!!]!!)
        }

        ivOptLeft.setSingleOnClickListener {
            setFocus(it)
            showRemapFragment(getString(R.string.select), keymap[ivSelectedButton!!]!!)
        }

        ivOptRight.setSingleOnClickListener {
            setFocus(it)
            showRemapFragment(getString(R.string.start), keymap[ivSelectedButton!!]!!)
        }

        //Left/right selection for sticks and clutch sensitivity
        rbLeft.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            // When left becomes checked, bolds its label and moves the stick seek bar to the
            // stored left stick value, rounded to a step. Unchecking does nothing, because the
            // other button's listener handles its own check.
            override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
                if (z){
                    rbLeft.typeface = Typeface.DEFAULT_BOLD
                    rbRight.typeface = Typeface.DEFAULT
                    currentProfile?.also {
                        val profileInfo = it.profileInfo
                        profileInfo?.also {
                            val lsValue = profileInfo.leftStickSensitivity
                            sensitivitySticks.setProgress(roundValue(lsValue))
                        }
                    }
                }
            }
        })
        // Mirror of the rbLeft listener, showing the stored right stick value.
        rbRight.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
                if (z){
                    rbLeft.typeface = Typeface.DEFAULT
                    rbRight.typeface = Typeface.DEFAULT_BOLD
                    currentProfile?.also {
                        val profileInfo = it.profileInfo
                        profileInfo?.also {
                            val rsValue = profileInfo.rightStickSensitivity
                            sensitivitySticks.setProgress(roundValue(rsValue))
                        }
                    }
                }
            }
        })
        // Same pattern for the clutch seek bar: checking the left trigger shows the stored left
        // clutch value.
        rbLeftTrigger.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(v: CompoundButton, z: Boolean) {
                if (z){
                    rbLeftTrigger.typeface = Typeface.DEFAULT_BOLD
                    rbRightTrigger.typeface = Typeface.DEFAULT
                    currentProfile?.also {
                        val profileInfo = it.profileInfo
                        profileInfo?.also {
                            val lcValue = profileInfo.leftSensitivity
                            triggerClutch.setProgress(roundValue(lcValue))
                        }
                    }
                }
            }
        })

        // Mirror for the right clutch value.
        rbRightTrigger.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(v: CompoundButton, z: Boolean) {
                if (z){
                    rbLeftTrigger.typeface = Typeface.DEFAULT
                    rbRightTrigger.typeface = Typeface.DEFAULT_BOLD
                    currentProfile?.also {
                        val profileInfo = it.profileInfo
                        profileInfo?.also {
                            val rcValue = profileInfo.rightSensitivity
                            triggerClutch.setProgress(roundValue(rcValue))
                        }
                    }
                }
            }
        })

        //Seek bars for sticks and clutch sensitivity
        sensitivitySticks.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener{
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                Timber.d("Sensitivity clutch - onProgressChanged: $progress")
            }

            // Fires when the user lifts a finger. The new progress is stored on the side whose
            // radio button is checked, and setStickSensitivity is called for that PLACEMENT only
            // when validateChanges finds the value changed. Example: with left checked and 23
            // stored, a release at 45 sets leftStickSensitivity to 45 and sends PLACEMENT.LEFT,
            // while a release at 23 sends nothing.
            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                rbLeft?.also {
                    val isRbLeft = rbLeft?.isChecked
                    currentProfile?.also {
                        val profileInfo = it.profileInfo
                        profileInfo?.also {
                            if(isRbLeft == true) {
                                if (validateChanges(profileInfo.leftStickSensitivity, progress)) {
                                    profileInfo.leftStickSensitivity = progress
                                    profileDetailViewModel.setStickSensitivity(currentProfile!!, PLACEMENT.LEFT)
                                }
                            }else{
                                if (validateChanges(profileInfo.rightStickSensitivity, progress)) {
                                    profileInfo.rightStickSensitivity = progress
                                    profileDetailViewModel.setStickSensitivity(currentProfile!!, PLACEMENT.RIGHT)
                                }
                            }
                        }
                    }
                }
            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            }
        })

        triggerClutch.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener{
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                Timber.d("Sensitivity clutch - onProgressChanged: $progress")
            }

            // Same flow for clutch sensitivity: rbLeftTrigger chooses left or right, and
            // setClutchSensitivity is called only for a changed value.
            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                rbLeftTrigger?.also {
                    val isLeftClutch = rbLeftTrigger?.isChecked
                    currentProfile?.also {
                        val profileInfo = it.profileInfo
                        profileInfo?.also {
                            if(isLeftClutch == true) {
                                if (validateChanges(profileInfo.leftSensitivity, progress)) {
                                    profileInfo.leftSensitivity = progress
                                    profileDetailViewModel.setClutchSensitivity(currentProfile!!, PLACEMENT.LEFT)
                                }
                            }else{
                                if (validateChanges(profileInfo.rightSensitivity, progress)) {
                                    profileInfo.rightSensitivity = progress
                                    profileDetailViewModel.setClutchSensitivity(currentProfile!!, PLACEMENT.RIGHT)
                                }
                            }
                        }
                    }
                }
            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            }
        })
    }

    /**
     * Records the title, button code and open flag for state saving, then closes any earlier
     * dialog so only the new one is shown. The new dialog gets this fragment as its listener and
     * is shown through the child fragment manager.
     */
    private fun showRemapFragment(title: String, data: Int) {
        stringTitle = title
        imageID = data
        isRemapShowing = true
        remapFragment?.dismiss()
        remapFragment = null
        remapFragment = RemapFragment.newInstance(title = title, buttonId = data)
        remapFragment?.setListener(this@ClassicFragment)
        remapFragment?.show(childFragmentManager, RemapFragment::class.java.name)
    }

    /**
     * Marks the tapped view selected and, when it differs from the previous one, clears the old
     * selection and remembers the new view. The cast assumes each caller passes an ImageView.
     */
    private fun setFocus(it: View?) {
        it?.also { it.isSelected = true }
        if (it == ivSelectedButton) {
            return
        }

        ivSelectedButton?.let { ivButton ->
            ivButton.isSelected = false
        }
        ivSelectedButton = it as ImageView
    }

    /**
     * Puts the stick seek bar on the side whose radio button is checked and bolds that label. A
     * stored value of zero or below is rounded to 1 and then set to 1f again.
     */
    private fun setStickValue(lsValue: Int, rsValue: Int) {
        Timber.d("setStickValue - Left Focus: $lsValue | Right Focus: $rsValue")

        if (rbLeft.isChecked){
            rbLeft.typeface = Typeface.DEFAULT_BOLD
            rbRight.typeface = Typeface.DEFAULT
            val newValue = roundValue(lsValue)
            sensitivitySticks.setProgress(newValue)
            if(lsValue <= 0) sensitivitySticks.setProgress(1f)
            Timber.d("setStickValue NEW VALUE - Left Focus: $newValue")
        } else {
            rbRight.typeface = Typeface.DEFAULT_BOLD
            rbLeft.typeface = Typeface.DEFAULT
            val newValue = roundValue(rsValue)
            sensitivitySticks.setProgress(newValue )
            if(rsValue <= 0) sensitivitySticks.setProgress(1f)
            Timber.d("setStickValue NEW VALUE - Right Focus: $newValue")
        }
    }

    /**
     * Keeps the left clutch side only when keymap holds 55 or 54 and rbLeftTrigger is already
     * checked. Every other case falls through, forces the right side checked and shows the right
     * value. Example: a keymap holding only 56, with left checked, still ends on the right side at
     * roundValue(rsValue).
     */
    private fun setClutchValue(lsValue: Int, rsValue: Int) {
        Timber.d("setClutchValue - Left Focus: $lsValue | Right Focus: $rsValue")
        Timber.d("setClutchValue rbLeftTrigger  ${rbLeftTrigger.isChecked}  rbRightTrigger: ${ rbRightTrigger.isChecked }")
        if (keymap.containsValue(55) || keymap.containsValue(54)){
            if (rbLeftTrigger.isChecked){
                rbLeftTrigger.isChecked = true
                rbRightTrigger.isChecked = false

                rbRightTrigger.typeface = Typeface.DEFAULT
                rbLeftTrigger.typeface = Typeface.DEFAULT_BOLD
                val newValue = roundValue(lsValue)
                triggerClutch.setProgress(newValue)
                if(lsValue <= 0) triggerClutch.setProgress(1f)
                Timber.d("setClutchValue NEW VALUE - Left Focus: $newValue")
                return
            }
        }
        rbLeftTrigger.isChecked = false
        rbRightTrigger.isChecked = true

        rbLeftTrigger.typeface = Typeface.DEFAULT
        rbRightTrigger.typeface = Typeface.DEFAULT_BOLD
        val newValue = roundValue(rsValue)
        triggerClutch.setProgress( newValue )
        if(rsValue <= 0) triggerClutch.setProgress(1f)
        Timber.d("setClutchValue NEW VALUE - Right Focus: $newValue")
    }

    /**
     * Needs an attached context because of context!!; a null view is skipped.
     */
    private fun setSelectedButtonImage(ivButton: ImageView?, id: Int) {
        ivButton?.setImageDrawable(ContextCompat.getDrawable(context!!, id))
    }

    /**
     * Draws the icon for a button code. Code 0 picks an unassigned icon by view identity, and the
     * two option buttons reuse the bottom-left and bottom-right icons. Codes not listed leave the
     * current image as it is.
     */
    private fun updateRemapUI(ivButton: ImageView?, id: Int) {
        when (id) {
            32 -> setSelectedButtonImage(ivButton, R.drawable.ic_a)
            33 -> setSelectedButtonImage(ivButton, R.drawable.ic_b)
            34 -> setSelectedButtonImage(ivButton, R.drawable.ic_x)
            35 -> setSelectedButtonImage(ivButton, R.drawable.ic_y)
            36 -> setSelectedButtonImage(ivButton, R.drawable.group_6)
            37 -> setSelectedButtonImage(ivButton, R.drawable.group_15)
            38 -> setSelectedButtonImage(ivButton, R.drawable.group_12)
            39 -> setSelectedButtonImage(ivButton, R.drawable.group_16)
            40 -> setSelectedButtonImage(ivButton, R.drawable.ic_left_3)
            41 -> setSelectedButtonImage(ivButton, R.drawable.ic_right_3)
            42 -> setSelectedButtonImage(ivButton, R.drawable.ic_start)
            43 -> setSelectedButtonImage(ivButton, R.drawable.ic_back)
            44 -> setSelectedButtonImage(ivButton, R.drawable.ic_d_pad_up)
            45 -> setSelectedButtonImage(ivButton, R.drawable.down_button)
            46 -> setSelectedButtonImage(ivButton, R.drawable.ic_d_pad_left)
            47 -> setSelectedButtonImage(ivButton, R.drawable.ic_d_pad_right)
            50 -> setSelectedButtonImage(ivButton, R.drawable.ic_home)
            52 -> setSelectedButtonImage(ivButton, R.drawable.ic_select)
            54 -> setSelectedButtonImage(ivButton, R.drawable.ic_dual_clutch)
            55 -> setSelectedButtonImage(ivButton, R.drawable.ic_left_clutch)
            56 -> setSelectedButtonImage(ivButton, R.drawable.ic_right_clutch)
            58 -> setSelectedButtonImage(ivButton, R.drawable.ic_c)
            59 -> setSelectedButtonImage(ivButton, R.drawable.ic_z)
            60 -> setSelectedButtonImage(ivButton, R.drawable.ic_volume_up)
            61 -> setSelectedButtonImage(ivButton, R.drawable.ic_volume_down)
            62 -> setSelectedButtonImage(ivButton, R.drawable.ic_power)
            64 -> setSelectedButtonImage(ivButton, R.drawable.ic_recents)
            0 -> when {
                ivButton === ivTopLeft -> setSelectedButtonImage(ivButton, R.drawable.ic_unassign_top_left)
                ivButton === ivTopRight -> setSelectedButtonImage(ivButton, R.drawable.ic_unassign_top_right)
                ivButton === ivBottomLeft -> setSelectedButtonImage(ivButton, R.drawable.ic_unassign_bottom_left)
                ivButton === ivBottomRight -> setSelectedButtonImage(ivButton, R.drawable.ic_unassign_bottom_right)
                ivButton === ivOptLeft -> setSelectedButtonImage(ivButton, R.drawable.ic_unassign_bottom_left)
                ivButton === ivOptRight -> setSelectedButtonImage(ivButton, R.drawable.ic_unassign_bottom_right)
            }
        }
    }

    /**
     * Result from the dialog: i is the chosen button code, and data is not read here. The flag is
     * cleared because the dialog is finished.
     */
    override fun onClick(i: Int, data: Int) {
        isRemapShowing = false
        remapClicked(i)
    }

    /**
     * Returns false and flags nothing when either value is null or both are equal; otherwise it
     * calls setHasProfileMappingChanges(true) and returns true. Example: a stored 32 and a new 32
     * give false, so callers skip both the write and the view model call.
     */
    private fun validateChanges(value1: Any?, value2: Any?): Boolean {
        return if (value1 == null || value2 == null || value1 == value2) {
            false
        } else {
            setHasProfileMappingChanges(true)
            true
        }
    }

    /**
     * Applies a dialog result to the selected view. keymap is updated first so the clutch section
     * and radio buttons reflect the new mapping. Then the matching key mapping field is written
     * and sent with its BUTTON_TYPE only if it changed, and finally the icon is redrawn. Nothing
     * happens when no button is selected.
     */
    private fun remapClicked(i: Int) {
        ivSelectedButton?.let {
            keymap.put(it, i)
            if (!keymap.containsValue(55) && !keymap.containsValue(54) && !keymap.containsValue(56)) {
                clClutchSensitivity.visibility = View.GONE
            } else {
                clClutchSensitivity.visibility = View.VISIBLE
            }
            checkClutchVisibility()
            currentProfile?.run profileList@{
                profileInfo?.run profile@{
                    when (ivSelectedButton) {
                        ivTopLeft -> {
                            Timber.d("remapClicked - M1 ID is: $i")
                            validateChanges(profileInfo.keyMapping.M1, i).let {
                                if (it){
                                    profileInfo.keyMapping.M1 = i
                                    profileDetailViewModel.remapButton(currentProfile!!, BUTTON_TYPE.M1)
                                }
                            }
                        }
                        ivTopRight -> {
                            Timber.d("remapClicked - M2 ID is: $i")
                            validateChanges(profileInfo.keyMapping.M2, i).let {
                                if (it){
                                    profileInfo.keyMapping.M2 = i
                                    profileDetailViewModel.remapButton(currentProfile!!, BUTTON_TYPE.M2)
                                }
                            }
                        }
                        ivBottomLeft -> {
                            Timber.d("remapClicked - M3 ID is: $i")
                            validateChanges(profileInfo.keyMapping.M3, i).let {
                                if (it){
                                    profileInfo.keyMapping.M3 = i
                                    profileDetailViewModel.remapButton(currentProfile!!, BUTTON_TYPE.M3)
                                }
                            }
                        }
                        ivBottomRight -> {
                            Timber.d("remapClicked - M4 ID is: $i")
                            validateChanges(profileInfo.keyMapping.M4, i).let {
                                if (it){
                                    profileInfo.keyMapping.M4 = i
                                    profileDetailViewModel.remapButton(currentProfile!!, BUTTON_TYPE.M4)
                                }
                            }
                        }
                        ivOptLeft -> {
                            Timber.d("remapClicked - SELECT ID is: $i")
                            validateChanges(profileInfo.keyMapping.SELECT, i).let {
                                if (it){
                                    profileInfo.keyMapping.SELECT = i
                                    profileDetailViewModel.remapButton(currentProfile!!, BUTTON_TYPE.SELECT)
                                }
                            }
                        }
                        ivOptRight -> {
                            Timber.d("remapClicked - START ID is: $i")
                            validateChanges(profileInfo.keyMapping.START, i).let {
                                if (it){
                                    profileInfo.keyMapping.START = i
                                    profileDetailViewModel.remapButton(currentProfile!!, BUTTON_TYPE.START)
                                }
                            }
                        }
                    }
                }
            }
            // Redrawn even when the value was unchanged or no profile is loaded.
            updateRemapUI(ivSelectedButton, i)
        }
    }

    /**
     * Maps a sensitivity value onto one of the seek bar steps (1, 12, 23, ... 99).
     */
    private fun roundValue(value: Int): Int{
        // Worked numbers: 0 or 5 give 1, 17 gives 12, 30 gives 34, 50 gives 45, and 94 or more
        // give 99. Negative values also give 1.
        when{
            value <= 1 || value in 2..6 -> return 1
            value in 7..17 -> return 12
            value in 18..28 -> return 23
            value in 29..40 -> return 34
            value in 41..50 -> return 45
            value in 51..60 -> return 55
            value in 61..71 -> return 66
            value in 72..82 -> return 77
            value in 83..93 -> return 88
            else -> return 99
        }
    }

    companion object {
        /**
         * The only place shown that sets PROFILENAME, which loadProfile requires. retainInstance
         * keeps this instance and its fields across configuration changes.
         */
        fun newInstance(name: String): ClassicFragment {
            val fragment = ClassicFragment()
            val args = Bundle()
            args.putString("PROFILENAME", name)
            fragment.arguments = args
            fragment.retainInstance = true
            return fragment
        }
    }
}
