/*
 * Shows a full-screen dialog that lets the user choose what a controller button is remapped to: a
 * clutch mode, hypershift, or unassigned. newInstance packs the button title into the arguments,
 * and the host attaches a RemapFragment.RemapListener through setListener. onViewCreated then lays
 * out the title for the current orientation and wires each choice to report a function id and then
 * ask the listener to dismiss the dialog.
 */
package com.daltanor.claire.ui.detail

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.daltanor.claire.R
import com.daltanor.claire.core.model.game.GameEnumButtonFunc
import kotlinx.android.synthetic.main.fragment_remap_pubg.view.*
import kotlin.math.abs

class RemapPubG: DialogFragment() {


    companion object {
        /**
         * title is the button name used in the header and unassign texts, and selectedOne goes
         * into the arguments under data. retainInstance keeps this instance across configuration
         * changes, so the listener field set through setListener is kept with it.
         */
        fun newInstance(title :String, selectedOne : Int) : RemapPubG {
            val dialog = RemapPubG()
            val bundl =  Bundle()
            bundl.putString("title",title)
            bundl.putInt("data",selectedOne)
            dialog.arguments = bundl
            dialog.retainInstance = true
            dialog.setStyle(STYLE_NORMAL, R.style.AppThemeHome)
            return dialog
        }
    }

    private var remapListener : RemapFragment.RemapListener? = null
    /**
     * The listener lives only in this field, not in the arguments; with no listener set, every
     * button does nothing, including closing the dialog.
     */
    fun setListener (listener : RemapFragment.RemapListener) {
        this.remapListener = listener
    }

    private fun setUpToolbar() {
        requireView().toolbarDialog.setNavigationIcon(R.drawable.close_button)
        requireView().toolbarDialog.setNavigationOnClickListener {
            remapListener?.dismissFragment()
        }

        // Only portrait gets the offset listener; in landscape the close icon keeps the look set
        // just above.
        val orientation = this.resources.configuration.orientation

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            requireView().appbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                    // When fully collapsed the close icon is tinted dark, and when fully expanded
                    // it is tinted white; offsets in between leave the last tint in place.
                    if (abs(offset) == appBarLayout.totalScrollRange) {
                        //collapsed
                        val upArrow = ContextCompat.getDrawable(requireContext(), R.drawable.close_button)
                        upArrow?.setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorDarkJungleGreen), PorterDuff.Mode.SRC_ATOP)
                        requireView().toolbarDialog.navigationIcon = upArrow

                    } else if (offset == 0) {
                        //expanded
                        val upArrow = ContextCompat.getDrawable(requireContext(), R.drawable.close_button)
                        upArrow?.setColorFilter(ContextCompat.getColor(requireContext(),R.color.colorWhite), PorterDuff.Mode.SRC_ATOP)
                        requireView().toolbarDialog.navigationIcon = upArrow
                    }
                }
            })
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_remap_pubg, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar is set up first. Then the hypershift button's background, which must be a
        // GradientDrawable for the cast to succeed, gets a 2-pixel taupe-gray stroke.
        setUpToolbar()

        (requireView().btHypershift.background as GradientDrawable).setStroke(2, ContextCompat.getColor(requireActivity(),
            R.color.colorTaupeGray
        ))
        val orientation = this.resources.configuration.orientation

        val title = arguments?.getString("title")

        // Landscape puts the title on the plain toolbar in white; portrait gives it to the
        // collapsing toolbar with a bold expanded typeface.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireView().toolbarDialog.setTitleTextColor(ContextCompat.getColor(requireContext(),R.color.colorWhite))
            requireView().toolbarDialog.setTitleTextAppearance(requireContext(), R.style.collapsingToolbarCollapse)
            requireView().toolbarDialog.title = requireContext().resources.getString(R.string.remap,title)
        }
        else {
            requireView().collapsingToolbar.title = requireContext().resources.getString(R.string.remap,title)
            requireView().collapsingToolbar.setExpandedTitleTypeface(Typeface.create(requireView().collapsingToolbar.expandedTitleTypeface,Typeface.BOLD))
        }

        val unassign = requireContext().resources.getString(R.string.unassign,title)
        // tvUnAssign is reached with a safe call, so a layout variant without that view skips it,
        // while btUnAssign is always set.
        requireView().tvUnAssign?.text = unassign
        requireView().btUnAssign.text = unassign



        // Unassigning reports function id 0. Every choice passes -1 as the second value and closes
        // the dialog through the listener rather than dismissing itself.
        requireView().btUnAssign.setOnClickListener {
            remapListener?.onClick(0,-1)
            remapListener?.dismissFragment()
        }


        requireView().leftClutch.setOnClickListener {
            // Each remaining button reports the funcId of its GameEnumButtonFunc entry, so the
            // listener tells the choices apart only by that id.
            remapListener?.onClick(GameEnumButtonFunc.CLUTCH_LEFT_ANALOG_STICK.funcId,-1)
            remapListener?.dismissFragment()
        }

        requireView().rightClutch.setOnClickListener {
            remapListener?.onClick(GameEnumButtonFunc.CLUTCH_RIGHT_ANALOG_STICK.funcId,-1)
            remapListener?.dismissFragment()
        }

        requireView().dualClutch.setOnClickListener {
            remapListener?.onClick(GameEnumButtonFunc.CLUTCH_DUAL.funcId,-1)
            remapListener?.dismissFragment()
        }

        requireView().btHypershift.setOnClickListener {
            remapListener?.onClick(GameEnumButtonFunc.HYPER_SHIFT.funcId,-1)
            remapListener?.dismissFragment()
        }

    }


}
