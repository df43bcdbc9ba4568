/*
 * Shows a bottom-sheet tip on how to connect over USB or Bluetooth, picked by an integer type, and
 * passes the user's choice back to the host activity through TipListener. newInstance puts the
 * type in the arguments. onViewCreated reads it, loads the guide images and text, and opens the
 * sheet. Cancel collapses the sheet and calls onBack, while OK collapses it and, 100 ms later,
 * calls onSearch with the same type. Each onResume after a pause opens the sheet again and shows
 * either the user's avatar or an info button, depending on login state.
 */
package com.daltanor.claire.ui.pair

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.generic.RoundingParams
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.daltanor.claire.R
import com.daltanor.claire.core.extension.loadFromDrawable
import com.daltanor.claire.core.platform.BaseActivity
import com.daltanor.claire.core.platform.BaseFragment
import com.daltanor.claire.ui.info.InfoActivity
import com.tallavik.android.auth.certificate.CertAuthenticationModel

import kotlinx.android.synthetic.main.fragment_pairing_tip.*
import kotlinx.android.synthetic.main.fragment_pairing_tip.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PairingTipFragment : BaseFragment() {
    override fun layoutId() = R.layout.fragment_pairing_tip

    private lateinit var chooserViewModel: ChooserViewModel

    /**
     * Value 2 shows the USB tip and 1 the Bluetooth tip; any other value loads no tip, so the
     * sheet stays collapsed.
     */
    private var type = 0
    private var listener: TipListener? = null
    private var sheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    /**
     * Set in onPause so that the next onResume opens the sheet again; the first resume skips this
     * because the tip has already opened it.
     */
    private var isPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the saved type, though onViewCreated later overwrites it from the arguments.
        savedInstanceState?.let {
            type = it.getInt("type")
        }

        // Injection must come first, because viewModelFactory is used on the next line.
        appComponent.inject(this)
        chooserViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(ChooserViewModel::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sheetBehavior = BottomSheetBehavior.from(requireView().bottomLayout)
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        // Throws NullPointerException if the fragment was created without arguments, so instances
        // need to come from newInstance.
        type = arguments!!.getInt("type")
        when (type) {
            2 -> showUSBTip()
            1 -> showBleTip()
        }
        cancel.setOnClickListener {
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            listener?.onBack()
        }
        ok.setOnClickListener {
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            // Search after a short delay
            GlobalScope.launch(Dispatchers.Main) {
                delay(100)
                listener?.onSearch(type)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPaused) {
            expandSheet()
            isPaused = false
        }
        // When logged in, the avatar gets a white circular border 5 wide and replaces the info
        // button, and the spacer is shown.
        if (chooserViewModel.isLoggedIn()) {
            setCircleBoarder(setRoundShape(5), R.color.colorWhite)
            requireView().imgProfile.visibility = View.VISIBLE
            requireView().info_btn.visibility = View.GONE
            requireView().spacer.visibility = View.VISIBLE
            val userData = CertAuthenticationModel.getInstance().cachedLoggedInUserData
            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // bundled profile_pic drawable.
            if (!TextUtils.isEmpty(userData.GetAvatarUrl())){
                requireView().imgProfile.setImageURI(userData.GetAvatarUrl())
            } else {
                requireView().imgProfile.setActualImageResource(R.drawable.profile_pic)
            }

            // Throws ClassCastException if the host activity is not a BaseActivity.
            requireView().imgProfile.setOnClickListener {
                (activity as BaseActivity).launchProfile()
            }
        } else {
            requireView().imgProfile.visibility = View.GONE
            requireView().info_btn.visibility = View.VISIBLE
            requireView().spacer.visibility = View.GONE
            requireView().info_btn.setOnClickListener {

                startActivity(
                    Intent(
                        activity,
                        InfoActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Sets the border colour on the given params again, then applies them to the avatar's drawee
     * hierarchy.
     */
    private fun setCircleBoarder(round: RoundingParams, color: Int) {
        round.apply {
            setBorderColor(ContextCompat.getColor(context!!, color))
        }
        requireView().imgProfile.hierarchy.setRoundingParams(round)
    }

    /**
     * borderWidth is converted to a float and used as the border width of a round, bitmap-only
     * clip.
     */
    private fun setRoundShape(borderWidth: Int) =
        RoundingParams().apply {
            setRoundAsCircle(true)
            setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY)
            setBorder(ContextCompat.getColor(context!!, R.color.colorWhite), borderWidth.toFloat())
        }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    private fun showConnectDialog(
        titleText: String,
        contentText: String
    ) {
        // Returns without touching the views if the fragment is not attached.
        if (!isAdded) return

        requireView().header.text = titleText
        requireView().content.text = contentText

        expandSheet()
    }

    // Collapse the sheet first, then expand it after a short delay
    private fun expandSheet() {
        // Collapsing first and then expanding 100 ms later on the main thread makes the sheet
        // animate open, even when it was already expanded.
        GlobalScope.launch(Dispatchers.Main) {
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            delay(100)
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * The sheet is opened again after each configuration change the fragment receives.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        expandSheet()
    }

    private fun showBleTip() {
        requireView().ivBleGuide.loadFromDrawable(R.drawable.ic_ble_settings)
        requireView().ivBleTap.loadFromDrawable(R.drawable.ic_ble_tip_new)
        requireView().ivBleGuide.visibility = View.VISIBLE
        requireView().ivBleTap.visibility = View.VISIBLE

        val header = getString(R.string.connect_using_bluetooth)
        val content = getString(R.string.ble_tip)
        showConnectDialog(header, content)
    }

    private fun showUSBTip() {
        requireView().ivUsbGuide.loadFromDrawable(R.drawable.ic_usb_tip_new)
        requireView().ivUsbGuide.visibility = View.VISIBLE

        val header = getString(R.string.connect_using_usb)
        val content = getString(R.string.usb_tip)
        showConnectDialog(header, content)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement TipListener; onDetach clears
        // the listener, so the callbacks do nothing after that.
        listener = context as TipListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        fun newInstance(
            type: Int
        ): PairingTipFragment {
            val args = Bundle()
            args.putInt("type", type)
            val pairingUSBFragment = PairingTipFragment()
            pairingUSBFragment.arguments = args
            // The retained instance keeps its fields, such as type, when the activity is
            // recreated.
            pairingUSBFragment.retainInstance = true
            return pairingUSBFragment
        }
    }

    interface TipListener {
        fun onBack()
        fun onSearch(type: Int)
    }
}
