/*
 * Static helpers for the login flow, in two groups. The account group stores a signed-in user in
 * the Android AccountManager: addNewAccount either refreshes an existing account that holds the
 * same uuid or creates a new one with a unique space-padded name. Both routes go through
 * setAccountData, which writes credentials and profile fields as account user data and then marks
 * the account active through setAccountIsActive; the chosen account name is also saved to the
 * model's shared preferences. The UI group wires a password visibility toggle, underlined text,
 * and clickable terms, privacy and license links on text views. The class holds no state of its
 * own; all state lives in the AccountManager, the shared preferences and the views passed in.
 */
package com.tallavik.android.ui.utils;

import com.tallavik.android.auth.utils.OnAccountAddedListener;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ActivitySoftwareLicenses;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Only static methods and no fields.
 */
public class LoginUtils {
    /*
     * This will update the account that is already existed on the Accounts Manager
     * */
    public static boolean updateAccount(AccountManager accountManager,
                                        Account account,
                                        UserDataV7 v7) {

        // All four values must be present; otherwise nothing is written and false is returned.
        if (v7 != null &&
                account != null &&
                v7.GetRawUserData() != null &&
                v7.getUUID() != null) {

            String accountId = accountManager.getUserData(account, "com.tallavik.account.uuid");
            // The comparison is case-sensitive and also fails when the account has no stored uuid
            // (null), so only an account already tied to this same user gets its raw user data
            // replaced.
            if (!v7.getUUID().equals(accountId)) {
                return false;
            }

            accountManager.setUserData(account, "com.tallavik.account.user_data_xml", v7.GetRawUserData());
            return true;
        }

        return false;
    }

    /*
     * This will add a new account to the Accounts Manager
     * */
    public static boolean addNewAccount(Context context,
                                        AccountManager accountManager,
                                        UserDataV7 v7,
                                        AuthData authData,
                                        OnAccountAddedListener listener) {

        // The model supplies both the access check below and the shared preferences that
        // setLastAccountName writes to.
        final SynapseAuthenticationModel authModel = ModelCache.getInstance(context).getAuthenticationModel();

        // When access is refused the user is shown an error toast; an exception while showing it
        // is only logged, and the method still reports failure.
        if (!authModel.canAccessAccount()) {

            try {
                authModel.showAuthenticatorErrorToast();
            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }

            return false;
        }

        if (authData == null)
            return false;

        Account[] existingAccounts = accountManager.getAccountsByType(CommonConstants.getAccountType(context));
        int existingAccountsCount = 0;

        if (existingAccounts != null) {
            existingAccountsCount = existingAccounts.length;
        }

        // Looks for an account already holding this user: the uuid key is read first and the
        // USER_ID key is the fallback, so accounts carrying either key are recognised.
        for (Account existingAccount : existingAccounts) {
            String uuid = accountManager.getUserData(existingAccount, "com.tallavik.account.uuid");

            if (uuid == null) {
                uuid = accountManager.getUserData(existingAccount, "com.tallavik.cux.base.USER_ID");
            }

            if (uuid != null) {
                if (uuid.equals(authData.getUuid())) {
                    // On a match the account is refreshed in place, with a null package name and
                    // without touching the allowed-app list, and no new account is created.
                    setAccountData(existingAccount, accountManager, v7, authData, listener, null, false); // no need to set allowed labels. account exists.

                    setLastAccountName(authModel, existingAccount.name);

                    if (listener != null)
                        listener.onAccountAdded(true, existingAccount);

                    return true;
                }
            }
        }

        // A new account's name starts from the account name label resource and is padded with
        // spaces below until no existing account has it.
        StringBuffer accountNameBuffer = new StringBuffer(context.getString(R.string.razer_account_type_name_label));

        // pad the name with one space per existing account so it stays distinct
        for (int i = 0; i < existingAccountsCount; i++) {
            // With two existing accounts the candidate is the label followed by two spaces.
            accountNameBuffer.append(" ");
        }

        // and one more while the name is taken
        for (int i = 0; i < existingAccountsCount; i++) {
            // Example with label L and existing names "L " and "L  ": the candidate "L  " matches
            // the second name, becomes "L   ", and the rescan finds no match, so "L   " is used.
            if (existingAccounts[i].name.equals(accountNameBuffer.toString())) {
                accountNameBuffer.append(" ");
                // Setting i to -1 makes the loop restart at index 0 after i++, so every name is
                // checked again against the longer candidate.
                i = -1;
            }
        }

        Account ac = new Account(accountNameBuffer.toString(), CommonConstants.getAccountType(context));

        // The OAuth credentials become the account password; if the AccountManager refuses to add
        // the account, nothing else is written and false is returned.
        if (!accountManager.addAccountExplicitly(ac, authData.getOAuthCredentials(), null)) {
            return false;
        }

        // The new name is saved as the last account name before its user data is written.
        setLastAccountName(authModel, ac.name);

        // For a new account the allowed-app list is set to this app's package name; setAccountData
        // also notifies the listener.
        setAccountData(ac, accountManager, v7, authData, listener, context.getPackageName(), true);
        return true;
    }

