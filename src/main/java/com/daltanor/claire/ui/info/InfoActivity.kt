/*
 * Shows one fragment with the app's version, the paired controller's name and firmware, its
 * connection state and a button that opens the FAQ in a web view. The activity and the fragment
 * each inject themselves from the application's Dagger component. The fragment loads the
 * controller once through GetController. It reads the link state once on the spot and then follows
 * GetConnectionState's channel, and it cancels both use cases when its view goes away.
 */
package com.daltanor.claire.ui.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.daltanor.AndroidApplication
import com.daltanor.claire.R
import com.daltanor.claire.constants.FAQ
import com.daltanor.claire.core.interactor.UseCase
import com.daltanor.claire.core.interactor.BroadcastUseCase
import com.daltanor.claire.core.mapper.ProductNameDataMapper
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Controller
import com.daltanor.claire.core.platform.GetConnectionState
import com.daltanor.claire.ui.home.GetController
import com.tallavik.android.ui.activity.WebViewActivity

import javax.inject.Inject
import javax.inject.Named

/** App and controller information, reachable without an account: version, controller, FAQ. */
class InfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        (application as AndroidApplication).appComponent.inject(this)
        // The toolbar is found in activity_info, so this call has to come after setContentView.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.about)
        // After a recreation the fragment manager restores ProductFragment on its own; replacing
        // it again would swap the restored fragment for a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.infoContainer, ProductFragment()).commit()
        }
    }

    /**
     * Up finishes this activity instead of opening a parent, so the user returns to whichever
     * screen started it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** The app's version, the paired controller (name, firmware, link state) and the FAQ link. */
    class ProductFragment : Fragment() {
        @Inject
        @field:Named(FAQ)
        lateinit var faqUrl: String

        @Inject
        lateinit var getConnection: GetConnectionState

        @Inject
        lateinit var getController: GetController

        @Inject
        lateinit var productNameDataMapper: ProductNameDataMapper

        /**
         * Injecting in onCreate fills the fields before onViewCreated uses them.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            (requireActivity().application as AndroidApplication).appComponent.inject(this)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_product, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val context = requireContext()
            // The app's own versionName is read from the package manager and placed into the
            // version_no string.
            view.findViewById<TextView>(R.id.tvVersion)!!.text = getString(
                R.string.version_no, context.packageManager.getPackageInfo(context.packageName, 0).versionName
            )
            view.findViewById<View>(R.id.btFaq)!!.setOnClickListener {
                WebViewActivity.startActivity(requireActivity(), getString(R.string.faq), faqUrl, true)
            }
            // A failure shows the no-controller text, and a success passes the controller to
            // showController.
            getController(UseCase.None()) { it.either({ showController(null) }, ::showController) }
            // isConnected has only two answers, so this first paint is CONNECTED or DISCONNECTED;
            // CONNECTING can only arrive through the channel on the next line.
            showConnection(if (getConnection.isConnected()) CONNECTION_STATE.CONNECTED else CONNECTION_STATE.DISCONNECTED)
            // Each state the channel broadcasts redraws the connection text until onDestroyView
            // cancels the use case.
            getConnection(BroadcastUseCase.None()) { showConnection(it) }
        }

        override fun onDestroyView() {
            // Both use cases are cancelled before the view is destroyed so their callbacks stop,
            // and the next onViewCreated starts them again.
            getConnection.cancel()
            getController.cancel()
            super.onDestroyView()
        }

        private fun showController(controller: Controller?) {
            // view is null once the view is destroyed, so a late result is dropped.
            val view = view ?: return
            // With a controller, the mapper gives the name and the firmware line becomes the
            // firmware string plus " v" and the version, e.g. " v1.04" for firmwareVersion 1.04;
            // with none, the firmware line is blanked.
            view.findViewById<TextView>(R.id.tvProductName)!!.text =
                if (controller == null) getString(R.string.no_controller) else productNameDataMapper.apply(controller)
            view.findViewById<TextView>(R.id.tvFirmware)!!.text =
                if (controller == null) "" else getString(R.string.firmware) + " v" + controller.firmwareVersion
        }

        private fun showConnection(state: CONNECTION_STATE) {
            // The safe calls drop the update when the view or the TextView is missing, and the
            // when has to name every CONNECTION_STATE value.
            view?.findViewById<TextView>(R.id.tvConnection)?.text = getString(
                when (state) {
                    CONNECTION_STATE.CONNECTED -> R.string.connected
                    CONNECTION_STATE.CONNECTING -> R.string.connecting
                    CONNECTION_STATE.DISCONNECTED -> R.string.info_disconnected
                }
            )
        }
    }
}
