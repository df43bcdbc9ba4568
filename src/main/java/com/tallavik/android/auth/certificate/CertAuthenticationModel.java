/*
 * Manages certificate-based sign-in on top of the Android AccountManager: it creates EC or RSA key
 * pairs and certificate requests, stores signed certs as accounts of the cert account type, and
 * derives ES256-signed JWTs from the active cert. Most server calls (profile, cookies, OAuth
 * tokens, 2FA, email) first get a JWT through getLoggedInJWTToken, which creates and saves an
 * anonymous cert when no cert account is active. Certs are told apart only by per-account
 * user-data flags: the anon flag and the active flag. One shared instance is held statically;
 * initialize must run before getInstance. Its JWT cache fields are shared across calls and guarded
 * by the synchronized methods that build tokens.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.login.LoginManager;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.util.Base64;
import com.tallavik.android.auth.R;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.InvalidEmailException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.BadRequestException;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.Encryptor;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerUser;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UnknownException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.UserProfileProcessor;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cert.CertAuthentication;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that reads and writes cert accounts and user data through one AccountManager and
 * forwards network work to CertAuthentication and the Synapse SDK; many network-bound methods
 * refuse to run on the main thread.
 */
public class CertAuthenticationModel {
    public final static int ALGO_EC = 0;
    public final static int ALGO_RSA = 1;
    /**
     * Last user profile fetched or read from account storage; it is static and volatile, so every
     * instance and thread shares the latest value.
     */
    private static volatile UserDataV7 mUserDataV7;
    private static CertAuthenticationModel instance;
    /**
     * Serialized JWS returned by buildJwtFromCert while it is still fresh; null forces the next
     * call to sign a new token.
     */
    private String cachedJWT = null;
    /**
     * Wall-clock time in milliseconds of the last signing attempt; it is set even when signing
     * failed, and logout resets it to 0.
     */
    private long lastJWTGenerate;
    /**
     * Signed cert that produced cachedJWT, so a changed cert invalidates the cache.
     */
    private String cachedJWTCert = null;
    /**
     * Chooses the generator in generateNewKeyPair: ALGO_EC or ALGO_RSA; any other value makes key
     * generation throw.
     */
    private int algorithmToUse = ALGO_EC;
    private AccountManager accountManager;
    private SynapseSDK synapseSDK;
    private Context mContext;
    /**
     * UUID read most recently by getLoggedInUUid; logout clears it.
     */
    private String mUuid;

    /**
     * Keeps the application context so the singleton does not pin an Activity, and gets the
     * AccountManager from the context passed in.
     */
    private CertAuthenticationModel(Context context, int algo, boolean useTestServer) {
        this.mContext = context.getApplicationContext();
        this.accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // The service code is sent with a leading "0" here, and the same form is used in the JWT
        // body and the saved OAuth account.
        CertAuthentication.initialize(useTestServer, null, null, "0" + SynapseAuthenticationConfig.APP_SERVICE_CODE);
        algorithmToUse = algo;
        synapseSDK = SynapseAuthenticationConfig.createSdk(context, useTestServer);
    }

    /**
     * Throws instead of creating the instance lazily, because construction needs a Context,
     * algorithm and server choice that only initialize receives.
     */
    public static CertAuthenticationModel getInstance() {
        if (instance == null)
            throw new CustomRuntimeException("please call initialize");
        return instance;
    }

    /**
     * Each call builds a new instance, so the JWT cache and the chosen algorithm are reset, and
     * earlier references keep their old state.
     */
    public static void initialize(Context context, int algo, boolean useTestServer) {
        instance = new CertAuthenticationModel(context, algo, useTestServer);
    }

    /**
     * Reads the anon flag stored as a string; a missing value parses as false, so an account is
     * anon only when the flag is literally "true" (any letter case).
     */
    public static boolean isAnonAccount(AccountManager accountManager, Account account) {
        String isAnon = accountManager.getUserData(account, "com.tallavik.account.sso.cert.anon");
        return Boolean.parseBoolean(isAnon);
    }

    private static boolean isActiveAccount(AccountManager accountManager, Account account) {
        String isActive = accountManager.getUserData(account, "com.tallavik.account.sso.active");
        return Boolean.parseBoolean(isActive);
    }

    /**
     * Returns NONE while the active cert is anonymous or nothing was saved; a saved value equal to
     * SIGNIN (ignoring case) gives SIGNIN, and any other non-empty value, including "NONE" written
     * by logout, falls through to SIGNUP.
     */
    public AUTHENTICATION_METHOD getAuthenticationMethod() {
        String lastSavedAuth = ConfigurationHelper.getInstance(mContext).getString("AUTHENTICATION_METHOD");
        if (isCertLoggedInAnon() || TextUtils.isEmpty(lastSavedAuth))
            return AUTHENTICATION_METHOD.NONE;
        else if (lastSavedAuth.equalsIgnoreCase(AUTHENTICATION_METHOD.SIGNIN.toString()))
            return AUTHENTICATION_METHOD.SIGNIN;
        else
            return AUTHENTICATION_METHOD.SIGNUP;
    }

    /**
     * Builds a fresh launch intent for this package's own launcher activity.
     */
    public Intent getApplicationSplashIntent() {
        Intent intent = mContext.getPackageManager()
                .getLaunchIntentForPackage(mContext.getPackageName());

        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask flags the intent to clear the existing task, so starting it
        // restarts the app from its entry screen.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        return mainIntent;
    }

    /**
     * True only when some cert account is both flagged active and not anonymous; an anon cert
     * alone never counts.
     */
    public boolean hasActiveAuthenticatedCert() {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0)
            return false;
        for (Account account : accounts) {
            String active = accountManager.getUserData(account, "com.tallavik.account.sso.active");
            if (Boolean.parseBoolean(active) && !isAnonAccount(accountManager, account))
                return true;

        }