    /**
     * Stores the active flag as the string "true" or "false"; the allowed-app list, a plain
     * string, changes only when a package name is given.
     */
    public static void setAccountIsActive(AccountManager accountManager, Account account, boolean isActive, String packageName) {
        accountManager.setUserData(account, "com.tallavik.account.sso.active", Boolean.toString(isActive));

        if (packageName != null) {
            String appList = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");

            if (appList == null) {
                appList = "";
            }

            // On deactivation every " pkg" is removed first and then any bare "pkg", so "x.y a.b"
            // without "a.b" becomes "x.y".
            if (!isActive) {
                // lets try remove the label in case it exists twice.
                appList = appList.replace(" " + packageName, "").replace(packageName, "");
            } else {
                // Activation appends the name with no separator: "x.y" plus "a.b" gives "x.ya.b".
                appList = appList + packageName;
            }

            accountManager.setUserData(account, "com.tallavik.account.allowed_apps", appList);
        }
    }

    /**
     * Appends the package name to the allowed-app list with no separator, treating a missing list
     * as empty, and does not check whether the name is already in it.
     */
    public static void setAccountAllowedApp(AccountManager accountManager, Account account, String packageName) {
        String apps = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");

        if (apps == null) {
            apps = "";
        }

        apps = apps + packageName;

        accountManager.setUserData(account, "com.tallavik.account.allowed_apps", apps);
    }
    /**
     * Writes all account user data for a login. It returns silently, without notifying the
     * listener, when the account, authData or the AccountManager is null, or when the account
     * already belongs to a different uuid.
     */
    public static void setAccountData(Account account, AccountManager accountManager, UserDataV7 v7, AuthData authData, OnAccountAddedListener listener, String packageName, boolean shouldSetAllowedApps) {
        // Logs which arguments are null before the checks below, so an early return can be traced.
        Log.i("LoginUtils", "LoginUtils::addAccountInternal" +
                "\n\taccount is " + (account == null ? "null" : "not null") +
                "\n\taccountManager is " + (accountManager == null ? "null" : "not null") +
                "\n\tauthData is " + (authData == null ? "null" : "not null") +
                "\n\tuserDataV7 is " + (v7 == null ? "null" : "not null") +
                "\n\tpackageName is " + packageName);

        if (account == null || authData == null)
            return;

        if (accountManager == null)
            return;

        // lets re-check the uuid again
        String accountUUID = accountManager.getUserData(account, "com.tallavik.account.uuid");

        // Both uuids are lowercased so the comparison ignores case: a stored "ABC" and an incoming
        // "abc" pass.
        if (accountUUID != null)
            accountUUID = accountUUID.toLowerCase();

        String uuidToSet = authData.getUuid();

        if (uuidToSet != null) {
            uuidToSet = uuidToSet.toLowerCase();
        }

        // An account with no stored uuid, or a login with no uuid, passes this check; only two
        // differing uuids stop the write.
        if (accountUUID != null && uuidToSet != null && !accountUUID.equals(uuidToSet)) {
            // don't do anything.
            return;
        }

        if (shouldSetAllowedApps) {
            // Overwrites the whole list rather than appending to it.
            accountManager.setUserData(account, "com.tallavik.account.allowed_apps", packageName);
        }

        // Each optional value is written only when it is non-null, so a missing value leaves any
        // earlier stored value in place.
        String ssoCredentials = authData.getSSOCredentials();

        if (ssoCredentials != null) {
            accountManager.setUserData(account, "com.tallavik.cux.base.SSO_CREDENTIALS", ssoCredentials);
        }

        String oAuthCredentials = authData.getOAuthCredentials();

        if (authData.getOAuthCredentials() != null) {
            accountManager.setUserData(account, "com.tallavik.account.oauth.credentials", oAuthCredentials);
        }

        if (authData.getOAuthLoginType() != null) {
            accountManager.setUserData(account, "com.tallavik.account.oauth.type", authData.getOAuthLoginType());
        }

        if (authData.getRegistrationKey() != null) {
            accountManager.setUserData(account, "com.tallavik.account.registration_key", authData.getRegistrationKey());
        }

        if (authData.getSessionToken() != null) {
            accountManager.setUserData(account, "com.tallavik.account.session_token", authData.getSessionToken());
        }

        String oAuthRazerId = null;
        // The id and nickname come only from v7, when it is given.
        if (v7 != null) {
            oAuthRazerId = v7.GetRazerId();
        }

        if (oAuthRazerId != null) {
            accountManager.setUserData(account, "com.tallavik.account.sso.id", oAuthRazerId);
        }

        if (v7 != null && v7.GetNickname() != null) {
            accountManager.setUserData(account, "com.tallavik.account.sso.nickname", v7.GetNickname());
        }

        // The uuid goes under both keys that addNewAccount searches, in authData's own case; the
        // lowercasing above served only the comparison.
        accountManager.setUserData(account, "com.tallavik.account.uuid", authData.getUuid());
        accountManager.setUserData(account, "com.tallavik.cux.base.USER_ID", authData.getUuid());

        //fill in the user data
        if (v7 != null) {
            accountManager.setUserData(account, "com.tallavik.account.user_data_xml", v7.GetRawUserData());
        }

        // The avatar URL is stored only when it is neither null nor empty.
        if (v7 != null && !TextUtils.isEmpty(v7.GetAvatarUrl())) {
            accountManager.setUserData(account, "com.tallavik.account.user_data_avatar_url", v7.GetAvatarUrl());
        }

        // Both times are stored as decimal millisecond strings: last_update is the current time,
        // LAST_LOGIN_TIME comes from authData.
        accountManager.setUserData(account, "com.tallavik.account.user_data_xml.last_update", Long.toString(System.currentTimeMillis()));
        accountManager.setUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME", Long.toString(authData.getLastLoginTimeMs()));

        accountManager.setUserData(account, "com.tallavik.account.oauth.client_id",SynapseAuthenticationConfig.APP_CLIENT_ID);
        // Commas in the configured scope become spaces, so "a,b" is stored as "a b"; the service
        // code is stored with a leading "0".
        accountManager.setUserData(account, "com.tallavik.account.oauth.scope",SynapseAuthenticationConfig.APP_SCOPE.replace(",", " "));
        accountManager.setUserData(account, "com.tallavik.account.oauth.service_code","0"+SynapseAuthenticationConfig.APP_SERVICE_CODE);

        // Marks the account active; with a non-null package name this also appends that name to
        // the allowed-app list.
        LoginUtils.setAccountIsActive(accountManager, account, true, packageName);

        // The listener is reached only on this full path, after every write.
        if (listener != null)
            listener.onAccountAdded(true, account);
    }

