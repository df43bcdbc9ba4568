/*
 * Shows a full-screen dialog with a grid of key commands, lets the user pick one for a controller
 * button, and reports the choice to a RemapListener. newInstance packs the arguments into a
 * Bundle, and every later step reads from it. The is_pubg flag switches the grid between the fixed
 * getList entries and a list loaded through ButtonListViewModel, whose LiveData reaches the
 * adapter via gameButtonListObserver. onCreate injects dependencies and subscribes before
 * onViewCreated builds the toolbar, grid and click handlers. Every choice goes out as onClick
 * followed by dismissFragment, and the fragment never calls dismiss itself.
 */
package com.daltanor.claire.ui.detail

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.daltanor.AndroidApplication
import com.daltanor.claire.R
import com.daltanor.claire.adapter.KeyMapAdapter
import com.daltanor.claire.core.di.ApplicationComponent
import com.daltanor.claire.core.extension.setSingleOnClickListener
import com.daltanor.claire.model.KeyMapModel
import com.daltanor.claire.util.ItemDecorationGrid

import java.util.ArrayList

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import timber.log.Timber

/**
 * The fragment is its own adapter click callback, so grid taps come back through onItemClicked.
 */
class RemapFragment : DialogFragment(), KeyMapAdapter.onItemClick {
    /**
     * Assigned only in onViewCreated, and as a lateinit it throws if read before then.
     */
    lateinit var rv: RecyclerView
    /**
     * Created in onViewCreated with an empty list; both the local list and the observer fill it
     * through setItems.
     */
    private lateinit var adapter: KeyMapAdapter
    private lateinit var buttonListViewModel: ButtonListViewModel
    /**
     * Stays null until setListener is called, and every callback uses ?., so taps before that do
     * nothing.
     */
    private var remapListener: RemapListener? = null

    /**
     * Filled by appComponent.inject in onCreate, which must happen before the ViewModelProviders
     * call reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * An unsynchronized lazy is read here only from onCreate; it throws if activity is null or its
     * application is not an AndroidApplication.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        (activity?.application as AndroidApplication).appComponent
    }

    /**
     * Null or empty lists are ignored, so an empty result leaves the current items; a non-empty
     * list replaces them only under is_pubg, because otherwise the grid holds getList.
     */
    private val gameButtonListObserver: Observer<List<KeyMapModel>> = Observer { value ->
        if (!value.isNullOrEmpty()) {
            Timber.e("pubG gameButtons")
            if (requireArguments().getBoolean("is_pubg")) {
                Timber.e("pubG gameButtons setting$value.size")
                adapter.setItems(value)
            }
        }
    }

    companion object {
        /**
         * Every parameter has a default, and -1 marks an unset id; the Bundle keys written here
         * are the exact keys read back throughout the fragment, so a rename must touch both sides.
         */
        fun newInstance(
            profileName: String = "",
            title: String = "",
            actionIndexId: Int = -1,
            buttonId: Int = -1,
            isPubG: Boolean = false,
            isPugGPrimary: Boolean = false
        ): RemapFragment {
            val signInFragment = RemapFragment()
            Timber.e("newInstance")
            val bundle = Bundle()
            bundle.putString("PROFILENAME", profileName)
            bundle.putString("title", title)
            bundle.putInt("action_index_id", actionIndexId)
            // The button id goes under "data" and is read back into the buttonId field, which also
            // picks the preselected clutch panel.
            bundle.putInt("data", buttonId)
            bundle.putBoolean("is_pubg", isPubG)
            bundle.putBoolean("is_pubg_primary", isPugGPrimary)
            signInFragment.arguments = bundle
            // A retained instance keeps this object, and so remapListener, across configuration
            // changes; onDestroyView checks this flag.
            signInFragment.retainInstance = true
            signInFragment.setStyle(STYLE_NORMAL, R.style.AppThemeHome)
            return signInFragment
        }
    }