        return false;
    }

    /**
     * With exactly one cert account the answer depends on its anon flag; with two or more it is
     * true without checking any flags.
     */
    public boolean hasAuthenticatedCert() {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0)
            return false;
        // A single account may be the anon cert, which does not count as authenticated.
        if (accounts.length == 1) {
            return !isAnonAccount(accountManager, accounts[0]);
        }

        return true;
    }

    public boolean isCertEmailVerified() {
        CertModel cert = getLoggedInAccountCertModel();
        if (cert == null)
            return false;
        return cert.isEmailVerifiedCert();
    }

    /**
     * Ensures a cert exists before signing: with no active cert account it asks the server for an
     * anonymous cert and saves it, then signs a JWT for whichever account getCertLoggedInAccount
     * picks.
     */
    public String getLoggedInJWTToken() throws NetworkOnMainThreadException, IOException, UsageException, UnauthorizedException, WSException {
        if (!(isCertLoggedIn())) {
            // The anonymous cert request goes over the network, so it is rejected on the main
            // thread with the platform exception used for that case.
            if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
                throw new NetworkOnMainThreadException();
            }
            try {
                // Saving the new anon cert marks it active, so the lookup below finds it.
                generateAonCertAndSave();
            } catch (JSONException e) {
                Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
                throw new UsageException("invalid response format");
            }
        }

        // Returns null when no cert account can be found, or when signing failed inside
        // buildJwtFromCert.
        return getJWTToken(getCertLoggedInAccount());
    }


    /**
     * Text form of the cert stored on the logged-in account, as produced by CertModel.toString.
     */
    public String signedInCertTificateInformation() {
        Account account = getCertLoggedInAccount();
        CertModel cert = new CertModel(accountManager, account);
        return cert.toString();
    }

    /**
     * Reuses the cached token while all of these hold: no forced refresh, the same signed cert as
     * last time, and under 22 hours since the last signing attempt; otherwise it signs a new one.
     * Failures are logged and leave the cache unchanged, so the result may be null.
     */
    public synchronized String buildJwtFromCert(CertModel cert, boolean forceRefresh) {
        long now = System.currentTimeMillis();
        // A different signed cert (for example after switching from anon to a real account) must
        // not reuse a token tied to the previous cert chain.
        if (forceRefresh || !TextUtils.equals(cachedJWTCert, cert.getSignedCert()))
            cachedJWT = null;
        // The token lives 23 hours but is renewed after 22, so a cached token handed out still has
        // at least one hour left.
        if (cachedJWT == null || (now - lastJWTGenerate) >= 22 * 60 * 60 * 1000L) {
            try {

                JSONObject body = new JSONObject();
                String scopes = SynapseAuthenticationConfig.APP_SCOPE;
                String clientID = SynapseAuthenticationConfig.APP_CLIENT_ID;
                String service_code = "0" + SynapseAuthenticationConfig.APP_SERVICE_CODE;
                // Turns the comma-separated scope config into the space-separated form, trimming
                // each part: "a, b,c" becomes "a b c".
                if (SynapseAuthenticationConfig.APP_SCOPE != null) {
                    String[] scopeSplit = SynapseAuthenticationConfig.APP_SCOPE.split(",");
                    StringBuilder builder = new StringBuilder();
                    for (String s : scopeSplit) {
                        builder.append(s.trim()).append(" ");
                    }
                    scopes = builder.toString().trim();
                }

                // exp is in seconds: with now = 1,000,000,000,000 ms, (1,000,000,000,000 +
                // 82,800,000) / 1000 = 1,000,082,800.
                long expiry = (now + (23 * 60 * 60 * 1000L)) / 1000;
                body.put("scope", scopes);
                body.put("client_id", clientID);
                body.put("service_code", service_code);
                body.put("exp", expiry);
                // Tells the server whether the test server was chosen, read from stored
                // configuration rather than from the constructor argument.
                body.put("isQA", ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER"));
                body.put("uuid", cert.getUUid());
                JWSHeader.Builder builder1 = new JWSHeader.Builder(JWSAlgorithm.ES256);
                List<Base64> certChain = new ArrayList<Base64>();
                Base64 encodedCert = new Base64(cert.getSignedCert());
                certChain.add(encodedCert);

                // The cert travels in the x5c chain so the server can check the signature against
                // it, and exp is repeated in the header as a string.
                JWSHeader jwsHeader = builder1.x509CertChain(certChain)
                        .customParam("exp", Long.toString(expiry))
                        .build();

                Payload payload = new Payload(body.toString());

                // Create the JWS object and sign it
                JWSObject jwsObject = new JWSObject(jwsHeader, payload);

                // ES256 with a P-256 ECDSA signer expects the cert's private key to be an EC P-256
                // key; any signing failure goes to the catch and leaves cachedJWT as it was.
                jwsObject.sign(new ECDSASigner(cert.getKeyPair().getPrivate(), Curve.P_256));

                cachedJWT = jwsObject.serialize();
                cachedJWTCert = cert.getSignedCert();
                Log.e("jwt", "nimbus: token generated");
            } catch (Exception e) {
                Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
                Log.e("CertAuthenticationModel", String.valueOf(e.getMessage()));
            }
            // Recorded outside the try, so a failed attempt also restarts the 22-hour window; a
            // null cachedJWT still forces another attempt on the next call.
            lastJWTGenerate = now;
        }

        return cachedJWT;
    }

    /**
     * Returns null for a null account; otherwise builds a CertModel from the account's stored data
     * and signs without forcing a refresh, so a fresh cached token is reused.
     */
    public synchronized String getJWTToken(Account account) {
        if (account == null)
            return null;
        CertModel cert = new CertModel(accountManager, account);

        String header = buildJwtFromCert(cert, false);
        return header;
    }

    /**
     * Pairs a newly generated key pair with a PEM certificate request for it; the request is null
     * if CSR building failed.
     */
    public CertModel getnewCSR() {
        KeyPair keyPair = generateNewKeyPair();

        String pemSignReq = getCSRFromKeypair(keyPair);
        return new CertModel(keyPair, pemSignReq);
    }

    /**
     * True when any cert account carries the anon flag.
     */
    public boolean hasAnon() {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0)
            return false;
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account))
                return true;

        }
        return false;
    }

    /**
     * First anonymous cert account, or null when none exists.
     */
    public Account getAnonAccount() {
        Account[] accounts = getCertAcounts();
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account))
                return account;

        }
        return null;
    }

    /**
     * Stores the anon cert under the fixed name "Anon" with the anon flag set and marked active.
     * It returns true whatever addAccountExplicitly reports.
     */
    public boolean saveAnonCert(CertModel cert) throws SecurityException {
        Account account = new Account("Anon", CommonConstants.getAccountTypeCert(mContext));
        Bundle userData = cert.toBundle();

        // This flag is what isAnonAccount and every other anon check read back.
        userData.putString("com.tallavik.account.sso.cert.anon", Boolean.toString(true));

        // Passing true stores the active flag as "true", so getLoggedInJWTToken can use the new
        // cert right away.
        Bundle data = setBundleData(userData, true);
        accountManager.addAccountExplicitly(account, null, data);
        return true;
    }

    /**
     * Replaces any cert account whose stored UUID matches the cert's UUID (ignoring case), then
     * adds a new account whose active flag follows loadUserData and, when a profile is given,
     * stores it with a save time and the primary email.
     */
    public Account saveAuthenticatedCert(CertModel cert, boolean loadUserData, UserDataV7 userDataV7) {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length > 0) {
            for (Account account : accounts) {
                String uuid = accountManager.getUserData(account, "com.tallavik.account.uuid");

                // Comparing against an existing account with the same UUID keeps one cert account
                // per user.
                if (cert.getUUid().compareToIgnoreCase(uuid) == 0) {
                    // removeAccountExplicitly exists from API 22; older devices use the
                    // asynchronous removeAccount without a callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        accountManager.removeAccountExplicitly(account);
                    } else {
                        accountManager.removeAccount(account, null, null);
                    }
                }
            }
        }

        // Name is the localized label plus " Cert" plus one space for each existing cert account,
        // so with more accounts the new name gets longer.
        Account account = new Account(generatCertAcountName(), CommonConstants.getAccountTypeCert(mContext));
        Bundle userData = cert.toBundle();
        Bundle data = setBundleData(userData, loadUserData);
        // With a profile, the raw data and save time feed getCachedLoggedInUserData and
        // getLastProfileUpdate without another network call.
        if (userDataV7 != null) {
            data.putString("com.tallavik.account.sso.cert.userdata", userDataV7.GetRawUserData());
            data.putString("com.tallavik.account.sso.cert.userdata.savetime", Long.toString(System.currentTimeMillis()));
            if (userDataV7.getFirstPrimaryEmail() != null && !TextUtils.isEmpty(userDataV7.getFirstPrimaryEmail().Login))
                data.putString("com.tallavik.account.sso.cert.user_email", userDataV7.getFirstPrimaryEmail().Login);
        }
        accountManager.addAccountExplicitly(account, null, data);
        return account;
    }

    /**
     * Clears the JWT cache and UUID, signs out of LoginManager and the auth model, deletes every
     * non-anonymous cert account, wipes the marketing preferences and stores NONE as the
     * authentication method. The anon cert is kept.
     */
    public boolean logout() {
        mUuid = null;
        cachedJWT = null;
        lastJWTGenerate = 0;
        // The cache is already cleared before this check, so a main-thread call throws after
        // dropping the token but before any account changes.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread()))
            throw new CustomRuntimeException("Please call outside the ui thread. don't be a noob.");
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception logOutException) {
        }
        // Errors from LoginManager above are ignored so that the auth-model logout and cert
        // removal still run.
        ModelCache.getInstance(mContext).getAuthenticationModel().internalLogout();
        // removeAllCerts skips anon accounts; with only the anon cert left, getCertLoggedInAccount
        // later marks it active.
        removeAllCerts();
        mContext.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE).edit().clear().commit();
        ConfigurationHelper.getInstance(mContext).getPreferences().edit().putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.NONE.toString()).commit();
        return true;
    }

    /**
     * Removes every cert account flagged anonymous and returns true in every case.
     */
    public boolean removeAnonCert() {
        Account[] accounts = getAccountsWithCert();
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    accountManager.removeAccountExplicitly(account);
                } else {
                    accountManager.removeAccount(account, null, null);
                }
            }

        }
        return true;
    }

    /**
     * Null when no anon account exists; otherwise the anon cert rebuilt from its stored user data.
     */
    public CertModel getAnonCert() {
        Account anonAccount = getAnonAccount();
        if (anonAccount == null) {
            return null;
        }
        return new CertModel(accountManager, anonAccount);
    }

    /**
     * Unlike getnewCSR, it reuses the stored key pair while a cert is active, so the request can
     * cover the current key.
     */
    public String getCSr() {
        KeyPair keyPair = getNewOrExistingGuestKeypair();
        return getCSRFromKeypair(keyPair);
    }

    /**
     * Returns the first cert account whose active flag is true, anonymous or not.
     */
    public Account getActiveAccountWithCert() {
        Account[] accounts = getAccountsWithCert();

        for (Account account : accounts) {
            String active = accountManager.getUserData(account, "com.tallavik.account.sso.active");
            if (active != null && Boolean.valueOf(active))
                return account;
        }

        return null;
    }

    /**
     * Forwards credential login to the CertAuthentication singleton; nothing is saved here.
     */
    public String login(String kickBoxToken, String emailOrPhone, String password, String otpCode, String cerName, long duration, boolean isPhoneNumber
            , boolean replaceDevice, boolean generateAnonymousUser, String[] scopes, String deviceId, String deviceName) throws IOException, UsageException, UnauthorizedException, WSException, Requires2FaException, RequiresTOSException, TFAFailed {
        return CertAuthentication.getInstance().login(kickBoxToken, emailOrPhone, password,otpCode, cerName, duration, isPhoneNumber, replaceDevice, generateAnonymousUser, scopes, deviceId, deviceName);
    }

    /**
     * Sends a certificate request for an anonymous cert and returns the raw server response.
     */
    public String anonLogin(String csr, long duration) throws IOException, UsageException, UnauthorizedException, WSException, Requires2FaException {
        return CertAuthentication.getInstance().anonLogin(csr, duration);
    }

    /**
     * Passes the renewal options straight to CertAuthentication.
     */
    public String updateCert(String certName, long certDuationMS, boolean replaceDevice, boolean replaceCertIfAlreadyExists, boolean renewIfExpired, String[] scopes) throws UsageException, IOException, UnauthorizedException, WSException {
        return CertAuthentication.getInstance().updateCert(certName, certDuationMS, replaceDevice, replaceCertIfAlreadyExists, renewIfExpired, scopes);
    }

    /**
     * Appends this package name followed by ", " to the stored list; calling it again adds the
     * name again.
     */
    public void allowAccountToUseThisApp(Account account) {
        String allowedApp = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");
        if (allowedApp == null)
            allowedApp = "";
        // A missing list starts empty, so the first call stores "com.example.app, " for a package
        // named com.example.app.
        allowedApp += mContext.getPackageName() + ", ";
        accountManager.setUserData(account, "com.tallavik.account.allowed_apps", allowedApp);
    }

    public void allowToUseThisApp() {
        Account account = getCertLoggedInAccount();
        allowAccountToUseThisApp(account);
    }

    public boolean isAppAllowedToUseThisApp() {
        Account account = getCertLoggedInAccount();
        return isAppAllowedToUseThisApp(account);
    }

    /**
     * False for a null account or an empty stored list.
     */
    public boolean isAppAllowedToUseThisApp(Account account) {
        if (account == null)
            return false;
        String allowedApps = accountManager.getUserData(account, "com.tallavik.account.allowed_apps");
        if (allowedApps == null)
            return false;
        // The check is a case-insensitive substring search of the comma-separated list.
        return allowedApps.toLowerCase().contains(mContext.getPackageName().toLowerCase());
    }

    /**
     * True when any cert account is active, including the anonymous one; getLoggedInJWTToken
     * relies on this to decide whether to create an anon cert.
     */
    public boolean isCertLoggedIn() {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0)
            return false;
        for (Account account : accounts) {
            if (isActiveAccount(accountManager, account)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like isCertLoggedIn but anonymous certs do not count, so only a real user's active cert
     * makes this true.
     */
    public boolean isLoggedIn() {
        Account[] accounts = getAccountsWithCert();
        if (accounts.length == 0)
            return false;
        for (Account account : accounts) {
            if (isActiveAccount(accountManager, account) && !isAnonAccount(accountManager, account)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses getCertLoggedInAccount, which can also set the active flag on a lone anon account.
     */
    public boolean isCertLoggedInAnon() {
        Account account = getCertLoggedInAccount();
        if (account == null)
            return false;
        else return isAnonAccount(accountManager, account);
    }

    /**
     * True when the non-cert auth model reports a login while the cert side has no active cert, or
     * only the anonymous one.
     */
    public boolean isLoggedInAndNoActiveAuthCert() {
        if (!ModelCache.getInstance(mContext).getAuthenticationModel().isLoggedIn())
            return false;
        if (!isCertLoggedIn())
            return true;
        if (isCertLoggedInAnon())
            return true;
        return false;
    }

    /**
     * Any non-anonymous active cert ends the scan with false; otherwise the result is true only
     * when at least one non-anonymous inactive cert was counted.
     */
    public boolean hasAuthenticatedCertNoActive() {
        Account[] accounts = getAccountsWithCert();
        int hasCount = 0;
        for (Account account : accounts) {
            if (!isAnonAccount(accountManager, account)) {
                if (isActiveAccount(accountManager, account)) {
                    return false; // there is auth cert but its active.
                } else
                    hasCount++;
            }
        }
        return hasCount > 0;
    }

    /**
     * Same choice as getCertLoggedInAccount, without updating any flags: first active
     * non-anonymous account, else the last anon account seen, which may be null.
     */
    public CertModel getLoggedInAccountCertModel() {
        Account[] accounts = getAccountsWithCert();
        Account returnAccount = null;
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account)) {
                returnAccount = account;
                continue;
            } else if (isActiveAccount(accountManager, account))
                return new CertModel(accountManager, account);
        }
        // Reached with a null account when there are no cert accounts at all; the CertModel is
        // built anyway.
        return new CertModel(accountManager, returnAccount);
    }

    /**
     * Scans all cert accounts: the first active non-anonymous one wins, and the last anon account
     * seen is kept as a fallback and returned, possibly null.
     */
    public Account getCertLoggedInAccount() {
        Account[] accounts = getAccountsWithCert();
        Account returnAccount = null;
        for (Account account : accounts) {
            if (isAnonAccount(accountManager, account)) {
                returnAccount = account;
                continue;
            } else if (isActiveAccount(accountManager, account))
                return account;
        }

        if (accounts.length == 1 && returnAccount != null) // a lone anon cert account is marked active.
            accountManager.setUserData(returnAccount, "com.tallavik.account.sso.active", Boolean.toString(true));
        return returnAccount;
    }

    /**
     * Example: with two cert accounts already present the result is the label followed by " Cert"
     * and two trailing spaces.
     */
    public String generatCertAcountName() {
        StringBuilder builder = new StringBuilder();

        Account[] acounts = getCertAcounts();

        // One space per existing cert account keeps the name different from the earlier ones while
        // the count grows.
        for (int i = 0; i < acounts.length; i++) {
            builder.append(" ");
        }

        return mContext.getString(R.string.razer_account_type_name_label) + " Cert" + builder.toString();
    }

    /**
     * Same scheme as the cert name, using the count of auth accounts and the suffix " Auth".
     */
    public String generatAuthAcountName() {
        StringBuilder builder = new StringBuilder();

        Account[] acounts = getAuthAccounts();

        for (int i = 0; i < acounts.length; i++) {
            builder.append(" ");
        }

        return mContext.getString(R.string.razer_account_type_name_label) + " Auth" + builder.toString();
    }

    /**
     * Synchronized wrapper around the account lookup for the cert account type; most flag checks
     * in this class start here.
     */
    public synchronized Account[] getAccountsWithCert() {
        return accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(mContext));
    }

    /**
     * Stores the active flag as the string form of loadUserProfile and stamps the refresh time in
     * milliseconds; it changes the given bundle and returns it.
     */
    private Bundle setBundleData(Bundle data, boolean loadUserProfile) {
        data.putString("com.tallavik.account.sso.active", Boolean.toString(loadUserProfile));
        data.putString("com.tallavik.cux.base.LONG_LAST_CERT_REFRESH", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    /**
     * Deletes each non-anonymous cert account, so the anon cert survives a logout.
     */
    private void removeAllCerts() {
        Account[] oldaccounts = getAccountsWithCert();
        for (Account oldaccount : oldaccounts) {
            if (!isAnonAccount(accountManager, oldaccount))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    accountManager.removeAccountExplicitly(oldaccount);
                } else {
                    accountManager.removeAccount(oldaccount, null, null);
                }
        }
    }

    private Account[] getAuthAccounts() {
        return accountManager.getAccountsByType(CommonConstants.getAccountType(mContext));
    }

    private Account[] getCertAcounts() {
        return accountManager.getAccountsByType(CommonConstants.getAccountTypeCert(mContext));
    }

    /**
     * Wraps the DER-encoded request in PEM markers; Base64.DEFAULT breaks lines and ends with a
     * newline, so the END marker lands on its own line. Any error gives null.
     */
    private String getCSRFromKeypair(KeyPair keyPair) {
        try {
            return "-----BEGIN CERTIFICATE REQUEST-----\n"
                    + android.util.Base64.encodeToString(CsrHelper.generateCSR(keyPair).getEncoded(), android.util.Base64.DEFAULT)
                    + "-----END CERTIFICATE REQUEST-----";
        } catch (Exception e) {
            Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
            Log.e("CertAuthenticationModel", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Creates a fresh key pair for the algorithm chosen at initialize time, turning any generator
     * failure into a runtime exception.
     */
    private KeyPair generateNewKeyPair() {

        if (algorithmToUse == ALGO_EC) {
            try {
                // prime256v1 is the P-256 curve that the ES256 signing in buildJwtFromCert
                // expects.
                final ECGenParameterSpec ecSpec = new ECGenParameterSpec("prime256v1");
                final KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
                g.initialize(ecSpec, new SecureRandom());
                return g.generateKeyPair();
            } catch (Exception e) {
                Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
                throw new CustomRuntimeException("Unsupported  algorithm for device");
            }
        } else if (algorithmToUse == ALGO_RSA) {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                // Only NoSuchAlgorithmException is caught on this branch; other runtime errors
                // from the generator propagate.
                gen.initialize(2046, new SecureRandom());

                KeyPair keyPair = gen.generateKeyPair();
                return keyPair;
            } catch (NoSuchAlgorithmException noSuchAlgorithm) {
                Log.e("CertAuthenticationModel", Log.getStackTraceString(noSuchAlgorithm));
                Log.e("CertAuthenticationModel", String.valueOf(noSuchAlgorithm.getMessage()));
                throw new CustomRuntimeException("Unsupported  algorithm for device");
            }
        } else
            throw new CustomRuntimeException("Unsupported  algorithm for device[only supports,RSA,EC]");

    }

    /**
     * While a cert is active, rebuilds the stored key pair from Base64 X.509 public and PKCS#8
     * private encodings as EC keys; any failure, or no active cert, yields a brand-new pair
     * instead.
     */
    private KeyPair getNewOrExistingGuestKeypair() {
        boolean hasActiveCert = isCertLoggedIn();
        if (hasActiveCert) {
            try {
                // Keys are read from the first account of this type; an empty array throws and is
                // caught, which falls back to a new key pair.
                Account[] accounts = accountManager.getAccountsByType("com.tallavik.account.sso");
                String storedPublicKey = accountManager.getUserData(accounts[0], "com.tallavik.account.sso.cert.public_key");
                String storedPrivateKey = accountManager.getUserData(accounts[0], "com.tallavik.account.sso.cert.private_key");
                byte[] publicKey = android.util.Base64.decode(storedPublicKey, android.util.Base64.DEFAULT);
                byte[] privateKey = android.util.Base64.decode(storedPrivateKey, android.util.Base64.DEFAULT);

                KeyFactory keyFactory = KeyFactory.getInstance("EC");
                X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKey);
                PublicKey publicKeyB = keyFactory.generatePublic(pubKeySpec);

                PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(privateKey);
                PrivateKey privateKeyB = keyFactory.generatePrivate(privKeySpec);

                return new KeyPair(publicKeyB, privateKeyB);
            } catch (Exception e) {
                Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
                Log.e("CertAuthenticationModel", String.valueOf(e.getMessage()));
                // Clearing the flag routes the method to generateNewKeyPair below.
                hasActiveCert = false;
            }
        }
        if (!hasActiveCert)
            return generateNewKeyPair();
        throw new CustomRuntimeException("cannot get or generate new Keypair");
    }

    /**
     * Refreshes mUuid from the cert model chosen by getLoggedInAccountCertModel and returns it.
     */
    public String getLoggedInUUid() {
        mUuid = getLoggedInAccountCertModel().getUUid();
        return mUuid;
    }

    /**
     * The profile is stored as a raw string on the account; an empty or missing value is treated
     * as not logged in.
     */
    public synchronized UserDataV7 getUserDataFromAccount(Account account) throws NotLoggedInException {

        String dataString = accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata");
        if (TextUtils.isEmpty(dataString)) {
            throw new NotLoggedInException();
        }

        UserDataV7 userDataV7 = new UserDataV7();
        userDataV7.SetRawUserData(dataString);
        return userDataV7;
    }

    /**
     * Off the main thread, signs a JWT, fetches the profile for the logged-in UUID, stores the raw
     * data and save time on the cert account, then returns a copy parsed back from storage.
     */
    public synchronized UserDataV7 getAndSaveLoggedInUserData() throws InvalidTokenException, IOException, CopException, NotLoggedInException, UnauthorizedException, UsageException, WSException {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("cannot call in UI thread");
        }

        String jwt = getLoggedInJWTToken();
        if (TextUtils.isEmpty(jwt)) {
            throw new NotLoggedInException();
        }
        String uuid = getLoggedInUUid();
        if (TextUtils.isEmpty(uuid)) {
            throw new NotLoggedInException();
        }
        // getLoggedInJWTToken above may have created an anon cert, so the profile can belong to
        // the anonymous user.
        mUserDataV7 = UserProfileProcessor.getInstance().jwtGetUserDataV7(uuid, jwt);
        Account account = getCertLoggedInAccount();
        //Save to accountManager
        accountManager.setUserData(account, "com.tallavik.account.sso.cert.userdata", mUserDataV7.GetRawUserData());
        accountManager.setUserData(account, "com.tallavik.account.sso.cert.userdata.savetime", Long.toString(System.currentTimeMillis()));
        // Returning through the cache reader means the result is exactly what was just written to
        // the account.
        return getCachedLoggedInUserData();
    }

    /**
     * Reads the profile stored on the logged-in cert account without network access and updates
     * the shared static copy.
     */
    public synchronized UserDataV7 getCachedLoggedInUserData() throws NotLoggedInException {
        Account account = getCertLoggedInAccount();
        if (account == null)
            throw new NotLoggedInException();
        mUserDataV7 = getUserDataFromAccount(account);
        if (mUserDataV7 == null) {
            throw new NotLoggedInException();
        }
        return mUserDataV7;
    }

    /**
     * Returns the stored save time in milliseconds, or 0 when no profile was ever saved.
     */
    public long getLastProfileUpdate() throws NotLoggedInException {
        Account account = getCertLoggedInAccount();
        if (account == null)
            throw new NotLoggedInException();
        if (!TextUtils.isEmpty(accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata.savetime")))
            return Long.parseLong(accountManager.getUserData(account, "com.tallavik.account.sso.cert.userdata.savetime"));
        return 0;
    }

    /**
     * Sets the avatar on the stored profile, pushes it through updateLoggedInUserData and returns
     * the avatar URL from the profile the server sends back.
     */
    public synchronized String updateLoggedInUserAvatar(Bitmap bitmap) throws NotLoggedInException, InvalidTokenException, IOException, CopException, UnauthorizedException, UsageException, JSONException, WSException {


        UserDataV7 userDataV7 = getCachedLoggedInUserData();
        userDataV7.SetAvatar(bitmap);
        mUserDataV7 = updateLoggedInUserData(userDataV7);
        return mUserDataV7.GetAvatarUrl();
    }

    /**
     * Off the main thread, sends the changed profile with a fresh JWT, then refetches and stores
     * the server copy so the local data matches the server.
     */
    public synchronized UserDataV7 updateLoggedInUserData(UserDataV7 userData) throws NotLoggedInException, IOException, CopException, InvalidTokenException, UsageException, UnauthorizedException, WSException {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("Cannot call in UI thread");
        }
        String jwt = getLoggedInJWTToken();
        if (TextUtils.isEmpty(jwt)) {
            throw new NotLoggedInException();
        }
        String uuid = getLoggedInUUid();
        if (TextUtils.isEmpty(uuid)) {
            throw new NotLoggedInException();
        }
        // The return value of the update call is not used; the following fetch supplies the stored
        // result.
        UserProfileProcessor.getInstance().jwtUpdateUserDataV7(uuid, jwt, userData);
        mUserDataV7 = getAndSaveLoggedInUserData();
        return mUserDataV7;
    }

    /**
     * Asks the SDK for the session cookie as JSON, turns its "_rzru" object into a cookie string,
     * sets it on the OAuth host in the WebView cookie store and returns it; malformed JSON returns
     * null.
     */
    public synchronized String getAndsetUserBrowerCookies(String token, String mUuid) throws UsageException, WSException, IOException, Requires2FaException, InvalidAccessTokenException, UnauthorizedException {
        Log.e("cookie", "cookie refresh");
        CookieManager cookieManager = CookieManager.getInstance();

        String cookieGetText = synapseSDK.getUserSessionCookie(token, SynapseAuthenticationConfig.APP_CLIENT_ID, mUuid);
        try {
            JSONObject cookie = new JSONObject(cookieGetText);

            Map<String, String> map = new HashMap<>();

            // Each property of the object is copied to the map; the "value" key is renamed "_rzru"
            // so the token can be read under the cookie's own name.
            JSONObject rzru = cookie.getJSONObject("_rzru");
            for (Iterator<String> iter = rzru.keys(); iter.hasNext(); ) {
                String key = iter.next();
                String value = rzru.getString(key);
                if (key.equalsIgnoreCase("value"))
                    key = "_rzru";
                map.put(key, value);
            }

            // A missing attribute is concatenated as "null": for {"value":"abc","path":"/"} the
            // text starts "_rzru=abc;\nexpires=null;\n".
            String token_access = "_rzru=" + map.get("_rzru") + ";\n";
            String expiry = "expires=" + map.get("expires") + ";\n";
            String maxAge = "maxage=" + map.get("maxage") + ";\n ";
            String domain = "domain=" + map.get("domain") + ";\n";
            String path = "path=" + map.get("path") + ";\n";
            cookieManager.setAcceptCookie(true);

            String setText = token_access + expiry + maxAge + domain + path + "SameSite=Lax; ";
            Log.d("cookie", "cookieString set");
            String oAuthUrl = OAuthRequest.URL;
            // Two known OAuth base URLs are swapped for other hosts before the host is extracted,
            // so the cookie is set where the web pages are served.
            if (oAuthUrl.equalsIgnoreCase("https://oauth2.alpha-sync.example")) {
                oAuthUrl = "https://oauth2.vendor-main.example";
            } else if (oAuthUrl.equalsIgnoreCase("https://oauth2-staging.alpha-sync.example"))
                oAuthUrl = "https://oauth2-staging.vendor-api.example";

            Uri uri = Uri.parse(oAuthUrl);
            String host = uri.getHost();
            Log.e("oauthAPI", "cookie injecting:" + host);
            // CookieManager takes the bare host as the URL here, so the cookie is scoped to that
            // host.
            cookieManager.setCookie(host, setText);

            // For this one host the same cookie is also set on a second domain.
            if (host.equals("oauth2.vendor-main.example"))
                cookieManager.setCookie("oauth2.vendor-zone.example", setText);
            // flush writes the cookies to persistent storage so a WebView loaded right after sees
            // them.
            cookieManager.flush();
            return setText;

        } catch (JSONException e) {
            Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
            Log.e("CertAuthenticationModel", String.valueOf(e.getMessage()));
        }
        // Reached only after a JSON error, which is logged.
        return null;

    }

    /**
     * Signs a JWT (creating an anon cert if needed) and trades it with the refresh token for
     * tokens of the given scopes and service code.
     */
    public String getThirdPartyTokens(String refreshToken, String[] scopes, String serviceCode) throws IOException, UnauthorizedException, UsageException, WSException {
        String jwt = getLoggedInJWTToken();
        return synapseSDK.getThirdPartyTokens(jwt, refreshToken, scopes, serviceCode);
    }

    /**
     * Runs the cookie fetch on the shared thread pool and, back on the main thread, prepares the
     * WebView and reports to the listener; the task is returned so callers can cancel it.
     */
    public AsyncTask<String, String, Object> injectCookiesToWebview(final WebView webView, final SynapseAuthenticationModel.CompleteListener completeListener) {
        AsyncTask<String, String, Object> cookieTask = new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                // The background step returns either the cookie string or the exception it caught,
                // so onPostExecute can tell success from failure by type.
                try {
                    String jwt = getLoggedInJWTToken();
                    UserDataV7 userData = getCachedLoggedInUserData();
                    return getAndsetUserBrowerCookies(jwt, userData.getUUID());
                } catch (Exception e) {
                    Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
                    Log.e("CertAuthenticationModel", String.valueOf(e.getMessage()));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object token) {
                super.onPostExecute(token);
                // A cancelled task neither changes the WebView nor calls the listener.
                if (isCancelled())
                    return;
                try {
                    CookieManager manager = CookieManager.getInstance();
                    // Third-party cookies, JavaScript and DOM storage are enabled so pages on the
                    // OAuth host can use the injected session cookie.
                    manager.setAcceptThirdPartyCookies(webView, true);

                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setAppCacheEnabled(true);
                    webView.getSettings().setAllowContentAccess(true);
                    webView.getSettings().setAllowFileAccess(true);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    // getWebChromeClient exists only from API 26, so older devices are left
                    // unchanged; an existing chrome client is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && webView.getWebChromeClient() == null) {
                        webView.setWebChromeClient(new WebChromeClient());
                    }
                    // The listener hears of success or failure only after the WebView settings
                    // have been applied.
                    if (completeListener != null) {
                        if (token instanceof String)
                            completeListener.onComplete((String) token);
                        else
                            completeListener.failed((Exception) token);
                    }
                } catch (Exception e) {
                    Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
                }
            }
        };
        cookieTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return cookieTask;
    }

    //anon cert part.
    public CertModel generateAonCertAndSave() throws IOException, UsageException, UnauthorizedException, JSONException, WSException, SecurityException {
        // Uses the singleton rather than this instance for both the new key pair and the save.
        CertModel generate_cert = CertAuthenticationModel.getInstance().getnewCSR();
        // Sends the fixed duration 30758400 with the request; the signed cert is read from the
        // "cert" field of the JSON response.
        String certificateRes = CertAuthentication.getInstance().anonLogin(generate_cert.getCsr(), 30758400);
        JSONObject res = new JSONObject(certificateRes);
        generate_cert.setSignedCert(res.getString("cert"));
        // Saving marks the anon account active, so the next cert lookup returns it.
        CertAuthenticationModel.getInstance().saveAnonCert(generate_cert);
        return generate_cert;
    }

    //mainAppLoginSaveMethod;
    public Account generateAndSaveTokensFromJwt(String jwt, UserDataV7 userData, String apps) throws IOException, GeneralSecurityException, UnauthorizedException, WSException, UsageException {
        // Exchanges a JWT for OAuth tokens and stores them encrypted in a new auth account
        // together with profile and client data; it returns null without doing anything when an
        // auth account already exists.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("cannot call in main ui thread");
        }
        //check if oauth token alreadypresent
        if (accountManager.getAccountsByType(CommonConstants.getAccountType(mContext)).length > 0) {
            Log.d("CertAuthenticationModel", "generateAndSaveTokensFromJwt. oauth tokens already present");
            return null;
        }

        String uuid = userData.getUUID();
        String jsonEncrypt = null;
        // With no JWT supplied, the logged-in cert provides both the JWT and the UUID, replacing
        // the UUID from userData.
        if (TextUtils.isEmpty(jwt)) {
            CertModel certModel = getLoggedInAccountCertModel();
            uuid = certModel.getUUid();
            jwt = buildJwtFromCert(certModel, false);
        }
        // This call goes over the network, which is why the main thread is refused above.
        Token jwtToken = synapseSDK.getOauthTokensByJwt(jwt);
        jsonEncrypt = jwtToken.getJsonString();
        // Only the encrypted JSON form of the token is passed into AuthData.
        String encryptedToken = Encryptor.Encrypt(jsonEncrypt);


        // The login type is OAUTH and the login time is now, stored below as the last-login time.
        AuthData authData = new AuthData(uuid, null, null, null, encryptedToken, LoginType.OAUTH.name(), System.currentTimeMillis());

        String accType = CommonConstants.getAccountType(mContext);
        String authName = generatAuthAcountName();
        String name = "" + authName;
        Account account = new Account(name, accType);
        Bundle result = new Bundle();


        String token = authData.getSSOCredentials();
        if (token == null)
            token = "";
        String sessionToken = authData.getSessionToken();
        if (sessionToken == null)
            sessionToken = "";
        result.putString("com.tallavik.account.session_token", sessionToken);
        result.putString("com.tallavik.cux.base.SSO_CREDENTIALS", token);

        String accessToken = authData.getOAuthCredentials();
        if (authData.getOAuthCredentials() != null)
            result.putString("com.tallavik.account.oauth.credentials", accessToken);
        if (authData.getOAuthLoginType() != null)
            result.putString("com.tallavik.account.oauth.type", authData.getOAuthLoginType());
        if (authData.getRegistrationKey() != null)
            result.putString("com.tallavik.account.registration_key", authData.getRegistrationKey());
        result.putString("com.tallavik.account.uuid", uuid);
        result.putString("com.tallavik.account.user_data_xml.last_update", Long.toString(System.currentTimeMillis()));
        result.putString("com.tallavik.cux.base.LAST_LOGIN_TIME", Long.toString(authData.getLastLoginTimeMs()));
        result.putString("com.tallavik.account.oauth.client_id", SynapseAuthenticationConfig.APP_CLIENT_ID);
        // Here commas become spaces without trimming, so "a, b" is stored as "a  b", unlike the
        // trimmed scopes in the JWT body.
        result.putString("com.tallavik.account.oauth.scope", SynapseAuthenticationConfig.APP_SCOPE.replace(",", " "));
        result.putString("com.tallavik.account.oauth.service_code", "0" + SynapseAuthenticationConfig.APP_SERVICE_CODE);
        result.putString("com.tallavik.account.user_data_xml", userData.GetRawUserData());
        result.putString("com.tallavik.account.sso.nickname", userData.GetNickname());
        result.putString("com.tallavik.account.sso.id", userData.GetRazerId());
        // The allowed-apps list is written only when given; otherwise the key is absent and
        // isAppAllowedToUseThisApp reports false for this account.
        if (!TextUtils.isEmpty(apps)) {
            result.putString("com.tallavik.account.allowed_apps", apps);
        }

        // The result of addAccountExplicitly is not checked; the account object is returned either
        // way.
        accountManager.addAccountExplicitly(account, null, result);
        return account;
    }

    //auth region.
    public AuthData login2FASMS(boolean loginExistingSession, String userName, String password, String securityToken, String registrationKey)
            throws LoginIDNotVerifiedException, Requires2FaException, AuthenticationException, IOException {

        // These four SDK exceptions are logged and turned into a null result; other exceptions
        // reach the caller.
        try {
            return synapseSDK.Login2FASMS(loginExistingSession, userName,
                    password, securityToken,
                    registrationKey);
        } catch (UnknownException | BadRequestException | InvalidTokenException | ServerErrorException e) {
            // Callers must treat null as a failed login rather than expect an exception.
            Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Passes the temporary token and UUID to the SDK to send the 2FA code again.
     */
    public String resend2FA(String temp_token, String uuid) throws IOException, UsageException {
        return synapseSDK.resend2FA(temp_token, uuid);
    }

    public AuthData login2FAAuthenticator(boolean loginExistingSession, String userName, String password, String securityToken, String registrationKey)
            throws LoginIDNotVerifiedException, Requires2FaException, AuthenticationException, IOException {

        try {
            return synapseSDK.Login2FAAuthenticator(loginExistingSession, userName,
                    password, securityToken,
                    registrationKey);
        } catch (UnknownException | BadRequestException | InvalidTokenException | ServerErrorException e) {
            Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Forwards the UUID, token and device name to the SDK.
     */
    public boolean removeTrustedDevice(String uuid, String oauthToken, String deviceName) throws IOException {
        return synapseSDK.removeTrustedDevice(uuid, oauthToken, deviceName);
    }

    /**
     * Uses the stored profile's UUID and a fresh cert JWT as the token for removing the named
     * trusted device.
     */
    public boolean removeTrustedDevice(String deviceName)
            throws IOException, NotLoggedInException, UnauthorizedException, UsageException, WSException {
        UserDataV7 rUser = getCachedLoggedInUserData();
        String token = getLoggedInJWTToken();
        return removeTrustedDevice(rUser.getUUID(), token, deviceName);
    }

    /**
     * Adds the configured client ID to the link request.
     */
    public SSILoginResponse linkAccount(String uuid, String jwt, String loginType, String token) throws WSException, CopException, UnauthorizedException, IOException {
        return synapseSDK.linkAccount(uuid, jwt, loginType, SynapseAuthenticationConfig.APP_CLIENT_ID, token);
    }

    public List<String> generateBackupCodes(String callingIntent, String uuid, String deviceId)
            throws IOException, AuthenticationException, WSException {
        return synapseSDK.generateBackupCodes(callingIntent, uuid, deviceId);
    }

    /**
     * Validation is done against the current time in milliseconds.
     */
    public Token decryptOauth(String encryptedToken) {
        return synapseSDK.ValidateAndGetRefreshToken(encryptedToken, System.currentTimeMillis());
    }

    /**
     * Sends the email change with the stored user's UUID and a fresh JWT, then refetches the
     * profile so the stored copy shows the new email.
     */
    public String changeEmail(String newLogin) throws WSException, UsageException, UnauthorizedException, IOException, NotLoggedInException, CopException, InvalidTokenException {
        UserDataV7 existingUser = getCachedLoggedInUserData();
        String token = getLoggedInJWTToken();

        RazerUser razerUser = new RazerUser(existingUser.getUUID(), token, null, null, null);
        String r = synapseSDK.postEmailChange(razerUser, newLogin);
        // Refreshing here also means a failed refetch throws even though the change call above
        // already returned.
        getAndSaveLoggedInUserData();
        return r;
    }

    public String removeEmail(String email) throws WSException, UsageException, UnauthorizedException, IOException, NotLoggedInException, CopException, InvalidTokenException {
        UserDataV7 existingUser = getCachedLoggedInUserData();
        String token = getLoggedInJWTToken();

        RazerUser razerUser = new RazerUser(existingUser.getUUID(), token, null, null, null);
        String r = synapseSDK.postRemoveEmail(razerUser, email);
        getAndSaveLoggedInUserData();
        return r;

    }

    /**
     * Maps SDK errors: error code 9999 or a connection-failure message becomes IOException, an
     * "Invalid Email" message becomes InvalidEmailException, and any other CopException gives
     * false.
     */
    public boolean ResetPassword(String login) throws IOException, InvalidEmailException {
        try {
            synapseSDK.resetPassword(login);
            return true;
        } catch (CopException e) {
            Log.e("CertAuthenticationModel", Log.getStackTraceString(e));
            // Only the first error code in the list is checked.
            if (e.GetErrors().size() > 0 && e.GetErrors().get(0) == 9999)
                throw new IOException();
            else if (e.getMessage() != null && e.getMessage().contains("Could not connect to server"))
                throw new IOException();
            else if (e.getMessage() != null && e.getMessage().contains("Invalid Email"))
                throw new InvalidEmailException();
            else return false;

        }
    }

    /**
     * A profile without a primary email fails with NullPointerException, which becomes
     * InvalidEmailException; every other exception, including those from the called overload, is
     * swallowed and gives false.
     */
    public boolean ResendVerificationEmail() throws NotLoggedInException, InvalidTokenException, InvalidEmailException, CopException, IOException {
        try {
            return ResendVerificationEmail(getCachedLoggedInUserData().getFirstPrimaryEmail().Login);
        } catch (NullPointerException nullPointerException) {
            Log.e("CertAuthenticationModel", Log.getStackTraceString(nullPointerException));
            throw new InvalidEmailException();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * An empty email is rejected before any JWT is signed; otherwise the request goes out with the
     * logged-in UUID and a fresh JWT.
     */
    public boolean ResendVerificationEmail(String email) throws InvalidEmailException, NotLoggedInException, IOException, CopException, InvalidTokenException, UnauthorizedException, UsageException, JSONException, WSException {
        if (TextUtils.isEmpty(email))
            throw new InvalidEmailException();
        String token = getLoggedInJWTToken();

        RazerUser razerUser = new RazerUser(getLoggedInUUid(), token, null, null, null);
        synapseSDK.RequestVerification(razerUser, email, LoginType.Email);
        return true;
    }

    /**
     * Requests verification of the stored primary email using a registration key instead of a JWT.
     */
    public boolean ResendVerificationEmailWithRegistrationKey(String registrationKey) throws CopException, InvalidTokenException, IOException, NotLoggedInException, InvalidEmailException {
        try {
            String emailAddress = getCachedLoggedInUserData().getFirstPrimaryEmail().Login;
            synapseSDK.RequestVerification(emailAddress, LoginType.Email, registrationKey);
            return true;
        } catch (NullPointerException nullPointerException) {
            Log.e("CertAuthenticationModel", Log.getStackTraceString(nullPointerException));
            throw new InvalidEmailException();
        } catch (CopException cope) {
            // A connection-failure message becomes IOException; any other CopException is rethrown
            // unchanged.
            if (cope.getMessage() != null && cope.getMessage().contains("Could not connect to server"))
                throw new IOException();
            else throw cope;
        }
    }

    //tfa stuff.
    public List<JSONObject> getAvailableTFaMethod() throws WSException, UsageException, UnauthorizedException, IOException, TfaNotSetupException {
        // Each 2FA call here sends the logged-in UUID and a fresh cert JWT with its own arguments.
        return synapseSDK.getTFAAvailableMethods(getLoggedInUUid(), getLoggedInJWTToken());
    }

    public String getOtpTokenAuthenticator(String otp) throws TfaNotSetupException, WSException, IOException, UnauthorizedException, UsageException, InvalidOtpCode {
        return synapseSDK.getOtpTokenAuthenticator(getLoggedInUUid(), getLoggedInJWTToken(), otp);
    }

    public String getOtpTokenEmailOrSMS(String otpCode, String otpMethod) throws WSException, InvalidOtpCode, TfaNotSetupException, IOException, UnauthorizedException, UsageException {
        return synapseSDK.getOtpTokenEmailOrSMS(getLoggedInUUid(), getLoggedInJWTToken(), otpCode, otpMethod);
    }

    public String requestForOTPCode() throws WSException, UsageException, UnauthorizedException, IOException, TfaNotSetupException, SmsOtpLimitExeededException {
        return synapseSDK.requestForOTPCode(getLoggedInUUid(), getLoggedInJWTToken());
    }


}
