/*
 * Offers the two pairing transports as buttons. A tap hands the code first to ChooserViewModel and
 * then to the host activity through ChooserListener.onChoose. The host must implement
 * ChooserListener, and the reference to it exists only between onAttach and onDetach.
 */
package com.daltanor.claire.ui.pair

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.daltanor.claire.R
import com.daltanor.claire.core.platform.BaseFragment

// First pairing step: choose Bluetooth (1) or USB (2).
class ChooserFragment : BaseFragment() {

    interface ChooserListener {
        fun onChoose(type: Int)
    }

    private var listener: ChooserListener? = null
    private lateinit var chooserViewModel: ChooserViewModel

    override fun layoutId() = R.layout.fragment_chooser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // Needs viewModelFactory, so the injection on the line before must come first; the view
        // model is scoped to this fragment.
        chooserViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChooserViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btBluetooth).setOnClickListener { choose(1) }
        view.findViewById<View>(R.id.btUsb).setOnClickListener { choose(2) }
    }

    private fun choose(type: Int) {
        chooserViewModel.setConnectionType(type)
        // Does nothing while listener is null, that is, before onAttach or after onDetach.
        listener?.onChoose(type)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement ChooserListener.
        listener = context as ChooserListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    companion object {
        fun newInstance() = ChooserFragment()
    }
}
