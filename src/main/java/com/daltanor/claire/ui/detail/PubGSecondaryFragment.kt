/*
 * Shows a profile's game button actions in a list and lets the user remap one through a
 * RemapFragment dialog. On create it gets PubGControlViewModel and observes three LiveData
 * streams: the action list, reset completion and connection state. Every load, reset and remap
 * call reads the "PROFILENAME" argument with !!, so the fragment must be built with arguments
 * holding it, as newInstance does. Clicking an item stores it as currentAction and opens the
 * dialog, and the dialog's onClick callback sends the remap to the view model and patches the
 * adapter row. The dialog flag, title, button id and current action are saved to the instance
 * state and restored in onActivityCreated.
 */
package com.daltanor.claire.ui.detail

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.claire.R
import com.daltanor.claire.adapter.PubGAdapter
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.game.GameAction
import com.daltanor.claire.core.platform.BaseFragment
import com.daltanor.claire.util.GridSpacingItemDecoration
import com.daltanor.claire.util.ItemDecoration

import timber.log.Timber

/**
 * Acts as both the adapter's click handler and the remap dialog's listener, so the dialog reports
 * its choice straight back here.
 */
class PubGSecondaryFragment : BaseFragment(),
        PubGAdapter.OnItemClick, RemapFragment.RemapListener {

    private lateinit var adapter: PubGAdapter
    private var stringTitle = ""
    private var buttonId = -1

    private lateinit var pubGControlViewModel: PubGControlViewModel
    private var remapFragment: RemapFragment? = null
    private var isRemapShowing = false
    /**
     * Cast from the host activity in onAttach, so the host must implement ResetInterface or
     * attaching throws a ClassCastException.
     */
    private lateinit var interactor: ResetInterface

    /**
     * Set only by onItemClicked and read by onClick; it stays null until an item is clicked, and
     * onClick would then throw on its !! reads.
     */
    private var currentAction: GameAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        appComponent.inject(this)
        pubGControlViewModel = ViewModelProviders.of(this, viewModelFactory).get(PubGControlViewModel::class.java)
        // The view model's onCreate runs before any observer is registered.
        pubGControlViewModel.onCreate()

        val gameButtonActions = pubGControlViewModel.gameButtonActionsLiveData
        gameButtonActions.observe(this, gameActionsObserver)
        pubGControlViewModel.gameButtonActionsReset.observe(this, gameActionsReset)
        pubGControlViewModel.connectionState.observe(this, connectionStateObserver)
    }


    override fun layoutId(): Int = R.layout.fragment_controls

    /**
     * The reset item starts a reset, but the method still returns the superclass result rather
     * than true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menu_reset ->{
                resetProfile()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The progress shown here is hidden only when gameActionsReset receives true.
     */
    private fun resetProfile() {
        interactor.showProgress()
        val profileName = arguments?.getString("PROFILENAME")!!
        pubGControlViewModel.resetGameButtonAction(profileName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        interactor = activity as ResetInterface
    }

    /**
     * Acts only on true: it hides progress, reloads the list and tells the host to refresh. A null
     * value throws on the !!.
     */
    private val gameActionsReset: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(it: Boolean?) {
            if (it!!) {
                interactor.hideProgress()
                val profileName = arguments?.getString("PROFILENAME")!!
                pubGControlViewModel.getGameButtonActions(profileName, false)
                interactor.refreshItem(false)
            }
        }
    }

    fun refreshList(){
        Timber.e("refreshed")
        val profileName = arguments?.getString("PROFILENAME")!!
        pubGControlViewModel.getGameButtonActions(profileName, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        val orientation = resources.configuration.orientation
        val context = context!!

        // Starts empty with 0 as its third argument; rows arrive later through
        // gameActionsObserver.
        adapter = PubGAdapter(context, mutableListOf(), 0, this@PubGSecondaryFragment)
        // In landscape the grid has two columns. For example, an item of view type 0 at position 0
        // spans both columns, and the following items take one span each, two per row.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            // Items of view type 0 take the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                        if (adapter.getItemViewType(position) == 0) layoutManager.spanCount else 1
            }
            recyclerView.layoutManager = layoutManager
            val itemDecoration = resources.getDimensionPixelSize(R.dimen.content_normal_padding)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, itemDecoration, true))
        } else {
            recyclerView.layoutManager = LinearLayoutManager(context)
            val color = ContextCompat.getColor(requireContext(), R.color.transparent)
            recyclerView.addItemDecoration(ItemDecoration(requireContext(), color, 3f))
        }
        recyclerView.adapter = adapter

        // The first load is requested only after the adapter is attached, so gameActionsObserver
        // always finds the adapter initialised.
        val profileName = arguments?.getString("PROFILENAME")!!
        pubGControlViewModel.getGameButtonActions(profileName, false)
    }

    private val gameActionsObserver = object : Observer<List<GameAction>> {
        override fun onChanged(it: List<GameAction>?) {
            // A null or empty list is ignored, so the adapter keeps whatever rows it already
            // shows.
            if (!it.isNullOrEmpty()) {
                adapter.setItems(it)
            }
        }
    }

    private val connectionStateObserver = object : Observer<CONNECTION_STATE> {
        override fun onChanged(it: CONNECTION_STATE?) {
            if (it == null) {
                Timber.i("Connection is null")
            } else {
                when (it) {
                    CONNECTION_STATE.DISCONNECTED -> {
                        // On disconnect an open remap dialog is closed first, then the host
                        // activity is finished.
                        if (remapFragment != null && remapFragment!!.isVisible)
                            dismissFragment()
                        activity?.finish()
                    }
                    CONNECTION_STATE.CONNECTING -> {
                        Timber.i("Connecting...")
                    }
                    CONNECTION_STATE.CONNECTED -> {
                        Timber.i("Connected")
                    }
                }
            }
        }
    }


    override fun onItemClicked(index: GameAction) {
        currentAction = index
        val title = getString(R.string.assign_command)
        // The click's own action supplies both the action id and the button id for the dialog.
        showRemapFragment(title, currentAction?.actionId!!, index.buttonId)
    }

    private fun showRemapFragment(title: String = "", actionIndexId: Int = -1, buttonId: Int = -1) {
        stringTitle = title
        this.buttonId = buttonId
        isRemapShowing = true
        // Any earlier dialog is dismissed before its reference is replaced, so only one dialog is
        // tracked at a time.
        if (remapFragment != null) remapFragment!!.dismiss()
        remapFragment = RemapFragment.newInstance(arguments?.getString("PROFILENAME")!!,title, actionIndexId, buttonId, true, false)
        remapFragment?.setListener(this)
        remapFragment?.show(childFragmentManager, RemapFragment::class.java.name)
    }

    override fun onClick(id: Int, imageId: Int) {
        val profileName = arguments?.getString("PROFILENAME")!!
        // The remap goes to the view model, and the adapter row is updated at once rather than
        // waiting for a reload.
        pubGControlViewModel.remapGameButtonAction(profileName,
                currentAction?.actionId!!,
                currentAction?.buttonId!!,
                id,
                newButtonPriorityId = 2)
        adapter.updateButton(currentAction?.actionId!!, imageId, id)
    }

    /**
     * Also called by the dialog through RemapListener, and it clears the flag that is saved to the
     * instance state.
     */
    override fun dismissFragment() {
        isRemapShowing = false
        remapFragment?.dismiss()
    }

    /**
     * The current action is stored under "data" only when one exists, so a restore checks for its
     * presence.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_showing_dialog", isRemapShowing)
        outState.putString("title", stringTitle)
        outState.putInt("selected_id", buttonId)
        if (currentAction != null) {
            outState.putSerializable("data", currentAction)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        savedInstanceState?.let {
            isRemapShowing = it.getBoolean("is_showing_dialog", false)
            // Any state bundle saved by onSaveInstanceState above contains "title", so this read
            // holds for those bundles.
            stringTitle = it.getString("title")!!
            buttonId = it.getInt("selected_id", -1)
            if (it.getSerializable("data") != null) {
                currentAction = it.getSerializable("data") as GameAction?
            }
        }
    }

    companion object {
        fun newInstance(name:String): PubGSecondaryFragment {
            val fragment = PubGSecondaryFragment()
            val bundle = Bundle()
            bundle.putString("PROFILENAME", name)
            fragment.arguments = bundle
            // A retained instance keeps its fields, including currentAction and remapFragment,
            // across configuration changes.
            fragment.retainInstance = true
            return fragment
        }
    }

}
