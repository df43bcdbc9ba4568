/*
 * Shows a profile's game button actions in a RecyclerView, as a two-column grid in landscape and a
 * list in portrait, and lets the user remap a tapped action through a RemapFragment dialog. The
 * profile name stored in the arguments keys every view model call. LiveData observers registered
 * in onCreate fill the adapter, reload the list after a reset and close the screen on disconnect.
 * Tapping an item records it in currentAction, and the dialog's callback remaps that action in the
 * view model and updates the adapter directly. Dialog state and the selected action go into the
 * saved-state bundle and are read back in onActivityCreated.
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
import java.io.Serializable
import timber.log.Timber

class PubGPrimaryFragment() : BaseFragment(), PubGAdapter.OnItemClick,
    RemapFragment.RemapListener {


    companion object {

        private const val PROFILE_NAME = "PROFILENAME"

        /**
         * Every later arguments?.getString(PROFILE_NAME)!! relies on this argument, so a fragment
         * built without newInstance throws at its first view model call. retainInstance keeps the
         * same instance across configuration changes.
         */
        fun newInstance(name: String): PubGPrimaryFragment {
            val pubGPrimaryFragment = PubGPrimaryFragment()
            val args = Bundle()
            args.putString(PROFILE_NAME, name)
            pubGPrimaryFragment.arguments = args
            pubGPrimaryFragment.retainInstance = true
            return pubGPrimaryFragment
        }
    }


    private lateinit var pubGControlViewModel: PubGControlViewModel

    private lateinit var adapter: PubGAdapter

    private var remapFragment: RemapFragment? = null

    private lateinit var interactor: ResetInterface

    /**
     * Set by onItemClicked and non-null asserted in onClick, so a dialog callback must come after
     * an item click.
     */
    private var currentAction: GameAction? = null


    override fun layoutId() = R.layout.fragment_controls

    /**
     * These three values are mirrored into the saved-state bundle and restored from it.
     */
    private var stringTitle = ""
    private var buttonId = -1
    private var isRemapShowing = false

    /**
     * An empty list is ignored, so the adapter keeps whatever items it already shows.
     */
    private val gameActionsObserver = Observer<List<GameAction>> { it ->
        it?. let{
            if(it.isNotEmpty()) {
                adapter.setItems(it)
            }
        }
    }


    /**
     * Follows resetProfile: true hides the progress shown there, reloads the actions and asks the
     * host to refresh; false does nothing.
     */
    private val gameActionsReset = Observer<Boolean> { it ->
        if(it!!){
            interactor.hideProgress()
            pubGControlViewModel.getGameButtonActions(arguments?.getString(PROFILE_NAME)!!, true)
            interactor.refreshItem(true)
        }
    }

    /**
     * Only DISCONNECTED acts: a visible remap dialog is dismissed first, then the hosting activity
     * is finished.
     */
    private val connectionStateObserver = Observer<CONNECTION_STATE> { it ->

        when(it){
            null -> {
                Timber.i("Connection is null")
            }
            CONNECTION_STATE.CONNECTED -> {
                Timber.i("Connected")
            }
            CONNECTION_STATE.CONNECTING -> {
                Timber.i("Connecting...")
            }
            CONNECTION_STATE.DISCONNECTED -> {
                remapFragment?. let {
                    if(it.isVisible) dismissFragment()
                }
                activity?.finish()
            }
        }
    }


    /**
     * The parameter is a GameAction despite its name; it is kept so that onClick knows which
     * action to remap.
     */
    override fun onItemClicked(index: GameAction) {

        currentAction = index

        showRemapFragment(getString(R.string.assign_command), currentAction?.actionId!!, index.buttonId)
    }

    fun refreshList() {
        Timber.e("refreshed")
        pubGControlViewModel.getGameButtonActions(arguments?.getString(PROFILE_NAME)!!, true)
    }

    /**
     * id is the value picked in the dialog; the remap is keyed by the stored action's actionId and
     * buttonId, and the adapter is updated at once rather than waiting for a LiveData reload.
     */
    override fun onClick(id: Int, buttonId: Int) {

        pubGControlViewModel.remapGameButtonAction(
            arguments?.getString(PROFILE_NAME)!!,
            currentAction?.actionId!!,
            currentAction?.buttonId!!,
            id,
            1
        )

        adapter.updateButton(currentAction?.actionId!!, buttonId, id)

    }

    /**
     * Reached from the dialog through the listener and from the connection observer on disconnect.
     */
    override fun dismissFragment() {
        isRemapShowing = false
        remapFragment?.dismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        appComponent.inject(this)

        pubGControlViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(PubGControlViewModel::class.java)

        // Runs before the observers are attached.
        pubGControlViewModel.onCreate()

        pubGControlViewModel.gameButtonActionsLiveData.observe(this, gameActionsObserver)

        pubGControlViewModel.gameButtonActionsReset.observe(this, gameActionsReset)

        pubGControlViewModel.connectionState.observe(this, connectionStateObserver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_reset -> resetProfile()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host activity does not implement ResetInterface.
        interactor = activity as ResetInterface
    }

    /**
     * The progress shown here is hidden only when gameActionsReset receives true.
     */
    private fun resetProfile(){

        interactor.showProgress()
        pubGControlViewModel.resetGameButtonAction(arguments?.getString(PROFILE_NAME)!!)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val recycler = view.findViewById<RecyclerView>(R.id.recycler)

        val orientation: Int = resources.configuration.orientation


        // Starts empty; items arrive through gameActionsObserver after the load requested at the
        // end of this method.
        adapter = PubGAdapter(context!!, ArrayList(), 0, this)


        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

            // Items of view type 0 take the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 2, a type-0 item fills both spans of its row, while two items
                    // of any other type sit side by side.
                    return if(adapter.getItemViewType(position) == 0) layoutManager.spanCount else 1
                }
            }

            recycler.layoutManager = layoutManager

            val spacing = resources.getDimensionPixelSize(R.dimen.content_normal_padding)

            recycler.addItemDecoration(
                GridSpacingItemDecoration(
                    layoutManager.spanCount,
                    spacing,
                    true
                )
            )
        } else {
            recycler.layoutManager = LinearLayoutManager(context)
            recycler.addItemDecoration(
                ItemDecoration(
                    requireContext(),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.transparent
                    ), 3f
                )
            )
        }

        recycler.adapter = adapter

        // Forces a load each time the view is created, so a rebuilt view is refilled.
        pubGControlViewModel.getGameButtonActions(arguments?.getString(PROFILE_NAME)!!, true)
    }


    /**
     * Any dialog already open is dismissed before the new one is created, so only one is shown at
     * a time.
     */
    private fun showRemapFragment(title: String = "", actionIndexId: Int = -1, buttonId: Int = -1) {
        Timber.e("showRemapFragment ${isRemapShowing}")
        this.stringTitle = title
        this.buttonId = buttonId
        isRemapShowing = true
        remapFragment?.dismiss()

        remapFragment = RemapFragment.newInstance(
            arguments?.getString(PROFILE_NAME)!!,
            title,
            actionIndexId,
            buttonId,
            true,
            true
        )

        remapFragment?.setListener(this)
        remapFragment?.show(childFragmentManager, RemapFragment::class.java.name)

    }


    /**
     * The keys written here are the ones read back in onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("is_showing_dialog", isRemapShowing)
        outState.putString("title", stringTitle)
        outState.putInt("selected_id", buttonId)
        currentAction?. let { outState.putSerializable("data", it as Serializable) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            isRemapShowing = savedInstanceState.getBoolean("is_showing_dialog", false)
            // The title is written on every save, so a bundle produced by this fragment always
            // holds it.
            stringTitle = savedInstanceState.getString("title")!!
            buttonId = savedInstanceState.getInt("selected_id", -1)
            if (savedInstanceState.getSerializable("data") != null) {
                currentAction = savedInstanceState.getSerializable("data") as GameAction
            }
        }
    }
}
