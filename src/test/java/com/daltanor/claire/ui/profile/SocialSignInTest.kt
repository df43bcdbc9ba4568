/*
 * Tests the Facebook, Google and Twitch buttons on CuxV2ActivitySignIn, plus their failure
 * messages. Each test reaches the sign-in screen through signInScreen, which sets the profile
 * endpoint, turns on social sign-in for the account server, opens home's prompt and keeps home for
 * the return trip. Each provider's answer is fed in the way its button expects. Facebook gets an
 * AccessToken set on its SDK before the click, Google gets a result delivered for its sign-in
 * intent, and Twitch gets a redirect handed to the WebView's client. Valid tokens come from
 * issueProviderToken, so the account server recognises them. New accounts pass the terms screen in
 * termsAcceptedThenHome, and backHomeSignedIn confirms the sign-in by finding the e-mail on the
 * profile screen.
 */
package com.daltanor.claire.ui.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.daltanor.bluetooth.core.GattConnection
import com.daltanor.claire.R
import com.daltanor.claire.ui.home.HomeActivity
import com.daltanor.claire.ui.home.HomeStart
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import com.tallavik.android.auth.certificate.acceptTerms
import com.tallavik.android.auth.certificate.register
import com.tallavik.android.auth.certificate.useAccountStandIn
import com.tallavik.android.auth.model.MarketingItem
import com.tallavik.android.core.ShadowNullTolerantAccountManager
import com.tallavik.android.core.ShadowSaxXml
import com.tallavik.android.ui.activity.CuxV2ActivityLinkAccount
import com.tallavik.android.ui.activity.CuxV2ActivitySignIn
import com.tallavik.android.ui.activity.CuxV2ActivitySplash
import com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple
import com.tallavik.android.ui.fragment.EmailPasswordFragment
import com.tallavik.standin.AccountStandInServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.cloud.ProfileServer