    /**
     * Saves the avatar bitmap from userDataV7 as a PNG in a subdirectory of the app's private
     * files; the file name uses the id of the model's current user, not a value from userDataV7.
     */
    public static void saveProfilePictureToStorage(Context context, SynapseAuthenticationModel settingsDataModel, UserDataV7 userDataV7) {
        Bitmap prof_picture = userDataV7.GetAvatar();
        if (prof_picture == null) // bitmap should not be null
            return;

        Environment.getExternalStorageDirectory().toString();

        // java.io.File joins the leading-slash child under the files directory rather than
        // treating it as an absolute path.
        File fDir = new File(context.getFilesDir(), "/rzr_prof_dir");
        if (!fDir.isDirectory()) {
            fDir.mkdir();
        }

        // if we still can't make this directory..
        if (!fDir.isDirectory()) {
            Log.w("LoginUtils", "Could not locate or createAuthenticatorUi Razer profile directory.");
            return;
        }

        File newImageFile;
        try {
            String razer_id = settingsDataModel.getRazerUser().GetId();

            // FileOutputStream overwrites any existing file with this name.
            newImageFile = new File(fDir, razer_id + ".png");
            FileOutputStream out = new FileOutputStream(newImageFile);
            boolean isCompressed = prof_picture.compress(Bitmap.CompressFormat.PNG, 100, out);

            // A failed compress is only logged; the stream is still closed.
            if (!isCompressed) {
                Log.w("LoginUtils", "Could not save prof picture to external storage.");
            }
            out.close();
        } catch (IOException e) {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        }
    }