    /**
     * Forwards the tapped item's command code and image id, then asks the host to close the
     * dialog.
     */
    override fun onItemClicked(index: KeyMapModel) {
        remapListener?.onClick(index.cmd, index.imageId)
        remapListener?.dismissFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.fragment_remap, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.e("onCreate")
        // Injection has to come first because the next line reads viewModelFactory.
        appComponent.inject(this)
        // Scoped to this fragment, so the same ButtonListViewModel instance is returned for as
        // long as the fragment lives.
        buttonListViewModel = ViewModelProviders.of(this, viewModelFactory).get(ButtonListViewModel::class.java)
        buttonListViewModel.onCreate()
        // With the fragment as owner, values are delivered only once it is started, which comes
        // after onViewCreated has created adapter.
        buttonListViewModel.gameButtonListLiveData.observe(this, gameButtonListObserver)
    }

    fun setListener(listener: RemapListener) {
        this.remapListener = listener
    }


    /**
     * Portrait adds a listener that recolors the close icon as the app bar scrolls, while
     * landscape keeps the plain icon.
     */
    private fun setUpToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbarDialog)
            .setNavigationIcon(R.drawable.close_button)
        requireView().findViewById<Toolbar>(R.id.toolbarDialog)
            .setNavigationOnClickListener {
                remapListener?.dismissFragment()
            }

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            // Fully collapsed means |offset| equals totalScrollRange, e.g. offset -300 with range
            // 300, and gives a dark icon; offset 0 (fully expanded) gives white; offsets in
            // between keep the last color.
            requireView().findViewById<AppBarLayout>(R.id.appbarLayout)
                .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    if (Math.abs(verticalOffset) == appBarLayout?.totalScrollRange) {

                        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.close_button)

                        icon?.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.colorDarkJungleGreen),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        requireView().findViewById<Toolbar>(R.id.toolbarDialog)
                            .setNavigationIcon(icon)


                    } else if (verticalOffset == 0) {


                        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.close_button)

                        icon?.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.colorWhite),
                            PorterDuff.Mode.SRC_ATOP
                        )
                        requireView().findViewById<Toolbar>(R.id.toolbarDialog)
                            .setNavigationIcon(icon)


                    }
                })
    }

    /**
     * Toolbar and visibility setup run first; then the arguments decide column count, title text,
     * labels and grid contents before the click handlers are wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.e("onViewCreated ${this.hashCode()}")
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        setUpView()
        var numOfCells: Int
        val orientation = resources.configuration.orientation
        val title = arguments?.getString("title")

        // Columns: landscape uses 8 with is_pubg and 6 without; portrait always uses 4.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            numOfCells = if (requireArguments().getBoolean("is_pubg")) {
                8
            } else {
                6
            }
            // Landscape titles go on the plain Toolbar; the portrait branch puts them on the
            // CollapsingToolbarLayout instead.
            requireView().findViewById<Toolbar>(R.id.toolbarDialog).setTitleTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorWhite
                )
            )
            requireView().findViewById<Toolbar>(R.id.toolbarDialog)
                .setTitleTextAppearance(requireContext(), R.style.collapsingToolbarCollapse)
            requireView().findViewById<Toolbar>(R.id.toolbarDialog).title =
                if (requireArguments().getBoolean("is_pubg")) {
                    title
                } else {
                    // Without is_pubg the title is formatted into R.string.remap; with it the raw
                    // title is shown.
                    requireContext().resources?.getString(R.string.remap, title)

                }
        } else {
            numOfCells = 4
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title =
                if (requireArguments().getBoolean("is_pubg")) {
                    title
                } else {
                    requireContext().resources?.getString(R.string.remap, title)

                }
            // Builds a bold variant of the current expanded typeface instead of replacing its
            // family.
            requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
                .setExpandedTitleTypeface(
                    Typeface.create(
                        requireView().findViewById<CollapsingToolbarLayout>(
                            R.id.collapsingToolbar
                        ).expandedTitleTypeface, Typeface.BOLD
                    )
                )



        }

        // The local var shadows the field of the same name, so this. is needed to store the
        // result.
        this.numOfCells = numOfCells

        // newInstance always writes this key; if it were missing, getInt would return 0, not -1.
        buttonId = arguments?.getInt("data")
        // With is_pubg the unassign label is formatted with an empty argument instead of the
        // title.
        val unAssign = if (requireArguments().getBoolean("is_pubg")) {
            requireContext().resources?.getString(R.string.unassign, "")
        } else {
            requireContext().resources?.getString(R.string.unassign, title)

        }
        requireView().findViewById<AppCompatButton>(R.id.btUnAssign).text = unAssign

        // findViewById returns null when the inflated layout lacks these views, so their text is
        // set only when they are present.
        if (requireView().findViewById<AppCompatTextView>(R.id.tvUnAssign) != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tvUnAssign)?.text =
                requireContext().resources?.getString(R.string.unassign, title)

        }
        if (requireView().findViewById<AppCompatTextView>(R.id.tvReMapMsg) != null) {
            requireView().findViewById<AppCompatTextView>(R.id.tvReMapMsg)?.text =
                getString(if (requireArguments().getBoolean("is_pubg")) {
                    R.string.assigning_command_msg
                } else {
                    R.string.remap_msg
                })
        }
        // The decoration receives the same numOfCells as the GridLayoutManager.
        rv = view.findViewById(R.id.rvRemap)
        rv.layoutManager = GridLayoutManager(requireContext(), numOfCells, RecyclerView.VERTICAL, false)
        rv.addItemDecoration(
            ItemDecorationGrid(
                requireContext(),
                ContextCompat.getDrawable(requireContext(), R.color.colorWhite10),
                numOfCells
            )
        )
        // Starts empty and is filled just below or later by the observer; the current buttonId is
        // handed to the adapter as well.
        adapter = KeyMapAdapter(requireContext(), ArrayList(), buttonId!!, this)
        rv.adapter = adapter
        // Without is_pubg the fixed list goes in at once; otherwise the view model is asked to
        // load, and the result arrives through gameButtonListObserver.
        if (!requireArguments().getBoolean("is_pubg")) {
            Timber.e("Classic")

            adapter.setItems(getList())
        } else {
            Timber.e("pubG getGameButtonList")
            // getBoolean and getInt return false and 0 for missing keys, so these !! only throw
            // when arguments itself is null.
            buttonListViewModel.getGameButtonList(
                arguments?.getString("PROFILENAME")!!,
                arguments?.getBoolean("is_pubg_primary")!!,
                ((arguments?.getInt("action_index_id"))!!)
            )
        }
        // 55 left clutch, 56 right clutch, 54 dual clutch
        when (buttonId) {
            // Highlights the panel whose id equals the current buttonId; any other id leaves all
            // three unselected.
            55 -> {
                requireView().findViewById<RelativeLayout>(R.id.leftClutch).isSelected = true
            }
            56 -> {
                requireView().findViewById<RelativeLayout>(R.id.rightClutch).isSelected = true
            }
            54 -> {
                requireView().findViewById<RelativeLayout>(R.id.dualClutch).isSelected = true
            }
        }


        // un assign
        requireView().findViewById<AppCompatButton>(R.id.btUnAssign).setSingleOnClickListener {
            // Unassign sends 0 both as the command id and as the image id.
            remapListener?.onClick(
                0,
                0
            )
            remapListener?.dismissFragment()
        }
        //left clutch
        requireView().findViewById<RelativeLayout>(R.id.leftClutch).setSingleOnClickListener {

            // Each clutch panel sends its fixed id with image id 0, the same ids the when block
            // uses for preselection.
            remapListener?.onClick(
                55,
                0
            )
            remapListener?.dismissFragment()
        }
        //right clutch
        requireView().findViewById<RelativeLayout>(R.id.rightClutch).setSingleOnClickListener {

            remapListener?.onClick(
                56,
                0
            )
            remapListener?.dismissFragment()
        }
        //dual clutch
        requireView().findViewById<RelativeLayout>(R.id.dualClutch).setSingleOnClickListener {

            remapListener?.onClick(
                54,
                0
            )
            remapListener?.dismissFragment()
        }


    }

    /**
     * Under is_pubg the clutch container is hidden outright, and the optional texts are hidden
     * only where the layout has them.
     */
    private fun setUpView() {
        if (requireArguments().getBoolean("is_pubg")) {
            requireView().findViewById<ConstraintLayout>(R.id.clutchContainer).visibility = View.GONE
            if (requireView().findViewById<AppCompatTextView>(R.id.tvSensitivityClutch) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvSensitivityClutch)?.visibility =
                    View.GONE
            }
            if (requireView().findViewById<AppCompatTextView>(R.id.tvClutchMsg) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvClutchMsg)?.visibility =
                    View.GONE
            }
            if (requireView().findViewById<AppCompatTextView>(R.id.tvUnAssign) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvUnAssign)?.visibility =
                    View.GONE
            }
            if (requireView().findViewById<AppCompatTextView>(R.id.tvUnAssignMsg) != null) {
                requireView().findViewById<AppCompatTextView>(R.id.tvUnAssignMsg)?.visibility =
                    View.GONE
            }
        }
    }

    /**
     * Nullable because it is read through arguments?., which yields null when there are no
     * arguments.
     */
    private var buttonId: Int? = -1
    /**
     * The default of 4 equals the portrait count; onViewCreated replaces it with the value it
     * computes.
     */
    private var numOfCells = 4

    /**
     * For a retained instance the dismiss message is cleared before the view is torn down, so
     * destroying the view does not send it.
     */
    override fun onDestroyView() {
        val dialog = dialog
        if (dialog != null && retainInstance)
            dialog.setDismissMessage(null)

        super.onDestroyView()
    }

    /**
     * Implemented by the host; onClick gets a command id and an image id, and dismissFragment is
     * the only route by which this dialog asks to close.
     */
    interface RemapListener {

        /**
         * The second parameter, despite its name, receives the item's imageId, or 0 for unassign
         * and clutch choices.
         */
        fun onClick(id: Int, buttonId: Int)
        fun dismissFragment()
    }

    // icon with the command code it maps to
    private fun getList(): List<KeyMapModel> {
        // Builds a new list on each call, in grid display order; codes are not sorted, e.g. the
        // ninth entry (index 8) carries 46, so position and code are independent.
        return mutableListOf(
            KeyMapModel(R.drawable.ic_a, 32),
            KeyMapModel(R.drawable.ic_b, 33),
            KeyMapModel(R.drawable.ic_x, 34),
            KeyMapModel(R.drawable.ic_y, 35),
            KeyMapModel(R.drawable.ic_c, 58),
            KeyMapModel(R.drawable.ic_z, 59),
            KeyMapModel(R.drawable.ic_start, 42),
            KeyMapModel(R.drawable.ic_select, 52),
            KeyMapModel(R.drawable.ic_d_pad_left, 46),
            KeyMapModel(R.drawable.ic_d_pad_up, 44),
            KeyMapModel(R.drawable.ic_d_pad_right, 47),
            KeyMapModel(R.drawable.down_button, 45),
            KeyMapModel(R.drawable.ic_left_1, 36),
            KeyMapModel(R.drawable.ic_left_2, 38),
            KeyMapModel(R.drawable.ic_right_1, 37),
            KeyMapModel(R.drawable.ic_right_2, 39),
            KeyMapModel(R.drawable.ic_left_3, 40),
            KeyMapModel(R.drawable.ic_right_3, 41),
            KeyMapModel(R.drawable.ic_volume_down, 61),
            KeyMapModel(R.drawable.ic_volume_up, 60),
            KeyMapModel(R.drawable.ic_back, 43),
            KeyMapModel(R.drawable.ic_home, 50),
            KeyMapModel(R.drawable.ic_recents, 64),
            KeyMapModel(R.drawable.ic_power, 62)
        )
    }

}
