/*
 * A non-cancelable dialog fragment asks the user to act on one of three modes: Bluetooth,
 * permission or GPS. newInstance stores the title, message, button text and mode as arguments, and
 * onViewCreated copies them into the layout. The enable button passes the current mode to an
 * OnButtonClick listener, which the host sets through setClickListner. Each onResume asks the view
 * model for the login state. When logged in it shows a round profile avatar, and when logged out
 * it shows an info button instead.
 */
package com.daltanor.claire.ui.permission

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.daltanor.claire.ui.info.InfoActivity
import com.tallavik.android.auth.certificate.CertAuthenticationModel
import com.tallavik.android.ui.base.IntentFactory
import javax.inject.Inject

class PermissionFragment : DialogFragment() {
    /**
     * Filled by appComponent.inject in onCreate, which must run before the ViewModelProviders
     * lookup that uses it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var permissionViewModel: PermissionViewModel
    /**
     * First read in onCreate, when the fragment is attached. If there were no activity, the cast
     * of null to a non-null type would throw.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        (activity?.application as AndroidApplication).appComponent
    }

    /**
     * Clicks made before a listener is set are dropped, because each call goes through a safe
     * call.
     */
    var buttonClick: OnButtonClick? = null
    /**
     * Stays BLUETOOTH until onViewCreated reads the MODE argument. The click lambda reads this
     * field at click time, so a change made by setTextContent is what the listener receives.
     */
    var mode = BLUETOOTH

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        permissionViewModel = ViewModelProviders.of(this, viewModelFactory).get(PermissionViewModel::class.java)
        // Paired with permissionViewModel.onDestroy in this fragment's onDestroy.
        permissionViewModel.onCreate()
    }

    override fun onDestroy() {
        permissionViewModel.onDestroy()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches do not dismiss the dialog, so only the host can close
        // it.
        isCancelable = false

        requireView().findViewById<ImageView>(R.id.main_image).setImageResource(R.drawable.ic_bluetooth)
        requireView().findViewById<ImageView>(R.id.main_image).scaleType = ImageView.ScaleType.CENTER
        // arguments!! throws if the fragment was not built with newInstance. A missing string key
        // gives null, which shows as empty text.
        requireView().findViewById<TextView>(R.id.title).text = arguments!!.getString(TITLE)
        requireView().findViewById<TextView>(R.id.message).text = arguments!!.getString(MESSAGE)
        requireView().findViewById<AppCompatButton>(R.id.enableBtn).text = arguments!!.getString(BUTTON_TXT)
        // getInt returns 0 when MODE is absent, and 0 matches none of the mode constants.
        mode = arguments!!.getInt(MODE)
        requireView().findViewById<AppCompatButton>(R.id.enableBtn).setOnClickListener { buttonClick?.buttonClick(mode) }
        // This listener stays only while logged out, when the avatar is hidden. onResume replaces
        // it once the user is logged in.
        requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).setOnClickListener { loginOrProfileActivity() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header updates when the user returns from the login,
        // profile or info screens.
        if (permissionViewModel.isLoggedIn()) {
            // A stroke of 5 becomes a border width of 5f.
            val roundingParams = setRoundShape(5)
            setCircleBoarder(roundingParams, R.color.colorWhite)
            requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.info_btn).visibility = View.GONE
            requireView().findViewById<Space>(R.id.spacer).visibility = View.VISIBLE
            val certAuthenticationModel : CertAuthenticationModel = CertAuthenticationModel.getInstance()
            val userData = certAuthenticationModel.cachedLoggedInUserData
            // TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
            // bundled profile_pic.
            if (!TextUtils.isEmpty(userData.GetAvatarUrl())) {
                requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).setImageURI(userData.GetAvatarUrl())
            } else {
                requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).setActualImageResource(R.drawable.profile_pic)
            }
            // Hands profile navigation to the host instead of using this fragment's
            // launchProfileActivity.
            requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).setOnClickListener { buttonClick?.launchProfile() }
        } else {
            requireView().findViewById<SimpleDraweeView>(R.id.imgProfile).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.info_btn).visibility = View.VISIBLE
            requireView().findViewById<Space>(R.id.spacer).visibility = View.GONE
            // Opens InfoActivity directly. The listener's infoClick is not called here.
            requireView().findViewById<AppCompatImageView>(R.id.info_btn).setOnClickListener {
                startActivity(Intent(activity, InfoActivity::class.java))
            }
        }
    }

    /**
     * Resolves the color resource id and installs the rounding on the avatar's drawee hierarchy.
     * context!! requires the fragment to be attached.
     */
    private fun setCircleBoarder(roundingParams: RoundingParams, colorWhite: Int) {
        roundingParams.setBorderColor(ContextCompat.getColor(context!!, colorWhite))
        val img = requireView().findViewById<SimpleDraweeView>(R.id.imgProfile)
        val hierarchy = img.hierarchy
        hierarchy.roundingParams = roundingParams
    }

    /**
     * Builds a circular, bitmap-only rounding with a white border that is stroke pixels wide.
     */
    private fun setRoundShape(stroke: Int): RoundingParams {
        val roundingParams = RoundingParams()
        roundingParams.setRoundAsCircle(true)
        roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY)
        roundingParams.setBorder(ContextCompat.getColor(context!!, R.color.colorWhite), stroke.toFloat())
        return roundingParams
    }

    fun setClickListner(clickListener: OnButtonClick) {
        buttonClick = clickListener
    }

    private fun launchProfileActivity() {
        startActivity(IntentFactory.CreateProfileNavIntent(activity))
        // The transition override comes right after startActivity so that it applies to this
        // launch.
        activity?.overridePendingTransition(R.anim.cux_slide_up_from_bottom, R.anim.cux_no_movement)
    }

    private fun loginOrProfileActivity() {
        // Does nothing when logged out.
        if (permissionViewModel.isLoggedIn()) {
            launchProfileActivity()
        }
    }

    /**
     * requireView throws if no view exists yet. The arguments are left unchanged, so a recreated
     * view shows the newInstance values and its mode again.
     */
    fun setTextContent(titleTxt: String, messageTxt: String, enable: String, modeType: Int) {
        val title = requireView().findViewById<TextView>(R.id.title)
        title?.text = titleTxt
        val message = requireView().findViewById<TextView>(R.id.message)
        message?.text = messageTxt
        val btn = requireView().findViewById<AppCompatButton>(R.id.enableBtn)
        btn?.text = enable
        mode = modeType
    }

    companion object {
        /**
         * These values are passed back through OnButtonClick.buttonClick.
         */
        const val BLUETOOTH = 1
        const val PERMISSION = 2
        const val GPS = 3
        const val TITLE = "Title"
        const val MESSAGE = "Message"
        const val BUTTON_TXT = "BtnTxt"
        const val MODE = "Mode"

        fun newInstance(title: String, message: String, btnTxt: String, mode: Int): PermissionFragment {
            val args = Bundle()
            val fragment = PermissionFragment()
            fragment.setStyle(STYLE_NORMAL, R.style.AppTheme)
            args.putString(TITLE, title)
            args.putString(MESSAGE, message)
            args.putString(BUTTON_TXT, btnTxt)
            args.putInt(MODE, mode)
            fragment.arguments = args
            // Keeps this instance, and so buttonClick and mode, across configuration changes.
            fragment.retainInstance = true
            return fragment
        }
    }

    /**
     * This fragment calls only buttonClick and launchProfile.
     */
    interface OnButtonClick {
        fun buttonClick(mode: Int)
        fun launchProfile()
        fun infoClick()
    }

}
