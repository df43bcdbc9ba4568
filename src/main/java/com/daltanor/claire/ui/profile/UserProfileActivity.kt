/*
 * Builds the profile navigation screen: an account row filled from loaded user data, feedback, FAQ
 * and about rows, a spacer and a sign-out row, plus two discovered-controller rows that come and
 * go with the view model's state. onCreate injects fields and creates the view model before
 * calling super.onCreate, because createNavItems and the observers read userProfileViewModel, and
 * a lateinit field read too early throws. The controller LiveData adds the controller rows, while
 * any connection state other than CONNECTED removes them. Rows are found again through the integer
 * IDs in the companion object.
 */
package com.daltanor.claire.ui.profile

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.facebook.drawee.view.SimpleDraweeView
import com.daltanor.AndroidApplication
import com.daltanor.claire.R
import com.daltanor.claire.core.di.ApplicationComponent
import com.daltanor.claire.core.mapper.ProductNameDataMapper
import com.daltanor.claire.core.model.CONNECTION_STATE
import com.daltanor.claire.core.model.Controller
import com.tallavik.android.core.LoginData
import com.tallavik.android.core.UserDataV7
import com.tallavik.android.ui.activity.WebViewActivity
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItem
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemHeader
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSignout
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSpacer
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitle
import com.tallavik.android.ui.activity.profilenav.databinding.ProfileNavItemSubtitleRightText
import com.tallavik.android.ui.base.IntentFactory
import javax.inject.Inject
import javax.inject.Named
import kotlin.LazyThreadSafetyMode

