/*
 * Runs the controller-pairing screen. It scans for controllers, lists them in a bottom sheet,
 * connects to the one the user taps, and opens HomeActivity on success. PairViewModel's LiveData
 * streams (scan result, connect result, failure and processing flag) feed handlers that switch
 * between a searching dialog, the in-layout device sheet, a connecting dialog and an error dialog,
 * dismissing the previous BottomSheetDialog each time. The device list, the connecting and error
 * flags, and the dialog title and message go into the instance Bundle, so scan() and onViewCreated
 * can rebuild the right screen. The host must implement PairListener, which receives blur
 * visibility changes and back requests.
 */
package com.daltanor.claire.ui.pair

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.daltanor.claire.R
import com.daltanor.claire.adapter.DeviceItemAdapter
import com.daltanor.claire.core.exception.Failure
import com.daltanor.claire.core.extension.observe
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.platform.BaseFragment
import com.daltanor.claire.ui.home.HomeActivity
import com.daltanor.claire.util.ItemDecoration
import com.daltanor.claire.views.BottomSheetDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PairingFragment : BaseFragment(), DeviceItemAdapter.OnItemClickListener {
    /**
     * Set in onAttach and cleared in onDetach, so dialog callbacks that fire while detached do
     * nothing through it.
     */
    internal var listener: PairListener? = null
    private lateinit var pairViewModel: PairViewModel
    /**
     * Holds the last non-empty scan result and is saved under "list_item". While it is non-empty,
     * scan() reuses it instead of calling the ViewModel again.
     */
    private var device: ArrayList<Controller> = ArrayList()
    private lateinit var adapter: DeviceItemAdapter
    internal var bottomSheetDialog: BottomSheetDialog? = null
    internal var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    /**
     * True while the device sheet should be open. onResume and onConfigurationChanged call
     * expandSheet again when it is set, and the sheet's cancel button clears it.
     */
    internal var isExpanded = false
    /**
     * Set after onClick starts a connection and cleared by showSearchingDialog and showError.
     * scan() reads it to choose between the connecting dialog and the device list.
     */
    private var isConnecting = false
    /**
     * When true at view creation, onViewCreated shows the saved error again instead of starting a
     * new scan.
     */
    internal var isShowingError = false
    private var stringMsg = ""
    /**
     * Holds the title of the last error or connecting dialog, so either can be rebuilt with the
     * same text after restore.
     */
    internal var stringTitle = ""
    /**
     * Only a true value launches the closure, on Dispatchers.Default. A false value leaves the UI
     * unchanged.
     */
    private fun updateProgressTitle(isDataProcessing: Boolean?) {
        if (isDataProcessing!!) {
            GlobalScope.launch(Dispatchers.Default, block = PairingFragmentUpdateProgressTitleClosure(this))
        }
    }

    override fun onResume() {
        super.onResume()
        getAppComponent().inject(this)
        if (isExpanded) {
            expandSheet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the keys written in onSaveInstanceState, so any key renamed there must be
        // renamed here too.
        savedInstanceState?.let {
            if (it.getSerializable("list_item") != null) {
                device =
                    it.getSerializable("list_item") as ArrayList<Controller>
            }
            isConnecting = it.getBoolean("is_connecting", false)
            isShowingError = it.getBoolean("is_error", false)
            stringTitle = it.getString("title")!!
            stringMsg = it.getString("msg")!!
        }
        getAppComponent().inject(this)
        pairViewModel = ViewModelProviders.of(this, viewModelFactory)[PairViewModel::class.java]
        // Scan results go to renderControllerList. Any emission from connectResult navigates home,
        // whatever its value.
        observe(pairViewModel.scanResult, ::renderControllerList)
        pairViewModel.connectResult.observe(this, Observer {
            goToHomeActivity()
        })
        pairViewModel.failure.observe(this, Observer {
            handleFailure(it)
        })
        pairViewModel.isDataProcessingLiveData.observe(this, Observer {
            updateProgressTitle(it)
        })
    }

    /**
     * Only ConnectionFailed produces an error dialog here. Other Failure types are observed but
     * not shown.
     */
    private fun handleFailure(it: Failure?) {
        if (it is Failure.ConnectionFailed) {
            val title = getString(R.string.somethingwentwrong)
            val msg = getString(R.string.somethingwentwrongmessage)
            showError(title, msg)
        }
    }

    /**
     * The device list is cleared first, so an empty or null result also drops the old list and the
     * next scan() scans again. Otherwise device becomes the adapter's list object and the
     * selection sheet opens.
     */
    private fun renderControllerList(controllers: List<Controller>?) {
        device.clear()
        if (!controllers.isNullOrEmpty()) {
            device.addAll(controllers)
            adapter.items = device
            showConnectDialog()
        } else {
            val title = getString(R.string.no_controller)
            val msg = getString(R.string.do_try_again)
            showError(title, msg)
        }
    }

    private fun goToHomeActivity() {
        startActivity(
            Intent(
                this@PairingFragment.activity,
                HomeActivity::class.java
            )
        )
        // Finishes the pairing activity after starting HomeActivity, so back does not return to
        // pairing.
        activity!!.supportFinishAfterTransition()
    }

    override fun layoutId() = R.layout.fragment_pairing

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager =
            LinearLayoutManager(context)
        recycler.addItemDecoration(
            ItemDecoration(
                requireContext(), ContextCompat.getColor(requireContext(), R.color.colorWhite10)
                , 1.0f
            )
        )
        adapter = DeviceItemAdapter(this)
        recycler.adapter = adapter
        // The adapter starts with an empty list; renderControllerList or scan() hands it device
        // later.
        adapter.items = ArrayList()
        val bottomSheet = requireView().findViewById<LinearLayout>(R.id.bottomSheet)
        sheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet always starts collapsed; only showConnectDialog and expandSheet open it.
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        if (!isShowingError) {
            scan()
        } else {
            showError(stringTitle, stringMsg)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context does not implement PairListener.
        listener = context as PairListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onBackPressed() {
        listener?.onBack()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("list_item", device)
        outState.putBoolean("is_connecting", isConnecting)
        outState.putBoolean("is_error", isShowingError)
        outState.putString("title", stringTitle)
        outState.putString("msg", stringMsg)
    }

    interface PairListener {
        fun setBlurLayout(visibility: Int)
        fun onBack()
    }

    companion object {
        fun newInstance(type: Int): PairingFragment {
            val b = Bundle()
            b.putInt("type", type)
            val pairingFragment = PairingFragment()
            pairingFragment.arguments = b
            // With retainInstance set, the same fragment object survives activity recreation, so
            // device and the flags stay in memory even without the Bundle.
            pairingFragment.retainInstance = true
            return pairingFragment
        }
    }

    /**
     * Clears isConnecting even when not added. Cancel dismisses the dialog, removes the blur and
     * asks the host to go back.
     */
    private fun showSearchingDialog() {
        isConnecting = false
        if (!isAdded) return
        listener?.setBlurLayout(View.VISIBLE)
        bottomSheetDialog?.dismiss()
        bottomSheetDialog =
            BottomSheetDialog.newInstance(ContextCompat.getColor(context!!, R.color.colorAccent))
        bottomSheetDialog!!.setTitle(getString(R.string.searching_for_controllers))
            .setBody(getString(R.string.this_might_few_seconds))
            .setNegativeText(getString(R.string.cancel)).setProgressVisibility(View.VISIBLE)
            .setPositiveVisibility(View.GONE)
            .setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                override fun onCancel(view: View) {
                    bottomSheetDialog?.dismiss()
                    listener?.setBlurLayout(View.GONE)
                    listener?.onBack()
                }
            })
        bottomSheetDialog?.show(childFragmentManager, BottomSheetDialog::class.java.name)
    }

    /**
     * Collapses the device sheet before showing progress. The title is stored so scan() can
     * rebuild this dialog with the same text.
     */
    private fun showConnectingDialog(title: String) {
        if (!isAdded) return
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetDialog?.dismiss()
        listener?.setBlurLayout(View.VISIBLE)
        bottomSheetDialog =
            BottomSheetDialog.newInstance(ContextCompat.getColor(context!!, R.color.colorAccent))
        stringTitle = title
        bottomSheetDialog!!.setTitle(title)
            .setBody(getString(R.string.this_might_few_seconds))
            .setPositiveVisibility(View.GONE).setProgressVisibility(View.VISIBLE)
            .setNegativeText(getString(R.string.cancel))
            .setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                override fun onCancel(view: View) {
                    bottomSheetDialog?.dismiss()
                    listener?.setBlurLayout(View.GONE)
                    listener?.onBack()
                }
            })
        bottomSheetDialog?.show(childFragmentManager, BottomSheetDialog::class.java.name)
    }

    /**
     * Uses the sheet in the fragment layout, not a BottomSheetDialog. It sets its texts, expands
     * it and marks isExpanded. Its cancel button collapses it and asks the host to go back.
     */
    private fun showConnectDialog() {
        if (!isAdded) return
        listener?.setBlurLayout(View.GONE)
        bottomSheetDialog?.dismiss()
        val body = requireView().findViewById<AppCompatTextView>(R.id.content)
        body.text = getString(R.string.select_controller)
        val header = requireView().findViewById<AppCompatTextView>(R.id.header)
        header.text = getString(R.string.select_a_device)
        expandSheet()
        isExpanded = true
        requireView().findViewById<AppCompatButton>(R.id.cancel).setOnClickListener {
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            listener?.onBack()
            isExpanded = false
        }
    }

    // Collapses the sheet first, then expands it after a short delay
    private fun expandSheet() {
        // Runs on the main thread because it changes view state. GlobalScope does not tie the
        // coroutine to the fragment's lifecycle, and the null-safe calls let it run when
        // sheetBehavior is null.
        GlobalScope.launch(Dispatchers.Main) {
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            delay(100)
            sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * This is called only for configuration changes the activity handles itself. It reopens the
     * sheet if it was expanded.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isExpanded) {
            expandSheet()
        }
    }

    /**
     * The flags and texts are recorded before the isAdded check, so an error raised while detached
     * is still shown later by onViewCreated. Only the adapter's list is emptied, not device. For
     * example, if connecting to one of 3 listed devices fails, "try again" sees device.size == 3
     * and isConnecting false, so it shows the list again without rescanning.
     */
    private fun showError(title: String, msg: String) {
        isConnecting = false
        isShowingError = true
        stringMsg = msg
        stringTitle = title
        if (!isAdded) return
        adapter.items = ArrayList()
        listener?.setBlurLayout(View.GONE)
        bottomSheetDialog?.dismiss()
        bottomSheetDialog =
            BottomSheetDialog.newInstance(ContextCompat.getColor(context!!, R.color.colorPersionRed))
        bottomSheetDialog!!.setNoControllerImage(0).setTitle(title).setBody(msg)
            .setNegativeText(getString(R.string.cancel)).setProgressVisibility(View.GONE)
            .setPositiveText(getString(R.string.tryagain))
            .setPositiveClickListener(object : BottomSheetDialog.OnPositiveListener {
                override fun onOk(view: View) {
                    isShowingError = false
                    scan()
                }
            }).setNegativeClickListener(object : BottomSheetDialog.OnNegativeListener {
                override fun onCancel(view: View) {
                    isShowingError = false
                    listener?.setBlurLayout(View.GONE)
                    bottomSheetDialog?.dismiss()
                    listener?.onBack()
                }
            })
        bottomSheetDialog?.show(childFragmentManager, BottomSheetDialog::class.java.name)
    }

    /**
     * With no stored devices it shows the searching dialog and asks the ViewModel to scan.
     * Otherwise it restores from memory. For example, 2 saved devices with isConnecting true bring
     * back the connecting dialog with stringTitle.
     */
    fun scan() {
        if (device.size == 0) {
            showSearchingDialog()
            pairViewModel.scan()
        } else {
            adapter.items = device
            if (!isConnecting) {
                showConnectDialog()
            } else {
                showConnectingDialog(stringTitle)
            }
        }
    }

    /**
     * Shows the connecting dialog before the request and sets isConnecting after it, so scan()
     * later knows a connection was in progress.
     */
    override fun onClick(controller: Controller, position: Int) {
        showConnectingDialog(getString(R.string.connecting))
        pairViewModel.connect(controller)
        isConnecting = true
    }
}