/**
 * Social sign-in from home's prompt on the SDK's sign-in screen, against the account stand-in. The providers' apps are
 * played as the host would: Facebook's signed-in user token in its SDK, the result of Google's sign-in screen, Twitch's
 * redirect of the sign-in WebView to the callback address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSaxXml::class, ShadowNullTolerantAccountManager::class])
class SocialSignInTest {
    private val start = HomeStart()
    private val accounts = AccountStandInServer.start()
    private val cloud = ProfileServer().start()
    /**
     * Set by signInScreen, which every test calls first because backHomeSignedIn and the sign-out
     * steps read it.
     */
    private lateinit var home: HomeActivity

    @After
    fun tearDown() {
        GattConnection.clear()
        start.stop(cloud, accounts)
    }

    @Test
    fun `signing in with Facebook as a new user accepts the terms and comes back home signed in`() {
        val signIn = signInScreen()
        // the Facebook app has signed its user in: the SDK holds the user's access token
        val token = accounts.issueProviderToken("facebook", "grace@example.com")
        // Only the token string, the SDK's application ID, a user ID and the source are filled;
        // permissions and dates are left null.
        AccessToken.setCurrentAccessToken(AccessToken(token, FacebookSdk.getApplicationId(), "fb-grace", null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_NATIVE, null, null, null))
        signIn.findViewById<View>(com.tallavik.android.ui.R.id.signInFacebook).performClick()
        termsAcceptedThenHome(signIn, "grace@example.com")
    }

    @Test
    fun `signing in with Google for the e-mail of a password account links it with that password, then signs in to it at once`() {
        // A password account already exists for the same e-mail, so Google's sign-in leads to the
        // link screen instead of a new account.
        register(accounts, "ada@example.com", "Secret-pass1", "ada_lovelace")
        val signIn = signInScreen()
        signIn.findViewById<View>(com.tallavik.android.ui.R.id.signInGoogle).performClick()
        // The Google account carries an ID token that the server issued for the same e-mail.
        googleAnswers(signIn, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", googleAccount("ada@example.com")))

        // the e-mail has an account: its sign-in links Google to it
        val link = start.follow(CuxV2ActivityLinkAccount::class.java).get()
        val fields = link.supportFragmentManager.findFragmentById(com.tallavik.android.ui.R.id.emailPassword) as EmailPasswordFragment
        fields.mEmail.setText("ada@example.com")
        fields.mPassword.setText("Secret-pass1")
        link.findViewById<View>(com.tallavik.android.ui.R.id.signIn)!!.findViewById<View>(com.tallavik.android.ui.R.id.textView).performClick()
        start.waitUntil { link.isFinishing }
        // The link screen's result code and data are delivered to the sign-in screen by hand, as
        // the result the sign-in screen is waiting for.
        shadowOf(signIn).receiveResult(link.intent, shadowOf(link).resultCode, shadowOf(link).resultIntent)
        val profile = backHomeSignedIn(signIn, "ada@example.com")

        // linked: once signed out, Google signs in to the account at once
        val list = start.layout(profile.findViewById(com.tallavik.android.ui.R.id.profile_nav_recycler))
        (0 until list.childCount).map { list.getChildAt(it) }.first { start.texts(it) == listOf("Sign out") }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.waitUntil { profile.isFinishing }
        MarketingItem.setMarketingHasBeenShown(start.app, true) // the marketing consent, asked again after a sign-out, answered
        start.homeController.pause().resume()
        home.findViewById<View>(R.id.ivAccount).performClick()
        start.follow(CuxV2ActivitySplash::class.java)
        // From the SDK's splash the flow goes on to the sign-in screen, where Google is chosen
        // again.
        val again = start.follow(CuxV2ActivitySignIn::class.java).get()
        again.findViewById<View>(com.tallavik.android.ui.R.id.signInGoogle).performClick()
        googleAnswers(again, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", googleAccount("ada@example.com")))
        // Now linked, the same e-mail returns home without the link screen.
        backHomeSignedIn(again, "ada@example.com")
    }

    @Test
    fun `signing in with Twitch comes back home signed in`() {
        val signIn = signInScreen()
        signIn.findViewById<View>(com.tallavik.android.ui.R.id.signInTwitch).performClick()
        twitchRedirects(signIn, accounts.issueProviderToken("twitch", "linus@example.com"))
        termsAcceptedThenHome(signIn, "linus@example.com")
    }

    @Test
    fun `a sign-in declined at Google or refused by the account server shows its message and stays signed out`() {
        val signIn = signInScreen()
        signIn.findViewById<View>(com.tallavik.android.ui.R.id.signInGoogle).performClick()
        // RESULT_CANCELED with a SIGN_IN_CANCELLED status is the answer given when the user backs
        // out of Google's screen.
        googleAnswers(signIn, Activity.RESULT_CANCELED, Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        start.waitUntil { snackbar(signIn) == signIn.getString(com.tallavik.android.ui.R.string.cux_ssi_declined) }

        // a token that Twitch did not issue through the stand-in
        signIn.findViewById<View>(com.tallavik.android.ui.R.id.signInTwitch).performClick()
        // The server never issued this token, so it refuses the sign-in.
        twitchRedirects(signIn, "twitch-unknown")
        start.waitUntil { snackbar(signIn) == signIn.getString(com.tallavik.android.ui.R.string.cux_ssi_failed) }
        // Both failures leave the sign-in screen open.
        assertFalse(signIn.isFinishing)
    }

    /** Home's sign-in prompt to the SDK's sign-in screen, with the social sign-in the app configures. */
    private fun signInScreen(): CuxV2ActivitySignIn {
        System.setProperty("claire.profile.endpoint", cloud.url)
        useAccountStandIn(start.app, accounts, social = true)
        MarketingItem.setMarketingHasBeenShown(start.app, true)
        home = start.home()
        return start.signInFromPrompt(home)
    }

    /** Google's sign-in screen, started for its result, answers. */
    private fun googleAnswers(signIn: Activity, resultCode: Int, data: Intent) {
        // Drains the activities started for a result until it reaches the Google sign-in action,
        // skipping anything started before it.
        val request = generateSequence { shadowOf(signIn).nextStartedActivityForResult }
            .first { it.intent.action == "com.google.android.gms.auth.GOOGLE_SIGN_IN" }
        // The request's own intent is passed back, so the result reaches the request the screen is
        // waiting on.
        shadowOf(signIn).receiveResult(request.intent, resultCode, data)
    }

    /** An account as Google's sign-in screen returns it, with the ID token Google issued for the e-mail. */
    private fun googleAccount(email: String): GoogleSignInAccount = GoogleSignInAccount.zaa(JSONObject()
        .put("id", "g-$email").put("email", email).put("tokenId", accounts.issueProviderToken("google", email))
        .put("grantedScopes", JSONArray().put("email").put("profile")).put("obfuscatedIdentifier", "g-$email")
        .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString()).toString())!!

    /** Twitch's sign-in page in the screen's WebView redirects to the callback address it was given, with the token. */
    private fun twitchRedirects(signIn: Activity, token: String) {
        val webView = signIn.findViewById<WebView>(com.tallavik.android.ui.R.id.twitchWebView)
        // The WebView must be visible, which shows that the Twitch button opened the page inside
        // the screen.
        assertEquals(View.VISIBLE, webView.visibility)
        // The callback address is the redirect_uri of the URL the page loaded; the token is
        // appended in the fragment as access_token, together with scope user_read.
        val redirect = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("redirect_uri") + "#access_token=$token&scope=user_read"
        val client = shadowOf(webView).webViewClient
        // If shouldOverrideUrlLoading does not take the redirect, onPageStarted gets it, so either
        // way the client catches it is covered.
        if (!client.shouldOverrideUrlLoading(webView, redirect))
            client.onPageStarted(webView, redirect, null)
    }

    private fun termsAcceptedThenHome(signIn: Activity, email: String) {
        // New users are sent to TermsOfConditionGDPRSimple, and peek leaves that intent in the
        // queue.
        start.waitUntil { shadowOf(signIn).peekNextStartedActivity()?.component?.className == TermsOfConditionGDPRSimple::class.java.name }
        acceptTerms(signIn)
        backHomeSignedIn(signIn, email)
    }

    /** The sign-in screen closes; home's account icon opens the profile screen of the account. */
    private fun backHomeSignedIn(signIn: Activity, email: String): UserProfileActivity {
        start.waitUntil { signIn.isFinishing }
        // Pausing and then resuming makes home run its resume step again before its account icon
        // is clicked.
        start.homeController.pause().resume()
        home.findViewById<View>(R.id.ivAccount).performClick()
        val profile = start.follow(UserProfileActivity::class.java).get()
        // The e-mail appearing on the profile screen shows that the account is signed in.
        start.waitUntil { start.texts(profile.window.decorView).contains(email) }
        return profile
    }

    private fun snackbar(activity: Activity): String? =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
