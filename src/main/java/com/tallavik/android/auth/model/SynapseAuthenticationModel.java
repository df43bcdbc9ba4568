/*
 * Wraps an SDK object (mSdk) and the Android AccountManager to sign users in and up, refresh and
 * cache tokens, read profile data, and end sessions. Login and signup calls go to mSdk, and its
 * exceptions are turned into Status codes or narrower exceptions. A token refresh reads the stored
 * credentials from the active account, exchanges them through logginSSO, and writes the result
 * back with AuthUtils.setAccountData. It then records the new access token and time in two static
 * fields that every instance shares. Most methods find the active account through getOwnAccount,
 * which also marks the account it picks as active; refresh methods refuse the main thread and a
 * logged-out state.
 */
package com.tallavik.android.auth.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.BadRequestException;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.RazerUser;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UnableToExtactEmail;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UnknownException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;
import com.tallavik.android.core.models.RequireTFA;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SynapseAuthenticationModel {
    private static final String TAG = SynapseAuthenticationModel.class.getSimpleName();

    /**
     * Static and volatile, so every instance shares one cached access token.
     * refreshAndGetAccessToken returns it without network access while it is fresh. The refresh
     * paths set it, and internalLogout and setAllAccountsToInactive clear it to null.
     */
    public static volatile String lastAcessToken;
    /**
     * Epoch milliseconds of the last refresh, where 0 means never or reset.
     * refreshAndGetCopSessionToken treats 0 as "must refresh". refreshAndGetAccessToken sees a
     * huge elapsed time for 0, so it refreshes too.
     */
    private static volatile long lastCopSessionRefresh = 0;

    /**
     * Moves only the timestamp and leaves the cached token alone, so refreshAndGetAccessToken
     * still refreshes if no access token has been cached yet.
     */
    public static void setTokenRefreshed() {
        lastCopSessionRefresh = System.currentTimeMillis();
    }

    private SynapseSDK mSdk;
    private boolean mTestServers;
    Context mContext;
    public AccountManager mAccountManager;

    /**
     * Both this and usingTestServers return the same flag, which is fixed by the constructor and
     * chose how the SDK was built.
     */
    public boolean isStaging() {
        return mTestServers;
    }

    public boolean usingTestServers()
    {
        return mTestServers;
    }

    /**
     * Returns null when getOwnAccount finds no qualifying account; otherwise reads the ID stored
     * in that account's user data, which may itself be null.
     */
    public String getRazerId() {
        Account acct = getOwnAccount();
        if (acct != null)
            return mAccountManager.getUserData(acct, "com.tallavik.account.sso.id");
        return null;
    }

    /**
     * Package-private. The SDK is created for test or production servers according to the flag
     * before the context and the AccountManager are stored, and every later call goes through that
     * one SDK instance.
     */
    SynapseAuthenticationModel(Context ctx, boolean isToTest) {
        mTestServers = isToTest;
        mSdk = SynapseAuthenticationConfig.createSdk(ctx, mTestServers);
        mContext = ctx;
        mAccountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
    }

    /**
     * Outcome codes carried inside Status. Within this class, only OK, CREATION, NO_NETWORK,
     * UNKNOWN, AUTHENTICATION, TOKEN, COP and the invalid-ID-characters code are produced.
     */
    public enum Code {
        OK, BAD_EMAIL, BAD_PASSWORD, NO_NETWORK, UNKNOWN, AUTHENTICATION, BANNED, COP, ALREADY_EXISTS, CREATION, NOT_LOGGED_IN, TOKEN, LOGIN_ID_NOT_VERIFIED, TOC_UNCHECKED, API, INVALID_REFRESH_TOKEN, SERVER_ERROR, INVALID_EMAIL, RAZER_ID_NOT_AVAILABLE, INVALID_RAZERID_CHARS, NICKNAME_TOO_SHORT, RAZER_ID_LENGTH_ERROR
    }

    /**
     * Immutable result pair. The message can be empty or null depending on the path: for example,
     * signup gives CREATION with a null message when registration returns an empty key.
     */
    public static class Status {
        public final Code code;
        public final String message;

        public Status(Code code, String message) {
            super();
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Signs in through mSdk.Login. A result without OAuth credentials counts as a failed login.
     * UnknownException, BadRequestException and InvalidTokenException become ServerErrorException,
     * keeping their message. Success always yields Status OK with an empty message and the
     * AuthData cast to Data. Every other declared exception reaches the caller unchanged.
     */
    public Pair<Status, Data> LoginWithEmail(String email, String password, String serviceCode, String oneSignalId, String deviceTokenId)
            throws LoginIDNotVerifiedException, Requires2FaException, IOException, RequiresTOSException, ServerErrorException, AuthenticationException {
        try {
            AuthData data;
            try {
                data = mSdk.Login(email, password, serviceCode, oneSignalId, deviceTokenId);
                if (data.getOAuthCredentials() == null) {
                    throw new AuthenticationException("Unable to login. Please try again.");
                }
            } catch (AuthenticationException ae) {
                Log.e(TAG, Log.getStackTraceString(ae));
                throw ae;
            }
            return new Pair<>(new Status(Code.OK, ""), (Data) data);
        } catch (UnknownException | BadRequestException | InvalidTokenException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new ServerErrorException(e.getMessage());
        }
    }

    /**
     * Plain delegate to mSdk. The response is returned as is, and nothing is written to the
     * AccountManager here.
     */
    public SSILoginResponse linkAccount(String email, String password, String serviceCode, String oneSignalId, String deviceTokenId)
            throws WSException, CopException, UnauthorizedException, IOException {
        return mSdk.linkAccount(email, password, serviceCode, oneSignalId, deviceTokenId);
    }

    public SSILoginResponse loginWithThirdPartyResume(String fullName, String email, String partyId) throws Requires2FaException, RequiresTOSException, InvalidAccessTokenException, IOException, SSIConflictException, UnableToExtactEmail, GeneralSecurityException {
        return mSdk.loginWithThirdPartyResume(fullName, email, partyId);
    }

    public SSILoginResponse loginWithThirdParty(String fullname, String token, String idToken, String thirdPartyName,
                                                HashMap<String, String> data)
            throws Requires2FaException, GeneralSecurityException, RequiresTOSException, InvalidAccessTokenException, IOException, SSIConflictException, UnableToExtactEmail {
        return mSdk.loginWithThirdParty(fullname, token, idToken, thirdPartyName, data);
    }

    /**
     * Synchronized on the instance. It fetches a session-cookie JSON for the app client ID, builds
     * one cookie string from its nested object, installs it in the WebView CookieManager and
     * returns the string. When the JSON cannot be parsed, the error is logged and null is
     * returned. A missing field such as "domain" shows up as the text "null" in the cookie,
     * because HashMap.get gives null and string concatenation prints it.
     */
    public synchronized String getAndsetUserBrowerCookies(String credentials, String s) throws UsageException, WSException, IOException,
            Requires2FaException, InvalidAccessTokenException, UnauthorizedException {
        String cookieString = null;
        Log.e("cookie", "cookie refresh");
        CookieManager cookieManager = CookieManager.getInstance();
        String response = mSdk.getUserSessionCookie(credentials, SynapseAuthenticationConfig.APP_CLIENT_ID, s);
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            HashMap<String, String> strings = new HashMap<>();
            JSONObject rzru = obj.getJSONObject("_rzru");
            // Copies the nested object into a map, renaming its "value" key to the cookie name.
            // For example, {"value":"abc","path":"/"} becomes {_rzru=abc, path=/}, which yields
            // "_rzru=abc;" and "path=/;".
            for (Iterator<String> it = rzru.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = rzru.getString(key);
                if (key.equalsIgnoreCase("value"))
                    key = "_rzru";
                strings.put(key, value);
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("_rzru=" + strings.get("_rzru") + ";\n");
            stringBuffer.append("expires=" + strings.get("expires") + ";\n");
            stringBuffer.append("maxage=" + strings.get("maxage") + ";\n ");
            stringBuffer.append("domain=" + strings.get("domain") + ";\n");
            stringBuffer.append("path=" + strings.get("path") + ";\n");
            stringBuffer.append("SameSite=Lax; ");
            cookieManager.setAcceptCookie(true);
            cookieString = stringBuffer.toString();

            String node = OAuthRequest.URL;

            // When the configured OAuth URL equals one specific endpoint, a different endpoint is
            // used instead, and its host receives the cookie.
            if(node.equalsIgnoreCase("https://oauth2.razersynapse.com"))
                node = "https://oauth2.tallavik.com";

            Uri uri = Uri.parse(node);
            String host = uri.getHost();
            Log.e("razerAPI", "cookie injecting:" + host);
            // Only the host part of the URL, without scheme or path, is passed to setCookie, so
            // the cookie is tied to that host.
            cookieManager.setCookie(host, cookieString);

            // For one particular host, the same cookie is also set on a second host, so both hosts
            // carry the session.
            if (host.equals("oauth2.daltanor.com"))
                cookieManager.setCookie("oauth2.tallavik.com", cookieString);
            // flush writes the cookies to persistent storage right away instead of waiting for
            // CookieManager's own sync, so a WebView opened next sees them.
            cookieManager.flush();

        } catch (JSONException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return cookieString;
    }

    /**
     * Decrypts the AuthData's encrypted OAuth credential string to get the access token, then
     * hands off to the synchronized overload above.
     */
    public String getAndsetUserBrowerCookies(AuthData authData, String endPoint)
            throws UsageException, WSException, IOException, Requires2FaException, InvalidAccessTokenException, UnauthorizedException {
        String credentials = mSdk.decryptOauthString(authData.getOAuthCredentials()).accessToken;
        String returned = getAndsetUserBrowerCookies(credentials, endPoint);
        return returned;
    }

    public boolean sendRecoveryEmail(String email) throws Exception {
        return mSdk.sendRecoveryEmail(email);
    }

    public String resend2FA(String sessionKey, String oneSignalId) throws Exception {
        return mSdk.resend2FA(sessionKey, oneSignalId);
    }

    /**
     * Returns null both when the SDK result lacks OAuth credentials and when a server-side
     * exception is caught and logged, so callers cannot tell these apart. The other declared
     * exceptions propagate.
     */
    public AuthData Login2FASMS(boolean isTrusted, String sms, String serviceCode, String tfaSessionKey, String OTPCode) throws LoginIDNotVerifiedException, Requires2FaException, AuthenticationException, IOException {
        try {
            AuthData data = mSdk.Login2FASMS(isTrusted, sms, serviceCode, tfaSessionKey, OTPCode);
            if (data.getOAuthCredentials() == null) {
                return null;
            }
            return data;
        } catch (UnknownException | BadRequestException | InvalidTokenException | ServerErrorException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    public boolean removeTrustedDevice(String uuid, String sessionToken, String deviceId) throws IOException {
        return mSdk.removeTrustedDevice(uuid, sessionToken, deviceId);
    }

    /**
     * Returns true when the reset request succeeds. For a CopException, the network checks come
     * first: a first error code of 9999, or a message containing "Could not connect to server",
     * throws a bare IOException. A message containing "Invalid Email" throws
     * InvalidEmailException. Anything else returns false.
     */
    public boolean ResetPassword(String email) throws IOException, InvalidEmailException {
        try {
            mSdk.resetPassword(email);
            return true;
        } catch (CopException e) {
            Log.e(TAG, Log.getStackTraceString(e));

            if (e.GetErrors().size() > 0) {
                if (e.GetErrors().get(0) == 9999)
                    throw new IOException();
            }

            if (e.getMessage() != null && e.getMessage().contains("Could not connect to server"))
                throw new IOException();

            if (e.getMessage() != null && e.getMessage().contains("Invalid Email"))
                throw new InvalidEmailException();

            return false;
        }
    }

    /**
     * Rejects an ID containing '&' locally, before any network call. It then registers through
     * mSdk and, on success, logs in with the same email and password, passing null service code
     * and device IDs, so the caller gets the login result directly.
     */
    public Pair<Status, Data> SignupWithEmail(String email, String password, boolean acceptMarketing, String rzId, String firstName, String lastName, String gender, String countryCode, String languageCode)
            throws InvalidEmailException, RazerITakenException, InvalidRazerIdCharsException, InvalidRazerIdLengthException, InvalidNicknameLength {
        if (rzId != null && rzId.contains("&"))
            return new Pair<>(new Status(Code.INVALID_RAZERID_CHARS, "Invalid chars"), null);

        // Starts empty so that the check after the try sees an empty key unless Register returned
        // one. A null or empty key yields CREATION with a null message.
        String rkey = "";
        try {
            rkey = mSdk.Register(email, password, acceptMarketing, rzId, firstName, lastName, gender, countryCode, languageCode);
        } catch (AuthenticationException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Only the first error code is examined. For example, errors [4126, 4013] throw the
            // ID-taken exception, because get(0) is 4126, not 4013.
            if (!e.GetErrors().isEmpty()) {
                if (e.GetErrors().get(0) == 4013) {
                    throw new InvalidEmailException();
                }

                // Handle RazerID
                if (e.GetErrors().get(0) == 4126) {
                    throw new RazerITakenException();
                }
                if (e.GetErrors().get(0) == 4127) {
                    // Code 4127 is split by message text. A message containing "between 5" throws
                    // the length exception, and any other message throws the invalid-characters
                    // exception.
                    if(e.getMessage() != null && e.getMessage().contains("between 5")) {
                        throw new InvalidRazerIdLengthException(e.getMessage());
                    }
                    throw new InvalidRazerIdCharsException(e.getMessage());
                }

                if (e.GetErrors().get(0) == 4037)
                    throw new InvalidNicknameLength();
            }
            // An AuthenticationException with an empty error list or an unmatched first code
            // becomes CREATION carrying the server's message.
            return new Pair<>(new Status(Code.CREATION, e.getMessage()), null);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return new Pair<>(new Status(Code.NO_NETWORK, ""), null);
        }

        if (TextUtils.isEmpty(rkey)){
            return new Pair<>(new Status(Code.CREATION, null), null);
        }

        // Maps the follow-up login outcome. A 2FA requirement gives UNKNOWN plus a RequireTFA
        // built from the exception, so the caller can continue with 2FA. IOException gives
        // NO_NETWORK. Any other exception, ServerErrorException included, gives UNKNOWN with a
        // null message and is not logged.
        try {
            return LoginWithEmail(email, password, null, null, null);
        } catch (LoginIDNotVerifiedException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return new Pair<>(new Status(Code.UNKNOWN, null), null);
        } catch (Requires2FaException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            RequireTFA data = new RequireTFA(e);
            return new Pair<>(new Status(Code.UNKNOWN, ""), data);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return new Pair<>(new Status(Code.NO_NETWORK, ""), null);
        } catch (Exception e) {
            return new Pair<>(new Status(Code.UNKNOWN, null), null);
        }
    }

    /**
     * Takes the email from cached user data, not from a parameter. Any unexpected exception,
     * including one raised when no cached user data is present, lands in the final catch and
     * returns AUTHENTICATION. OK is returned only when RequestVerification completes without
     * throwing.
     */
    public Status ResendVerificationEmailWithRegistrationKey(String rkey) {
        try {
            UserDataV7 cachedUser = getCachedUserData();
            String email = cachedUser.getFirstPrimaryEmail().Login;
            Log.v(TAG, "ResendVerificationEmail: " + rkey + " email: " + email);
            mSdk.RequestVerification(email, LoginType.Email, rkey);
        } catch (AuthenticationException e) {

            Log.e(TAG, Log.getStackTraceString(e));
            return new Status(Code.AUTHENTICATION, e.getMessage());
        } catch (InvalidTokenException e) {

            Log.e(TAG, Log.getStackTraceString(e));
            return new Status(Code.TOKEN, e.getMessage());
        } catch (CopException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // A CopException whose message shows a failed connection is reported as NO_NETWORK,
            // and every other CopException as COP.
            if (e.getMessage() != null && e.getMessage().contains("Could not connect to server"))
                return new Status(Code.NO_NETWORK, e.getMessage());

            return new Status(Code.COP, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return new Status(Code.NO_NETWORK, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return new Status(Code.AUTHENTICATION, e.getMessage());
        }
        return new Status(Code.OK, "");
    }

    /**
     * Validates using the current time as the reference. getOAuthToken instead uses the account's
     * stored last-login time.
     */
    public Token decryptOauth(String token) {
        return mSdk.ValidateAndGetRefreshToken(token, System.currentTimeMillis());
    }

    /**
     * A null account means the active one. Both the stored credential string and the last-login
     * time must be present, and the time is parsed with Long.parseLong, which throws on
     * non-numeric text. A missing account, a missing or empty credential, or a missing time gives
     * null.
     */
    public Token getOAuthToken(Account account) {
        if (account == null)
            account = getOwnAccount();

        if (account != null) {
            // This local shadows the mAccountManager field but comes from the same system service,
            // so both refer to the same store.
            AccountManager mAccountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
            String refreshToken = mAccountManager.getUserData(account, "com.tallavik.account.oauth.credentials");
            String time = mAccountManager.getUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME");
            if (time != null && refreshToken != null) {
                long longTime = Long.parseLong(time);
                if (!TextUtils.isEmpty(refreshToken))
                    return mSdk.ValidateAndGetRefreshToken(refreshToken, longTime);
            }
        }
        return null;
    }

    public Token getTokenFromEncryptedString(String token) {
        return mSdk.decryptOauthString(token);
    }

    /**
     * The full refresh. The caller must be off the main thread and logged in. If the account
     * stores a client ID different from this app's, the credentials are first converted for that
     * client; a conversion failure is only logged, and the unconverted token is used. Any exchange
     * failure listed below becomes InvalidRefreshTokenException. If the exchange returns null, the
     * access token from before the refresh is returned, and the static cache is left unchanged.
     */
    public synchronized String forceAccessTokenRefresh() throws NotLoggedInException, IOException, InvalidRefreshTokenException, ServerErrorException, NetworkOnMainThreadException {
        // Fetched before the checks. It is null when logged out, but then isLoggedIn fails first,
        // so the caller gets NotLoggedInException.
        IRazerUser user = getRazerUser();
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            throw new NetworkOnMainThreadException();
        if (!isLoggedIn())
            throw new NotLoggedInException();

        Token oauth = user.GetOAuthToken();
        AccountManager accountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
        Account account = getOwnAccount();
        String client_id = accountManager.getUserData(account, "com.tallavik.account.oauth.client_id");
        String serv_code = accountManager.getUserData(account, "com.tallavik.account.oauth.service_code");
        String scope_id = accountManager.getUserData(account, "com.tallavik.account.oauth.scope");
        if (client_id != null && !client_id.equalsIgnoreCase(SynapseAuthenticationConfig.APP_CLIENT_ID)) {
            try {
                oauth = mSdk.ConvertOAuthCredentials(getRazerUser(), oauth, client_id, serv_code, scope_id);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        AuthData data = null;
        try {
            data = logginSSO(user, oauth, true);
        } catch (BadRequestException | InvalidTokenException | LoginIDNotVerifiedException | InvalidAccessTokenException | UnknownException | AuthenticationException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new InvalidRefreshTokenException();
        }
        if (data != null) {
            // Stores the fresh AuthData on the active account. The current user is then rebuilt
            // because it reads its token from that updated account data, and only this new token
            // is cached statically.
            AuthUtils.setAccountData(getOwnAccount(), mAccountManager, null, data, null, null, false);
            user = getRazerUser();
            if (user != null) {
                oauth = user.GetOAuthToken();
                lastAcessToken = oauth.accessToken;
                lastCopSessionRefresh = System.currentTimeMillis();
            } else {
                throw new NotLoggedInException();
            }
        }

        return oauth.accessToken;
    }

    /**
     * Returns the shared cached token when both hold: it is non-empty, and the last refresh was
     * under 55 minutes ago (3,300,000 ms). Otherwise it runs the full refresh. For example, with a
     * refresh at time T, a call at T+30 min returns the cache, while a call at T+56 min hits the
     * network. The timestamp may also have been set by setTokenRefreshed or the session-token
     * refresh.
     */
    public synchronized String refreshAndGetAccessToken() throws NotLoggedInException, IOException, InvalidRefreshTokenException, ServerErrorException, NetworkOnMainThreadException {
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            throw new NetworkOnMainThreadException();
        if (!isLoggedIn())
            throw new NotLoggedInException();

        //don't refresh if the last one was still within 55min ago
        if (System.currentTimeMillis() - lastCopSessionRefresh < (55 * 60 * 1000) && !TextUtils.isEmpty(lastAcessToken)) {
            return lastAcessToken;
        }
        return forceAccessTokenRefresh();
    }

    public String getJwtAccessToken() {
        return "THIS_WILL_BE_THE_TOKEN:" + System.currentTimeMillis();
    }

    /**
     * Returns the user's session token, not the access token. The window here is 22 hours
     * (79,200,000 ms), and a timestamp of 0 always forces a refresh. For example, a refresh 10
     * hours ago returns the existing session token with no network call. After a forced refresh,
     * the user is rebuilt because the account data has changed.
     */
    public synchronized String refreshAndGetCopSessionToken() throws NotLoggedInException, IOException, InvalidRefreshTokenException, ServerErrorException, NetworkOnMainThreadException {
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            throw new NetworkOnMainThreadException();
        if (!isLoggedIn())
            throw new NotLoggedInException();

        IRazerUser user = getRazerUser();
        if (user == null)
            throw new NotLoggedInException();

        long now = System.currentTimeMillis();

        //don't refresh if the last one was still within 22 hours ago
        if (lastCopSessionRefresh != 0 && now - lastCopSessionRefresh <= 79200000)
            return user.GetToken();

        forceAccessTokenRefresh();

        user = getRazerUser();

        if (user == null)
            throw new NotLoggedInException();

        Token oath = user.GetOAuthToken();
        Log.e("razerAPI", "access token refreshed");

        lastCopSessionRefresh = System.currentTimeMillis();
        lastAcessToken = oath.accessToken;

        return user.GetToken();
    }

    /**
     * Reads the stored access token as is, with no expiry check or refresh. Returns null when
     * logged out or when the user has no token.
     */
    public String getAuthToken() {
        IRazerUser user = getRazerUser();
        if (user != null) {
            Token token = user.GetOAuthToken();
            if (token != null) {
                return token.accessToken;
            }
        }
        return null;
    }

    /**
     * True when any account of this app's type exists, whether or not it is flagged active.
     */
    public boolean hasAccount() {
        Account[] accounts = mAccountManager.getAccountsByType(CommonConstants.getAccountType(mContext));
        return accounts.length > 0;
    }

    /**
     * Parses the stored user-data XML without contacting the server. Returns null when no account
     * of this type exists or no XML is stored.
     */
    public UserDataV7 getCachedUserData() {
        if (!hasAccount())
            return null;

        Account account = getOwnAccount();
        String xml = mAccountManager.getUserData(account, "com.tallavik.account.user_data_xml");
        if (xml == null)
            return null;

        return getUserDataV7FromString(xml);
    }

    /**
     * Picks the first account whose active flag parses as true, case-insensitively. Failing that,
     * the sole account is adopted only if it has no active flag at all, so an account explicitly
     * flagged "false" is never chosen. The chosen account is flagged active again on every call.
     * For example, two accounts flagged false and unset give null, while one unflagged account is
     * picked.
     */
    public Account getOwnAccount() {
        Account[] accounts = mAccountManager.getAccountsByType(CommonConstants.getAccountType(mContext));
        if (accounts.length > 0) {
            Account own = null;
            for (Account a : accounts) {
                String accountActive = mAccountManager.getUserData(a, "com.tallavik.account.sso.active");
                if (accountActive != null && Boolean.parseBoolean(accountActive)) {
                    own = a;
                    break;
                }
            }
            if (own == null && accounts.length == 1) {
                Account a = accounts[0];
                String accountActive = mAccountManager.getUserData(a, "com.tallavik.account.sso.active");
                if (accountActive == null) {
                    // this user's account has no active flag
                    own = a;
                }
            }

            if (own != null)
                AuthUtils.setAccountIsActive(mAccountManager, own, true, null);

            return own;
        }
        return null;
    }

    /**
     * Each stage sits in its own try, so a cookie or account failure does not stop the later
     * steps. When the configuration supports multiple accounts, accounts are only deactivated
     * instead of removed.
     */
    public void internalLogout() {
        // commit writes synchronously, so the cleared marketing cache is on disk before the
        // account steps run.
        mContext.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE).edit().clear().commit();
        lastAcessToken = null;
        lastCopSessionRefresh = 0;
        try {
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        try {
            if (!ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT"))
                removeAllAccounts();
            else
                setAllAccountsToInactive();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // clear saved credentials
        try {
            clearCachedData();
        }catch(Exception e)
        {
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }

    /**
     * Removal proceeds only when this app's signature matches the authenticator package's, or when
     * no authenticator is registered for the type. Otherwise a throttled toast is shown, and
     * nothing is removed. Three passes follow: accounts of the app's type, then non-anonymous
     * certificate accounts, then any visible account whose name contains a fixed word.
     */
    public void removeAllAccounts() {
        if (!canAccessAccount()) {
            try {
                showAuthenticatorErrorToast();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return;
        }
        Account[] accounts = mAccountManager.getAccountsByType(CommonConstants.getAccountType(mContext));
        for (Account a : accounts) {
            // API 22 and later remove the account synchronously. Older versions start an
            // asynchronous removal with no callback, so the account may still exist when this
            // method returns.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                mAccountManager.removeAccountExplicitly(a);
            } else {
                mAccountManager.removeAccount(a, null, null);
            }
        }

        // delete non-anonymous cert accounts, too
        try {
            accounts = mAccountManager.getAccountsByType(CommonConstants.getAccountTypeCert(mContext));
            for (Account a : accounts) {
                if (!CertAuthenticationModel.isAnonAccount(mAccountManager, a)) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                        mAccountManager.removeAccountExplicitly(a);
                    } else {
                        mAccountManager.removeAccount(a, null, null);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        // delete any other account whose name mentions Razer
        try {
            accounts = mAccountManager.getAccounts();
            for (Account a : accounts) {
                // Only the two spellings tested here match, so a name with the word in all
                // capitals is left in place. Each removal has its own try, so one failure does not
                // stop the loop.
                if (a.name.contains("Razer") || a.name.contains("razer")) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                            mAccountManager.removeAccountExplicitly(a);
                        } else {
                            mAccountManager.removeAccount(a, null, null);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    public boolean deleteUser(String sessionToken) throws InvalidTokenException, IOException, CopException {
        return mSdk.deleteAccount(sessionToken);
    }

    /**
     * Fetches fresh user data. If the returned UUID differs from the requested one, the data is
     * returned without being cached. Otherwise the avatar URL (only when non-empty, so an old one
     * is kept), the raw XML, the update time and dirty=false are written to the active account.
     * With no active account, the data is returned uncached. Gives null when mSdk is null or the
     * server returns nothing.
     */
    public UserDataV7 getUserDataV7(String uuid, String sessionToken) throws NotLoggedInException, InvalidTokenException, CopException, IOException {
        if (mSdk != null) {
            UserDataV7 data = mSdk.GetUserDataV7(uuid, sessionToken);
            if (data != null) {
                Account parentAccount = getOwnAccount();
                if (parentAccount != null) {
                    // check uuid against parent
                    if( !data.getUUID().equals(uuid) )
                        return data;

                    if (!TextUtils.isEmpty(data.GetAvatarUrl()))
                        mAccountManager.setUserData(parentAccount, "com.tallavik.account.user_data_avatar_url", data.GetAvatarUrl());
                    mAccountManager.setUserData(parentAccount, "com.tallavik.account.user_data_xml", data.GetRawUserData());
                    mAccountManager.setUserData(parentAccount, "com.tallavik.account.user_data_xml.last_update", Long.toString(System.currentTimeMillis()));
                    mAccountManager.setUserData(parentAccount, "com.tallavik.account.user_data_xml.dirty", Boolean.toString(false));
                }
                return data;
            }
        }
        return null;
    }

    /**
     * Reads the UUID and session token from the given account and passes them on as they are, even
     * when null. The cache writes go to the active account, not necessarily to this one.
     */
    public UserDataV7 getUserDataV7ForAccount(Account parent) throws NotLoggedInException, InvalidTokenException, CopException, IOException {
        if (parent == null)
            return null;

        String uuid = mAccountManager.getUserData(parent, "com.tallavik.account.uuid");
        String sessionToken = mAccountManager.getUserData(parent, "com.tallavik.account.session_token");
        return getUserDataV7(uuid, sessionToken);
    }

    /**
     * Cache policy: refetch when the dirty flag is "true", no update time is stored, or the cache
     * is over 30,000 ms old; otherwise parse the stored XML. For example, an update 20 s ago with
     * no dirty flag is served from cache, and one 31 s ago triggers a fetch. Fetch errors are
     * logged and give null.
     */
    public UserDataV7 getUserDataV7() {
        Account parent = getOwnAccount();
        if (parent != null) {
            // check if userdata is dirty
            String lastUpdateStr = mAccountManager.getUserData(parent, "com.tallavik.account.user_data_xml.last_update");
            // Boolean.valueOf(null) is false, so a missing dirty flag counts as clean.
            boolean isDirty = Boolean.valueOf(mAccountManager.getUserData(parent, "com.tallavik.account.user_data_xml.dirty"));
            try {
                if (isDirty || lastUpdateStr == null) {
                    Log.i(TAG, "UserData update triggered - " + (isDirty ? "marked dirty" : "no last updated time found"));

                    return getUserDataV7ForAccount(parent);
                }

                // 30 seconds expiry
                long lastUpdate = Long.parseLong(lastUpdateStr);
                if (System.currentTimeMillis() - lastUpdate > 30000) {
                    Log.i(TAG, "UserData update triggered - expired");
                    return getUserDataV7ForAccount(parent);
                } else {
                    String xml = mAccountManager.getUserData(parent, "com.tallavik.account.user_data_xml");
                    return getUserDataV7FromString(xml);
                }
            } catch (NotLoggedInException | InvalidTokenException | CopException | IOException ex) {
                Log.e(TAG, Log.getStackTraceString(ex));
            }
        }

        return null;
    }

    /**
     * Never contacts the server. A null account means the active one, and null is returned when
     * neither exists or no XML is stored.
     */
    public UserDataV7 getUserDataCached(Account parent) {
        if (parent == null)
            parent = getOwnAccount();

        if (parent != null) {
            String xml = mAccountManager.getUserData(parent, "com.tallavik.account.user_data_xml");
            return getUserDataV7FromString(xml);
        }
        return null;
    }

    public boolean refreshUserLoginToken() throws LoginIDNotVerifiedException {
        return mSdk.TryAutoLogin();
    }

    public void clearSavedCredential() {
        mSdk.ClearSavedCredentials();
    }

    public Long submitFeedback(Feedback.Category category, String MessageFeedback, String email, boolean isIncludeLogs) throws IOException {
        return mSdk.SubmitFeedback(category, MessageFeedback, email, isIncludeLogs);
    }

    public String submitCustomerSupportFeedback(CustomerSupport.Category category, String title, String name, String email, String MessageFeedback, boolean isIncludeLogs) throws IOException {
        return mSdk.submitCustomerSupportFeedback(category, title, name, email, MessageFeedback, isIncludeLogs, null, null);
    }

    /**
     * True when no package registers an authenticator for this account type, or when that package
     * is signed with the same certificate as this app. For example, an authenticator installed by
     * a differently signed app yields false.
     */
    public boolean canAccessAccount() {
        String packageName = getAuthenticatorPackage();
        if (packageName != null) {
            return mContext.getPackageManager().checkSignatures(mContext.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
        } else {
            return true;
        }
    }

    /**
     * Per-instance time of the last error toast, which throttles showAuthenticatorErrorToast.
     */
    private long mLastAuthErrorToast = 0;

    /**
     * Shows at most one toast per 5,000 ms per instance. If the authenticator label cannot be
     * found, String.format prints "null" in its place.
     */
    public void showAuthenticatorErrorToast() throws Exception {
        long curTime = System.currentTimeMillis();
        if (mLastAuthErrorToast + 5000 < curTime) {
            Toast.makeText(mContext, String.format("Unable to access Razer account - incompatible with %1$s", getAuthenticatorPackageLabel()), Toast.LENGTH_LONG).show();
            mLastAuthErrorToast = curTime;
        }
    }

    /**
     * A null account means the active one. Permission is a substring match of this package name
     * against the stored allowed-apps text; a missing or empty value gives false.
     */
    public boolean isAccountPermittedToUseApp(Account account) {
        if (account == null)
            account = getOwnAccount();

        if (account != null) {
            String allowedApps = mAccountManager.getUserData(account, "com.tallavik.account.allowed_apps");
            if (allowedApps != null && !allowedApps.isEmpty() && allowedApps.contains(mContext.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    public String getPermittedApps() {
        Account owner = getOwnAccount();
        if (owner == null)
            return null;
        return mAccountManager.getUserData(owner, "com.tallavik.account.allowed_apps");
    }

    /**
     * Appends this package name with ", " as a separator, or stores it alone when the list is
     * empty. No duplicate check is made, so calling this twice lists the package twice.
     */
    public void setAccountIsPermittedToUseApp(Account account) {
        if (account == null)
            account = getOwnAccount();

        if (account != null) {
            String allowedApps = mAccountManager.getUserData(account, "com.tallavik.account.allowed_apps");
            allowedApps = allowedApps == null || allowedApps.isEmpty() ? mContext.getPackageName() : allowedApps + ", " + mContext.getPackageName();
            mAccountManager.setUserData(account, "com.tallavik.account.allowed_apps", allowedApps);
        }
    }

    /**
     * Any exception from the legacy import, IOException included, is caught, logged and turned
     * into null. Null is also returned when mSdk is null.
     */
    public AuthData importAccountFromSynapseSdk() throws IOException {
        if (mSdk != null) {
            try {
                return mSdk.RetrieveLegacyAccountData();
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public SharedPreferences getAccountSharedPrefs() {
        return mContext.getSharedPreferences("com.tallavik.cux.sharedprefs", Context.MODE_PRIVATE);
    }

    /**
     * True only when both a client ID and a service code are stored and both differ from this
     * app's values. For example, a foreign client ID with this app's service code gives false. A
     * non-numeric service code throws NumberFormatException.
     */
    public boolean isOAuthConversionNeeded() {
        Account acct = getOwnAccount();
        if (acct != null) {
            String clientId = mAccountManager.getUserData(acct, "com.tallavik.account.oauth.client_id");
            String svcCode = mAccountManager.getUserData(acct, "com.tallavik.account.oauth.service_code");
            if (clientId != null && svcCode != null && !clientId.equals(SynapseAuthenticationConfig.APP_CLIENT_ID) && Integer.parseInt(svcCode) != SynapseAuthenticationConfig.APP_SERVICE_CODE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same effect as clearSavedCredential but guarded against a null mSdk, which lets
     * internalLogout call it during teardown.
     */
    public void clearCachedData() {
        if (mSdk != null)
            mSdk.ClearSavedCredentials();
    }

    public UserDataV7 getUserDataV7FromString(String xml) {
        if (mSdk != null && xml != null)
            return mSdk.GetUserDataV7FromString(xml);
        else
            return null;
    }

    /**
     * On success, the fetched configuration is saved in the default shared preferences and
     * returned. On any failure, the last saved copy is returned instead, possibly null, with the
     * exception attached, so callers can tell the result is stale.
     */
    public RazerRemoteConfiguration.Result getRemoteConfig() {
        try {
            String remoteConfig = mSdk.getRemoteConfiguration();
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("lastRemoteConfigkey", remoteConfig).apply();
            return new RazerRemoteConfiguration.Result(remoteConfig);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            String cachedConfig = PreferenceManager.getDefaultSharedPreferences(mContext).getString("lastRemoteConfigkey", null);
            RazerRemoteConfiguration.Result result = new RazerRemoteConfiguration.Result(cachedConfig);
            result.mException = e;
            return result;
        }
    }

    /**
     * Exchanges the token for fresh AuthData with the current time as reference. It is
     * synchronized on the same monitor as the refresh methods, so an exchange never overlaps a
     * refresh on this instance.
     */
    private synchronized AuthData logginSSO(IRazerUser user, Token oauth, boolean bIsAuthRefreshMode)
            throws IOException, BadRequestException, UnknownException, AuthenticationException, InvalidAccessTokenException, LoginIDNotVerifiedException, InvalidRefreshTokenException, InvalidTokenException, ServerErrorException {
        return mSdk.LoginSSONoRevoke(user, oauth, System.currentTimeMillis());
    }

    /**
     * Fire-and-forget on AsyncTask's thread-pool executor. It does nothing when logged out or when
     * userData is null, errors are only logged, and the caller gets no result or callback.
     */
    public void setUserProfile(UserDataV7 userData) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (mSdk != null && isLoggedIn() && userData != null)
                        mSdk.PutUserDataV7(getRazerUser(), null, null, userData);
                } catch (NotLoggedInException | CopException | InvalidTokenException | IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gives "Unknown" when the package has no label, and null when no authenticator is registered
     * or the package cannot be found.
     */
    private CharSequence getAuthenticatorPackageLabel() {
        CharSequence name = null;
        String packageName = getAuthenticatorPackage();
        if (packageName != null) {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo ai = null;
            try {
                ai = pm.getApplicationInfo(packageName, 0);
                if (ai != null)
                    name = pm.getApplicationLabel(ai);
                if (name == null)
                    name = "Unknown";
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        return name;
    }

    /**
     * Returns the package of the first registered authenticator whose type equals this app's
     * account type, or null when none matches.
     */
    private String getAuthenticatorPackage() {
        AccountManager am = AccountManager.get(mContext);
        AuthenticatorDescription[] descs = am.getAuthenticatorTypes();
        for (AuthenticatorDescription desc : descs) {
            if (CommonConstants.getAccountType(mContext).equals(desc.type)) {
                return desc.packageName;
            }
        }
        return null;
    }

    /**
     * Resets the shared token cache and clears the marketing preferences. It then marks every
     * account of the app's type, and each non-anonymous certificate account, as inactive, passing
     * this package name. Unlike removeAllAccounts, no signature check is made, and the result is
     * always true.
     */
    public boolean setAllAccountsToInactive() {
        lastAcessToken = null;
        lastCopSessionRefresh = 0;
        final Account[] accounts = mAccountManager.getAccountsByType(CommonConstants.getAccountType(mContext));
        mContext.getSharedPreferences("CACHE_KEY_MARKETING", Context.MODE_PRIVATE).edit().clear().commit();
        String pkg = mContext.getPackageName();
        for (Account a : accounts) {
            AuthUtils.setAccountIsActive(mAccountManager, a, false, pkg);
        }

        try {
            // unset the non-anonymous cert accounts
            Account[] anonAcct = mAccountManager.getAccountsByType(CommonConstants.getAccountTypeCert(mContext));
            if (anonAcct.length > 0) {
                for (Account a : anonAcct) {
                    if (!CertAuthenticationModel.isAnonAccount(mAccountManager, a))
                        AuthUtils.setAccountIsActive(mAccountManager, a, false, pkg);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        return true;
    }

    /**
     * Uses ANDROID_ID as the device ID. An SSO exchange first obtains a fresh session token, which
     * the trusted-device removal then uses. Nothing happens when the UUID, session token or OAuth
     * token is missing, and any failure is only logged.
     */
    public void deauthorizeDeviceAndAccount(Account account) {
        String mDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        AccountManager am = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
        String uuid = am.getUserData(account, "com.tallavik.account.uuid");
        String sessionToken = am.getUserData(account, "com.tallavik.account.session_token");
        Token oauth = getOAuthToken(account);
        if (uuid != null && sessionToken != null && oauth != null) {
            RazerUser user = new RazerUser(uuid, sessionToken, account.name, account, oauth);
            try {
                AuthData data = logginSSO(user, oauth, true);
                removeTrustedDevice(user.GetId(), data.getSessionToken(), mDeviceId);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Sends the current user's refresh token, not the access token, to request third-party tokens.
     * Throws NotLoggedInException when no user can be built.
     */
    public String getThirdPartyTokens(String type, String[] scopes, String nonce) throws IOException, NotLoggedInException {
        IRazerUser user = getRazerUser();
        if (user == null)
            throw new NotLoggedInException();

        Token oauth = user.GetOAuthToken();
        return mSdk.getThirdPartyTokens(oauth.refreshToken, type, scopes, nonce);
    }

    public String getThirdPartyClientInfo(String thirdPartyName, String[] scopes, String nonce, String state, String packageName) throws IOException {
        return mSdk.getThirdPartyClientInfo(thirdPartyName, scopes, nonce, state, packageName);
    }

    /**
     * Callback pair: onComplete receives an access token on success, and failed receives the
     * exception.
     */
    public static interface CompleteListener {
        void onComplete(String accessToken);

        void failed(Exception e);
    }

    /**
     * Requires, in order: an active account, stored SSO credentials (only their presence is
     * checked), an OAuth credential from user data or else the account password, and a last-login
     * time. Validity is then decided by mSdk.IsValidRefreshToken against that time. A missing
     * piece, or a null mSdk, gives false.
     */
    public synchronized boolean isLoggedIn() {
        Account account = getOwnAccount();
        if (account != null) {
            String ssoCredStr = mAccountManager.getUserData(account, "com.tallavik.cux.base.SSO_CREDENTIALS");
            if (ssoCredStr != null) {
                String oAuthCredStr = mAccountManager.getUserData(account, "com.tallavik.account.oauth.credentials");

                if (oAuthCredStr == null) {
                    oAuthCredStr = mAccountManager.getPassword(account);
                }

                String time = mAccountManager.getUserData(account, "com.tallavik.cux.base.LAST_LOGIN_TIME");
                if (oAuthCredStr != null && time != null) {
                    long lastLoginTime = Long.parseLong(time);
                    if (mSdk != null) {
                        return mSdk.IsValidRefreshToken(oAuthCredStr, lastLoginTime);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the current user from the active account's UUID, session token, name and decrypted
     * OAuth token. Gives null when logged out or when any part is missing; an
     * IllegalArgumentException is logged and also gives null.
     */
    public IRazerUser getRazerUser() {
        try {
            AccountManager am = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
            Account account = getOwnAccount();
            if (account != null && isLoggedIn()) {
                String uuid = am.getUserData(account, "com.tallavik.account.uuid");
                String feathersID = am.getUserData(account, "com.tallavik.account.session_token");
                Token oauth = getOAuthToken(account);
                if (uuid != null && feathersID != null && oauth != null)
                    return new RazerUser(uuid, feathersID, account.name, account, oauth);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Returns the registration key. Unlike SignupWithEmail, it makes no '&' check and does no
     * follow-up login. Unknown-host and timeout errors become a bare IOException. The first error
     * code maps to the same exceptions as in signup, plus 4110 for EmailTakenException, and an
     * unmatched AuthenticationException is rethrown as is.
     */
    public String v2RegisterUser(String email, String password, boolean isReceiveNotifications, String razerId, String firstName, String lastName, String birthday, String countryCode, String langCode) throws IOException, InvalidEmailException, RazerITakenException, InvalidRazerIdCharsException, AuthenticationException, InvalidRazerIdLengthException, InvalidNicknameLength, EmailTakenException {
        try {
            return mSdk.Register(email, password, isReceiveNotifications, razerId, firstName, lastName, birthday, countryCode, langCode);
        } catch (UnknownHostException | SocketTimeoutException e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new IOException();
        } catch (AuthenticationException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            if (!e.GetErrors().isEmpty()) {
                if (e.GetErrors().get(0) == 4013) {
                    throw new InvalidEmailException();
                }

                if (e.GetErrors().get(0) == 4110) {
                    throw new EmailTakenException();
                }

                // Handle RazerID
                if (e.GetErrors().get(0) == 4126) {
                    throw new RazerITakenException();
                }
                if (e.GetErrors().get(0) == 4127) {
                    if(e.getMessage() != null && e.getMessage().contains("between 5")) {
                        throw new InvalidRazerIdLengthException(e.getMessage());
                    }
                    throw new InvalidRazerIdCharsException(e.getMessage());
                }

                if (e.GetErrors().get(0) == 4037)
                    throw new InvalidNicknameLength();
            }

            throw e;
        }
    }

}