class UserProfileActivity : ProfileNavActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    @field:Named("FAQ")
    lateinit var faqUrl: String

    @Inject
    lateinit var productNameDataMapper: ProductNameDataMapper

    internal lateinit var userProfileViewModel: UserProfileViewModel

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so this value is meant to be read only from
     * the main thread.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        (application as AndroidApplication).appComponent
    }

    /**
     * These IDs are the keys for getViewHolderByItemId, getItemById and removeItemById. The
     * controller IDs 123 and 124 differ from 0 and 1, so lookups never pick the wrong row.
     */
    companion object {
        private const val ID_ACCOUNT: Int = 0
        private const val ID_SPACER: Int = 1
        private const val NAV_MENU_ID_CONTROLLER_DETAIL: Int = 123
        private const val NAV_MENU_ID_CONTROLLER_HEADER: Int = 124
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come first, because the factory on the next line is a lateinit field
        // that injection sets.
        appComponent.inject(this)
        userProfileViewModel = ViewModelProviders.of(this, viewModelFactory)[UserProfileViewModel::class.java]
        userProfileViewModel.onCreate()
        super.onCreate(savedInstanceState)
        hideBanner(false)
    }

    override fun onResume() {
        super.onResume()

        // Refresh the controller while a device is connected.
        if (userProfileViewModel.isDeviceConnected()) {
            userProfileViewModel.controller_2
        }
    }

    override fun onDestroy() {
        // The view model is told before the activity's own teardown runs.
        userProfileViewModel.onDestroy()
        super.onDestroy()
    }

    override fun onUserDataLoaded(userData: UserDataV7?) {
        updateFromUserData(userData)
    }

    override fun guestAboutClicked() {

    }

    override fun guestFaqClicked() {
    }

    override fun requiresProfilePubsub(): Boolean {
        return false
    }

    override fun requiresRazerIdWebCookieInjection(): Boolean {
        return false
    }

    /**
     * If the account row has no bound view holder yet, the call does nothing. With null userData
     * the avatar URI and title are set to null. The subtitle changes only when a non-empty primary
     * email login exists, so otherwise it keeps its earlier text.
     */
    private fun updateFromUserData(userData: UserDataV7?) {
        val holder = getViewHolderByItemId(ID_ACCOUNT)
        if (holder != null) {
            (holder.itemView.findViewById<View>(R.id.profile_nav_item_icon) as SimpleDraweeView?)?.setImageURI(
                userData?.GetAvatarUrl()
            )
            val title = holder.itemView.findViewById<View>(R.id.profile_nav_item_title) as TextView
            val subtitle = holder.itemView.findViewById<View>(R.id.profile_nav_item_subtitle) as TextView
            if (title != null && subtitle != null) {
                subtitle.visibility = View.VISIBLE
                title.visibility = View.VISIBLE
                title.text = userData?.GetRazerId()
                // The login is taken from the primary email entry. A null entry, or a null or
                // empty login, leaves the subtitle as it was.
                val loginData: LoginData? = userData?.GetPrimaryEmail()
                if (loginData == null) {
                    null
                } else {
                    loginData.Login
                }?.let {
                    if (!TextUtils.isEmpty(it)) {
                        subtitle.text = it
                    }
                }
            }
        }
    }

    /**
     * mAccountClass comes from the base activity; this listener opens that screen with no extras.
     */
    private val accountClick: OnClickListener = OnClickListener {
        startActivity(
            Intent(
                this, mAccountClass
            )
        )
    }

    /**
     * Resulting order: account header at 0, account row at 1, then the "more" header. The
     * controller rows are later inserted at indexes 2 and 3, so they sit between the account row
     * and the "more" header.
     */
    override fun createNavItems() {
        addItem(ProfileNavItemHeader(this, R.string.profile_nav_header_account, null))
        addItem(
            ProfileNavItemSubtitle(
                this,
                ID_ACCOUNT,
                R.drawable.profile_pic,
                0,
                accountClick,
                0
            )
        )
        addItem(ProfileNavItemHeader(this, R.string.profile_nav_header_more, null))
        addItem(ProfileNavItem(this, R.string.profile_nav_feedback, 0, feedbackClick))
        addItem(ProfileNavItem(this, R.string.faq, 0, faqClick))
        addItem(ProfileNavItem(this, R.string.about, 0, aboutClick))
        addItem(ProfileNavItemSpacer(this, R.dimen.profile_nav_item_spacer_signout_height, ID_SPACER))
        addItem(ProfileNavItemSignout(signOutClick))

        //Observe the controller and connection state to show or remove the discovered controller items
        userProfileViewModel.controller.observe(this, controllerObserver)
        userProfileViewModel.connectionState.observe(this, connectionStateObserver)
    }

    private val faqClick: OnClickListener = OnClickListener {
        // The title shown is the FAQ string, and the page loaded is the injected URL named "FAQ".
        WebViewActivity.startActivity(
            this,
            getString(R.string.faq),
            faqUrl,
            true
        )
    }
    private val feedbackClick: OnClickListener = OnClickListener {
        // The feedback intent gets the landing-page intent built by the same factory.
        startActivity(
            IntentFactory.CreateFeedbackIntent(
                this,
                IntentFactory.getLandingPageIntent(this)
            )
        )
    }
    /**
     * This listener holds the activity, and the sign-out confirm handler later reads that activity
     * through it to set the result and finish.
     */
    private val signOutClick: OnClickListener =
        UserProfileActivitySignOutClick(this)

    /**
     * version_no is a format string that receives the package versionName. For example, "Version
     * %s" with "3.2.1" gives "Version 3.2.1", which is passed as the VERSION extra. If the package
     * lookup or the formatting throws, the stack trace is printed and About does not open.
     */
    private val aboutClick: OnClickListener = OnClickListener {
        var versionName: String = ""
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = getString(R.string.version_no)
            String.format(versionName, pInfo.versionName)
                .also { versionName = it }

            val intentAbout = Intent(
                this,
                AboutActivity::class.java
            )
            intentAbout.putExtra(
                "VERSION",
                versionName
            )
            startActivity(intentAbout)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every emission, null included, is passed on. The guard inside addDiscoveredControllerUI
     * stops the rows from being added twice.
     */
    private val controllerObserver: Observer<Controller?> = Observer<Controller?> {
        addDiscoveredControllerUI(it)
    }

    private val connectionStateObserver: Observer<CONNECTION_STATE> = Observer<CONNECTION_STATE> {
        // CONNECTED only reads controller_2. Any other state removes the controller rows.
        if (it == CONNECTION_STATE.CONNECTED){
            userProfileViewModel.controller_2
        } else {
            removeDiscoveredControllerUI()
        }
    }

    private fun addDiscoveredControllerUI(device: Controller?) {
        // Add discovered controller items only when device is not null and nav menu id is absent
        if (getItemById(NAV_MENU_ID_CONTROLLER_HEADER) == null && device != null) {
            //Build Product Name from Controller
            val modelCodename = SpannableString(buildProductName(device))
            // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white, spread over the whole
            // product name.
            modelCodename.setSpan(ForegroundColorSpan(-0x1), 0, modelCodename.length, 0)

            //Add controller Header
            addItemAt(
                2,
                ProfileNavItemHeader(
                    this,
                    R.string.title_discovered_controller,
                    null,
                    NAV_MENU_ID_CONTROLLER_HEADER
                )
            )

            //Firmware version
            val discoveredControllerFWID = SpannableString(
                this.getString(R.string.firmware) +
                        " v" + device.firmwareVersion
            )

            //Connected Status
            val connectedStatus = SpannableString(getString(R.string.connected))
            connectedStatus.setSpan(
                ForegroundColorSpan(getColor(R.color.accent)),
                0, connectedStatus.length, 0
            )

            //Add controller info
            addItemAt(
                3,
                ProfileNavItemSubtitleRightText(
                    modelCodename,
                    discoveredControllerFWID,
                    connectedStatus,
                    OnClickListener { }, NAV_MENU_ID_CONTROLLER_DETAIL)
            )
        }
    }

    /**
     * Each row is removed only if it is present, so repeated disconnected states, or a state that
     * arrives before any controller, are no-ops.
     */
    private fun removeDiscoveredControllerUI() {
        //Remove Discovered Header
        if (getItemById(NAV_MENU_ID_CONTROLLER_HEADER) != null) {
            removeItemById(NAV_MENU_ID_CONTROLLER_HEADER)
        }

        //Remove Discovered Detail
        if (getItemById(NAV_MENU_ID_CONTROLLER_DETAIL) != null) {
            removeItemById(NAV_MENU_ID_CONTROLLER_DETAIL)
        }
    }

    private fun buildProductName(controller: Controller): String {
        // The mapper alone decides the displayed name; this method adds nothing to it.
        return productNameDataMapper.apply(controller)
    }
}
