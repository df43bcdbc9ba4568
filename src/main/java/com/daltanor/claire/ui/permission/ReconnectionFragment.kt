/*
 * Shows a non-cancelable full-screen dialog saying reconnection was cancelled, and passes button
 * taps to a host-supplied onButtonClick listener. onCreate injects dependencies from the
 * application component and gets a PermissionViewModel, whose onCreate and onDestroy are paired
 * with the fragment's own. onViewCreated fills the permission layout with reconnection text and
 * wires the reconnect and add-controller buttons. onResume then swaps the header between a
 * circular profile avatar and an info button, depending on login state.
 */
package com.daltanor.claire.ui.permission

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.daltanor.AndroidApplication
import com.daltanor.claire.R
import com.daltanor.claire.core.di.ApplicationComponent
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.core.UserDataV7

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

class ReconnectionFragment  : DialogFragment() {

    private lateinit var permissionViewModel: PermissionViewModel
    /**
     * Written by both setButtonClick and setClickListner; while null, every tap is silently
     * ignored.
     */
    private var buttonClick: onButtonClick? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read only on the main thread, hence no locking; it needs an attached activity whose
     * application is an AndroidApplication.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        (activity?.application as AndroidApplication).appComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the next line, because viewModelFactory is lateinit and reading it
        // uninjected throws.
        appComponent.inject(this)
        // Scoped to this fragment, so the same view model survives configuration changes of the
        // dialog.
        permissionViewModel = ViewModelProviders.of(this, viewModelFactory)[PermissionViewModel::class.java]
        permissionViewModel.onCreate()
    }

    override fun onDestroy() {
        // Releases the view model's work before the fragment itself is torn down.
        permissionViewModel.onDestroy()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    companion object {
        fun newInstance(): ReconnectionFragment {
            val permissionFragment = ReconnectionFragment()
            permissionFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            return permissionFragment
        }

    }

    fun getButtonClick() : onButtonClick?{
        return buttonClick
    }

    fun setButtonClick(buttonClick: onButtonClick?) {
        this.buttonClick = buttonClick
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside taps no longer close the dialog, so only the reconnect button
        // dismisses it.
        this.isCancelable = false
        requireView().findViewById<AppCompatButton>(R.id.addController).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.title).text = getString(R.string.reconnection_cancelled)
        requireView().findViewById<TextView>(R.id.message).text = getString(R.string.reconnection_msg)
        requireView().findViewById<AppCompatButton>(R.id.enableBtn).setOnClickListener {
            // The listener is notified before dismissal; add-controller below leaves the dialog
            // open.
            getButtonClick()?.reconnect()
            dismiss()
        }
        requireView().findViewById<AppCompatButton>(R.id.addController).setOnClickListener {
            getButtonClick()?.addNewController()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the header follows login changes made while the dialog was
        // in the background.
        if (permissionViewModel.isLoggedIn()){
            // Draws a circular avatar with a white border 5 units wide.
            setCircleBoarder(setRoundShape(5),R.color.colorWhite)
            requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.info_btn).visibility = View.GONE
            requireView().findViewById<Space>(R.id.spacer).visibility = View.VISIBLE
            val userData: UserDataV7? = CertAuthenticationModel.getInstance().cachedLoggedInUserData
            // TextUtils.isEmpty treats null and "" alike, so either falls back to the bundled
            // profile_pic drawable.
            if (!TextUtils.isEmpty(userData!!.GetAvatarUrl())) {
                requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).setImageURI(userData.GetAvatarUrl())
            } else {
                requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).setActualImageResource(R.drawable.profile_pic)
            }
            requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).setOnClickListener {
                getButtonClick()?.launchProfile()
            }
        } else{
            requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.info_btn).visibility = View.VISIBLE
            requireView().findViewById<Space>(R.id.spacer).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.info_btn).setOnClickListener {
                getButtonClick()?.infoClick()
            }
        }
    }

    /**
     * Overrides the border color that setRoundShape set, then applies the params to the avatar's
     * drawee hierarchy.
     */
    private fun setCircleBoarder(roundingParams: RoundingParams, color: Int) {
        roundingParams.setBorderColor(ContextCompat.getColor(requireContext(), color))
        requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).hierarchy.roundingParams = roundingParams
    }
    private fun setRoundShape(stroke: Int): RoundingParams {
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        // BITMAP_ONLY rounds the decoded bitmap itself instead of overlaying a corner color.
        roundingParams.roundingMethod = RoundingParams.RoundingMethod.BITMAP_ONLY
        roundingParams.setBorder(ContextCompat.getColor(requireContext(), R.color.colorWhite), stroke.toFloat())
        return roundingParams
    }
    /**
     * Same effect as setButtonClick, but accepts only a non-null listener.
     */
    fun setClickListner(clickListener: onButtonClick){
        buttonClick = clickListener
    }
    /**
     * Callbacks for the reconnect, profile, info and add-controller taps; the host decides what
     * each does.
     */
    interface onButtonClick{
        fun reconnect()
        fun launchProfile()
        fun infoClick()
        fun addNewController()
    }
}