    /**
     * Records the account name under a single preference key; commit writes synchronously, so the
     * value is stored before the caller continues.
     */
    private static void setLastAccountName(SynapseAuthenticationModel model, String accName) {
        SharedPreferences sharedPref = model.getAccountSharedPrefs();

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("com.tallavik.mobilekit.account.last_name", accName);
        editor.commit();
    }
    /**
     * Switches the field between visible and masked text each time the toggle changes.
     */
    public static void setupShowHidePassword(final EditText editText, ToggleButton toggleShowHidePassword) {
        toggleShowHidePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The length is read before the input type changes so the caret can be put back at
                // the end of the text afterwards.
                int pos = editText.getText().toString().length();

                if (isChecked) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                editText.setSelection(pos);
            }
        });
    }

    public static void setupSwitchScreen(CuxV2AccentedButton view, String str1) {
        // The text is wrapped in a SpannableString with no spans added.
        SpannableString string = new SpannableString(str1);
        view.setText(string);
    }

    public static void setupContinueAsGuest(TextView view) {
        // Replaces the view's text with the guest label resource, with no spans added.
        String str = view.getContext().getString(R.string.cux_continue_as_a_guest);
        SpannableString string = new SpannableString(str);
        view.setText(string);
    }

    public static void setupResendEmail(TextView view) {
        String resendEmailStr = view.getText().toString();
        SpannableString spannableString = new SpannableString(resendEmailStr);
        // Underlines the whole current text; empty text gives a zero-length span.
        spannableString.setSpan(new UnderlineSpan(), 0, resendEmailStr.length(), 0);

        view.setText(spannableString);
    }

    /**
     * Turns a format string already in the view into text with two bold, colored links. The styled
     * text is set on the view and returned only on the full path; both early returns leave the
     * view unchanged.
     */
    public static SpannableString setUpTermsAndCondition(Context c, AppCompatTextView terms, String colorString) {
        Context context = c.getApplicationContext();
        final String highlightTerms = context.getString(R.string.cux_terms_of_service);
        final String highlightPrivacy = context.getString(R.string.cux_privacy_policy);
        final String urlPrivacyPolicy = terms.getContext().getString(R.string.cux_url_privacy_policy);
        final String urlTermsOfService = context.getString(R.string.cux_terms_of_service_2);


        String textTermsAndCond = terms.getText().toString();
        // String.format fills %1$s with the terms label and %2$s, if present, with the privacy
        // label.
        if (!textTermsAndCond.contains("%1$s")) { // a hack. just return if the terms is not formatted
            return new SpannableString(textTermsAndCond);
        }

        // Example: "Read %1$s and %2$s" with labels T and P becomes "Read T and P".
        textTermsAndCond = String.format(textTermsAndCond, highlightTerms, highlightPrivacy);
        SpannableString cs = new SpannableString(textTermsAndCond);

        // indexOf finds the first occurrence, so a label that also appears earlier in the
        // surrounding text gets its span there.
        final int startOfTerms = textTermsAndCond.indexOf(highlightTerms);
        final int endOfTerms = startOfTerms + highlightTerms.length();
        final int startOfPrivacy = textTermsAndCond.indexOf(highlightPrivacy);
        final int endOfPrivacy = startOfPrivacy + highlightPrivacy.length();

        // If either label is missing, the formatted but unstyled text is returned.
        if (startOfTerms == -1 || endOfTerms == -1 || startOfPrivacy == -1 || endOfPrivacy == -1) {
            return cs;
        }

        // Each link opens its page in WebViewActivity through the application context; a failure
        // shows a toast instead.
        final ClickableSpan clickablePrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                try {
                    WebViewActivity.startActivity(context, context.getString(R.string.cux_privacy_policy), urlPrivacyPolicy, true);
                } catch (Exception e) {
                    Log.e("exceptionCaught", "exception:"+e.getMessage());

                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

        ClickableSpan clickableTermsOfServiceSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }

            @Override
            public void onClick(View textView) {
                try {
                    WebViewActivity.startActivity(context, context.getString(R.string.cux_terms_of_service), urlTermsOfService, true);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Exclusive spans do not grow when text is inserted at their edges.
        cs.setSpan(clickableTermsOfServiceSpan, startOfTerms, endOfTerms, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cs.setSpan(clickablePrivacyPolicySpan, startOfPrivacy, endOfPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Color.parseColor throws IllegalArgumentException for an unparseable color string.
        cs.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), startOfTerms, endOfTerms, 0);
        cs.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), startOfPrivacy, endOfPrivacy, 0);

        cs.setSpan(new StyleSpan(Typeface.BOLD), startOfTerms, endOfTerms, 0); // Bold
        cs.setSpan(new StyleSpan(Typeface.BOLD), startOfPrivacy, endOfPrivacy, 0); // Bold

        terms.setText(cs);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        return cs;
    }
    /**
     * Converts the color string: null or empty gives Color.WHITE, whose int value 0xFFFFFFFF is
     * -1, so the overload below adds no color spans for it; any other string goes through
     * Color.parseColor.
     */
    public static void setUpTermsAndCondition(Context context, AppCompatTextView tvTermsOfService, AppCompatTextView tvPrivacyPolicy, AppCompatTextView tvSoftwareLicenses, String colorString, String softwareLicenses, boolean darkTheme) {
        setUpTermsAndCondition(context, tvTermsOfService,
                tvPrivacyPolicy, tvSoftwareLicenses,
                TextUtils.isEmpty(colorString) ? Color.WHITE : Color.parseColor(colorString),
                softwareLicenses,
                darkTheme);
    }
    /**
     * Makes each of three views show its whole label as one tappable link: terms and privacy open
     * pages in WebViewActivity, and the license notice starts ActivitySoftwareLicenses.
     */
    public static void setUpTermsAndCondition(
            Context c,
            AppCompatTextView tvTermsOfService,
            AppCompatTextView tvPrivacyPolicy,
            AppCompatTextView tvSoftwareLicenses,
            int highlightTextColor,
            final String softwareLicenses, final boolean darkTheme) {
        // The application context is used for strings and for starting activities, which is why
        // the license intent carries FLAG_ACTIVITY_NEW_TASK.
        Context context = c.getApplicationContext();
        final String urlPrivacyPolicy = context.getString(R.string.cux_url_privacy_policy);
        final String urlTermsOfService = context.getString(R.string.cux_terms_of_service_2);
        context.getString(R.string.software_policy_url);

        final String textTermsOfService = context.getString(R.string.cux_terms_of_service);
        // Each view first gets its plain label; the styled version set below replaces it.
        tvTermsOfService.setText(textTermsOfService);

        // Setup "Privacy Policy".
        final String textPrivacy = context.getString(R.string.cux_privacy_policy);
        tvPrivacyPolicy.setText(textPrivacy);

        final String textSoftwareLicenses = context.getString(R.string.open_source_software_notice);
        tvSoftwareLicenses.setText(textSoftwareLicenses);

        final ClickableSpan clickableSoftwareLicensesSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }

            @Override
            public void onClick(View textView) {
                Intent i = new Intent(context, ActivitySoftwareLicenses.class);

                // The license text extra is added only when it is non-null; the darkTheme extra is
                // always added.
                if (softwareLicenses != null) {
                    i.putExtra("softwareLicense", softwareLicenses);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                i.putExtra("darkTheme", darkTheme);

                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK;
                // it is added here in every case.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(i);
            }
        };

        SpannableStringBuilder ssbSoftwareLicenses = new SpannableStringBuilder(textSoftwareLicenses);
        int startOfLicenses = 0;
        int endOfLicenses = textSoftwareLicenses.length();
        // The clickable span covers the whole label, from 0 to its length.
        ssbSoftwareLicenses.setSpan(clickableSoftwareLicensesSpan, startOfLicenses, endOfLicenses, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A color of -1 (Color.WHITE) adds no color span, so the view's own text color shows.
        if (highlightTextColor != -1) {
            ssbSoftwareLicenses.setSpan(new ForegroundColorSpan(highlightTextColor), startOfLicenses, endOfLicenses, 0);
        }

        // Any underline comes from this UnderlineSpan; the clickable span's updateDrawState turns
        // off its own underline.
        ssbSoftwareLicenses.setSpan(new UnderlineSpan(), startOfLicenses, endOfLicenses, 0);
        tvSoftwareLicenses.setText(ssbSoftwareLicenses);
        tvSoftwareLicenses.setMovementMethod(LinkMovementMethod.getInstance());

        final ClickableSpan clickablePrivacyPolicySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }

            @Override
            public void onClick(View textView) {
                // Any exception from opening the privacy page is logged and shown as a toast.
                try {
                    WebViewActivity.startActivity(context, textPrivacy, urlPrivacyPolicy, true);
                } catch (Exception e) {
                    Log.e("exceptionCaught", "exception:"+e.getMessage());

                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }
        };

        final ClickableSpan clickableTermsOfServiceSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }

            @Override
            public void onClick(View textView) {
                try {
                    // Unlike the privacy link, a failure here only shows the toast and is not
                    // logged.
                    WebViewActivity.startActivity(context, textTermsOfService, urlTermsOfService, true);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // terms of service
        SpannableStringBuilder ssbTermsOfService = new SpannableStringBuilder(textTermsOfService);
        int startOfTerms = 0;
        int endOfTerms = textTermsOfService.length();

        // Terms of service gets the same steps as the license link: whole-label click span,
        // optional color, underline and movement method.
        ssbTermsOfService.setSpan(clickableTermsOfServiceSpan, startOfTerms, endOfTerms, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (highlightTextColor != -1) {
            ssbTermsOfService.setSpan(new ForegroundColorSpan(highlightTextColor), startOfTerms, endOfTerms, 0);
        }

        ssbTermsOfService.setSpan(new UnderlineSpan(), startOfTerms, endOfTerms, 0);
        tvTermsOfService.setText(ssbTermsOfService);
        tvTermsOfService.setMovementMethod(LinkMovementMethod.getInstance());

        // privacy policy
        SpannableStringBuilder ssbPrivacyPolicy = new SpannableStringBuilder(textPrivacy);
        int startOfPrivacy = 0;
        int endOfPrivacy = textPrivacy.length();
        // Privacy policy follows the same pattern, using its own label and link span.
        ssbPrivacyPolicy.setSpan(clickablePrivacyPolicySpan, startOfPrivacy, endOfPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (highlightTextColor != -1) {
            ssbPrivacyPolicy.setSpan(new ForegroundColorSpan(highlightTextColor), startOfPrivacy, endOfPrivacy, 0);
        }

        ssbPrivacyPolicy.setSpan(new UnderlineSpan(), startOfPrivacy, endOfPrivacy, 0);
        tvPrivacyPolicy.setText(ssbPrivacyPolicy);
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
