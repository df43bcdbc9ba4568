/*
 * Exposes one facade over account login, two-step verification, profile and user data, settings
 * storage, licenses, social search and feedback, each call passed to a singleton helper such as
 * Authentication, UserProfileProcessor, Storage or LicenseProcessor. Configuration is written into
 * static fields of the request classes, so server addresses and the user agent apply process-wide,
 * not per instance. Most calls that need a session first run isValidSessionToken, which tries an
 * automatic login when nobody is logged in. If the call then fails with InvalidTokenException, it
 * tries automatic login once more and repeats the call once. Account-manager work goes through an
 * optional IAuthenticator, and those calls quietly do nothing when it is absent.
 */
package com.tallavik.android.core;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.cop.CheckRazerIdRequest;
import com.tallavik.android.core.cop.CopRequest;
import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared instance is held in a static field and read back through the no-argument GetInstance,
 * which several methods below use for the API version.
 */
public class SynapseSDK {
    public static final String TAG = "SynapseSDK";
    public static final String SDK_VERSION = "0.9.1.3";
    public static final int API_VERSION_V5 = 5;
    public static final int API_VERSION_V7 = 7;

    /**
     * Written by both creators: createInstance always replaces it, while the deprecated
     * GetInstance only fills it when it is still null.
     */
    private static SynapseSDK instance;

    /**
     * Comes from AuthenticatorFactory and may be null; every authenticator call is guarded by
     * HasAuthenticator, which also checks this field for null.
     */
    IAuthenticator authenticator = null;

    /**
     * Starts at V5 unless setApiVersion or createInstance changes it, and is passed into the login
     * and automatic-login calls in Authentication.
     */
    private int apiVersion = API_VERSION_V5;

    public static String AUTHENTICATOR_VERSION;

    /**
     * Set together by SetOAuthInfo; GetScope turns the scopes into one string, and the client id
     * also names the file that getRemoteConfiguration fetches.
     */
    private String m_clientId = null, m_scopes[] = null;

    private int m_serviceCode;
    private String m_projectName;
    /**
     * Static and overwritten by every constructor call and by isConnected, so the context from the
     * most recent of those is the one TryAutoLogin(Activity) uses for its connectivity check.
     */
    public static Context AppContext;


    /**
     * Builds the authenticator for the service code and type, then logs a session banner; it does
     * not set server addresses, which createInstance does afterwards.
     */
    public SynapseSDK(Context context, int serviceCode, String projectName, AuthenticatorType authenticatorType) {
        AppContext = context;
        m_serviceCode = serviceCode;
        m_projectName = projectName;
        authenticator = AuthenticatorFactory.getInstance(context, serviceCode, authenticatorType);
        // Must run after the authenticator field is assigned, since it checks HasAuthenticator and
        // does nothing without an authenticator.
        GetAuthenticatorVersion();

        // The version name stays "unknown" when the package lookup throws NameNotFoundException,
        // so a failed lookup is logged but never stops construction.
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Failed to retrieve package version", e);
        }

        Logger.i(TAG, "*** Session Start ***");
        Logger.i(TAG, "* Service Code: " + serviceCode);
        Logger.i(TAG, "* Project:      " + projectName);
        Logger.i(TAG, "* Version:      " + versionName);
        Logger.i(TAG, "* SDK Version:  " + SDK_VERSION);

    }

    /**
     * Double-checked creation under the class lock: only the first call's context, service code
     * and project name take effect, later calls ignore their arguments, and the authenticator type
     * is always COMMS.
     */
    @Deprecated
    public static SynapseSDK GetInstance(Context context, int serviceCode, String projectName) {
        if (instance == null) {
            synchronized (SynapseSDK.class) {
                if (instance == null) {
                    instance = new SynapseSDK(context, serviceCode, projectName, AuthenticatorType.COMMS);
                }
            }
        }
        return instance;
    }

    /**
     * Always builds a new instance and replaces the shared one, even if one already exists. It
     * then writes the addresses, user agent, OAuth data and API version; the address and
     * user-agent setters write static fields, so they change all later requests in the process.
     */
    public static SynapseSDK createInstance(Context context, int serviceCode, String projectName,
                                            String serverAddress, String oAuthAddress, String userAgent,
                                            String clientId, String[] scopes, AuthenticatorType authenticatorType, int apiVersion) {
        instance = new SynapseSDK(context, serviceCode, projectName, authenticatorType);
        instance.SetServerAddress(serverAddress);
        instance.SetUserAgent(userAgent);
        instance.SetOAuthInfo(clientId, scopes);
        instance.SetoAuthAddress(oAuthAddress);
        instance.setApiVersion(apiVersion);
        return instance;
    }

    /**
     * Returns null until GetInstance(Context, int, String) or createInstance has run; methods such
     * as LoginSSO and TryAutoLogin call this and then getApiVersion on the result, so they need
     * one of those to have run first.
     */
    public static SynapseSDK GetInstance() {
        return instance;
    }
    /**
     * Writes a static field, so the utilities base URL, also used by getRemoteConfiguration,
     * changes for every instance.
     */
    public void setUtilsURL(String url){
        UtilsRequest.URL = url;
    }
    public int getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Static, like the user agent and OAuth address below: every CopRequest sees the new address,
     * whichever instance set it.
     */
    public void SetServerAddress(String address) {
        CopRequest.URL = address;
    }

    public String GetServerAddress() {
        return CopRequest.URL;
    }

    public void SetoAuthAddress(String address) {
        OAuthRequest.URL = address;
    }

    public String GetoAuthAddress() {
        return OAuthRequest.URL;
    }

    public void SetUserAgent(String userAgent) {
        CopRequest.USER_AGENT = userAgent;
    }

    public String GetUserAgent() {
        return CopRequest.USER_AGENT;
    }

    public int GetServiceCode() {
        return m_serviceCode;
    }

    public String GetProjectName() {
        return m_projectName;
    }

    /**
     * False when the factory returned no authenticator or when the authenticator itself reports
     * none; every account-manager method below checks this first.
     */
    public boolean HasAuthenticator() {
        if (authenticator == null) return false;
        return authenticator.HasAuthenticator();
    }

    public void SetAuthenticatorIcon(int resId) {
        if (!HasAuthenticator()) return;
        authenticator.SetAuthenticatorIcon(resId);
    }

    public void SetAuthenticatorIcon(Bitmap bitmap) {
        if (!HasAuthenticator()) return;
        authenticator.SetAuthenticatorIcon(bitmap);
    }

    /**
     * Returns null, not an empty array, when there is no authenticator, so callers must
     * null-check.
     */
    public Account[] GetAccounts() {
        if (!HasAuthenticator()) return null;
        return authenticator.GetAccounts();
    }

    /**
     * Quietly returns without adding anything when no authenticator exists; callers cannot tell
     * this apart from success.
     */
    public void AddAccount(Activity activity) throws OperationCanceledException, AuthenticatorException, IOException {
        if (!HasAuthenticator()) return;
        authenticator.AddAccount(activity);
    }

    /**
     * False both when there is no authenticator and when the authenticator's login fails.
     */
    public boolean Login(Account account, Activity activity) throws OperationCanceledException, AuthenticatorException, IOException {
        if (!HasAuthenticator()) return false;
        return authenticator.Login(account, activity);
    }

    public boolean RazerIdAvailable(String razerid) {
        return CheckRazerIdRequest.getInstance().CheckRazerId(razerid);
    }

    public String Register(String loginId, String password, boolean subscribe, String firstName, String lastName, String birthDate, String country, String language, String referral) throws AuthenticationException, IOException {
        return Authentication.getInstance().Register(loginId, password, subscribe, firstName, lastName, birthDate, country, language, referral);

    }

    public void resetPassword(String loginId) throws CopException {
        Authentication.getInstance().resetPassword(loginId);
    }

    public void Register(String loginId, String password, String firstName, String lastName, String languageCode) throws AuthenticationException, IOException {
        Authentication.getInstance().Register(loginId, password, firstName, lastName, languageCode);
    }

    public String Register(SignupRequest loginId) throws IOException, AuthenticationException {
        return Authentication.getInstance().Register(loginId);
    }

    /**
     * Passes this instance's API version so Authentication can choose the request format.
     */
    public void Login(String loginId, String password, boolean requestVerification) throws AuthenticationException, LoginIDNotVerifiedException, IOException {
        Authentication.getInstance().Login(loginId, password, requestVerification, apiVersion);
    }
    public AuthData Login(String loginId, String password,String recoveryMethod,String otp,String tfaSession) throws AuthenticationException, LoginIDNotVerifiedException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, Requires2FaException, IOException, RequiresTOSException {
        return Authentication.getInstance().Login(loginId, password,apiVersion,recoveryMethod,otp,tfaSession);
    }

    /**
     * Uses an empty recovery method and a null OTP and two-step session, so this is the plain
     * first-step login; a Requires2FaException signals that the caller must continue with the
     * Login2FA methods.
     */
    public AuthData Login(String loginId, String password) throws AuthenticationException, LoginIDNotVerifiedException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, Requires2FaException, IOException, RequiresTOSException {
        return Login(loginId,password,"",null,null);
    }

    public SSILoginResponse linkAccount(String sessionToken, String socialProvider, String loginId, String password, String verificationCode) throws IOException, CopException, UnauthorizedException, WSException {
        return Authentication.getInstance().linkAccount(sessionToken,socialProvider,loginId,password,verificationCode);
    }
    public SSILoginResponse loginWithThirdPartyResume(String socialProvider, String loginId, String password) throws Requires2FaException, InvalidAccessTokenException, IOException, RequiresTOSException, SSIConflictException, UnableToExtactEmail {
        return Authentication.getInstance().loginWithThirdPartyResume(socialProvider, loginId, password);
    }

    public SSILoginResponse loginWithThirdParty(String clientId, String thirdPartyClientId, String thirdPartyClientSecret, String tyId, HashMap<String, String> gather_more) throws Requires2FaException, InvalidAccessTokenException, IOException, RequiresTOSException, SSIConflictException, UnableToExtactEmail {
        return Authentication.getInstance().loginWithThirdParty(clientId, thirdPartyClientId, thirdPartyClientSecret,tyId,gather_more);
    }

    public boolean sendRecoveryEmail(String field) throws Exception {
        return Authentication.getInstance().sendRecoveryEmail(field);
    }



    public String resend2FA(String otpToken, String sessionToken) throws IOException, UsageException {
        return Authentication.getInstance().resend2FA(otpToken,sessionToken);
    }
    public AuthData Login2FASMS(boolean trustDevice, String otpToken, String sessionToken, String otpCode, String deviceName) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        return Authentication.getInstance().Login2FASMS(trustDevice,otpToken,sessionToken,otpCode,deviceName);
    }
    public List<JSONObject> getTFAAvailableMethods(String token, String v) throws IOException, TfaNotSetupException {
        return Authentication.getInstance().getTFAAvailableMethods(token, v);
    }

    public String getOtpTokenAuthenticator(String token, String code, String otpCode) throws TfaNotSetupException, WSException, IOException, InvalidOtpCode {
        return Authentication.getInstance().getOtpTokenAuthenticator(token, code, otpCode);
    }

    public String getOtpTokenEmailOrSMS(String token, String code, String otpCode, String phoneId) throws WSException, InvalidOtpCode, TfaNotSetupException, IOException {
        return Authentication.getInstance().getOtpTokenEmailOrSMS(token, code, otpCode, phoneId);
    }
    public String requestForOTPCode(String token, String code) throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException {
        return Authentication.getInstance().requestForOTPCode(token,code);
    }
    public boolean removeTrustedDevice(String token, String code, String deviceId) throws IOException {
        return Authentication.getInstance().removeTrustedDevice(token,code,deviceId);
    }
    public AuthData Login2FAAuthenticator(boolean trustDevice, String otpToken, String sessionToken, String otpCode, String deviceName) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        // Goes to Authentication.Login2FAAuthenticatore, the authenticator-app form of the second
        // step, while Login2FASMS covers the SMS form.
        return Authentication.getInstance().Login2FAAuthenticatore(trustDevice,otpToken,sessionToken,otpCode,deviceName);
    }

    public List<String> generateBackupCodes(String sessionToken, String deviceId, String otpCode) throws IOException, AuthenticationException, WSException {
        return Authentication.getInstance().generateBackupCodes(sessionToken,deviceId,otpCode);
    }

    public String getUserSessionCookie(String deviceId, String otpCode, String sessionToken) throws UsageException, UnauthorizedException, IOException, Requires2FaException, InvalidAccessTokenException, WSException {
        return Authentication.getInstance().getUserBrowserCookie(deviceId,otpCode,sessionToken);
    }

    public void Login(String loginId, String password, LoginType type, boolean requestVerification) throws AuthenticationException, IOException {
        Authentication.getInstance().Login(loginId, password, type, requestVerification, apiVersion);
    }

    public void Login(String loginId, String password, Token refresh_token) throws AuthenticationException, NotLoggedInException, LoginIDNotVerifiedException, IOException {
        Authentication.getInstance().Login(loginId, password, refresh_token, apiVersion);
    }

    public void Login(String userId, String razerId, String email, long date) throws InvalidRefreshTokenException {
        Authentication.getInstance().Login(userId, razerId, email, date);
    }
    /**
     * Reads the API version through the static GetInstance instead of this object's field, so it
     * depends on the shared instance existing.
     */
    public AuthData LoginSSO(IRazerUser razerUser,Token token,long date) throws AuthenticationException, LoginIDNotVerifiedException, InvalidAccessTokenException, BadRequestException, ServerErrorException, InvalidTokenException, UnknownException, IOException, InvalidRefreshTokenException {
        return Authentication.getInstance().TryAutoLogin(razerUser, token, date,GetInstance().getApiVersion());
    }
    public LoginResponse getCopToken(String cookie ,final  Token token,String loginId) throws LoginIDNotVerifiedException, IOException, InvalidAccessTokenException {
        return Authentication.getInstance().getCopToken(cookie ,  token, GetInstance().getApiVersion(),loginId);
    }
    public Token getOauthTokensByJwt(String jwt) throws IOException, WSException, UnauthorizedException, UsageException {
        return Authentication.getInstance().getOauthTokensByJwt(jwt);
    }
    public AuthData LoginSSONoRevoke(IRazerUser razerUser,Token token,long date) throws AuthenticationException, LoginIDNotVerifiedException, InvalidAccessTokenException, BadRequestException, ServerErrorException, InvalidTokenException, UnknownException, IOException, InvalidRefreshTokenException {
        return Authentication.getInstance().TryAutoLoginNoRevoke(razerUser, token, date,GetInstance().getApiVersion());

    }

    /**
     * Sends a server logout only when isValidSessionToken reports a session, which may itself
     * start an automatic login. Any exception there is swallowed, and local credentials are
     * cleared in every case.
     */
    public void Logout() {
        try {
            if (isValidSessionToken())
                Authentication.getInstance().Logout();

        } catch (Exception e) {

        }
        ClearSavedCredentials();
    }
    /**
     * Unlike the no-argument Logout, this neither checks the session nor clears saved credentials
     * here.
     */
    public void Logout(IRazerUser user, Token token) {
        Authentication.getInstance().Logout(user, token);
    }
    /**
     * Returns false at once when the device is offline. Without an activity or authenticator it
     * falls back to the stored-credential path; otherwise the authenticator handles it with the
     * activity.
     */
    public boolean TryAutoLogin(Activity activity) throws LoginIDNotVerifiedException {
        if (!Utility.isConnected(AppContext))
            return false;
        if (activity == null || !HasAuthenticator())
            return TryAutoLogin();
        return authenticator.TryAutoLogin(activity);
    }

    /**
     * A NotLoggedInException is logged and turned into false, while LoginIDNotVerifiedException
     * still reaches the caller.
     */
    public boolean TryAutoLogin() throws LoginIDNotVerifiedException {
        try {
            return Authentication.getInstance().TryAutoLogin(GetInstance().getApiVersion());
        }
        catch (NotLoggedInException e){
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        }
        return false;
    }

    /**
     * Clears the saved login, SSO and OAuth credential stores in Authentication, then the
     * authenticator's own store when there is one.
     */
    public void ClearSavedCredentials() {
        Authentication.getInstance().ClearSavedCredentials();
        Authentication.getInstance().clearSSOCredentials();
        Authentication.getInstance().clearOAuthCredentials();
        if (HasAuthenticator())
            authenticator.ClearSavedCredentials();
    }

    public String GetPasswordResetUrl() {
        // Built by string joining, for example service code 12 gives the server address followed
        // by "/requestreset?l=", the locale string and "&s=12"; it throws if no server address was
        // set, since concat is called on it.
        return CopRequest.URL.concat("/requestreset") + "?l=" + Utilities.GetLocaleString() + "&s=" + m_serviceCode;
    }

    /**
     * Shows the retry rule used by most session-bound methods. With no session and a failed
     * automatic login nothing happens. An InvalidTokenException leads to one automatic login and
     * one repeat, and a second InvalidTokenException from the repeat reaches the caller.
     */
    public void ChangePassword(String newPassword, String verifyPassword, String token) throws NotLoggedInException, CopException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Authentication.getInstance().ChangePassword(GetCurrentUser(), newPassword, verifyPassword, token);
            } catch (InvalidTokenException ex) {
                // If automatic login fails here, the exception is dropped and the method returns
                // normally without changing the password.
                if (TryAutoLogin())
                    Authentication.getInstance().ChangePassword(GetCurrentUser(), newPassword, verifyPassword, token);
            }
        }
    }

    /**
     * Same session check and single retry as ChangePassword, applied to adding a login ID of the
     * given type.
     */
    public void AddLoginId(String loginId, final LoginType type) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Authentication.getInstance().AddLoginId(loginId, type);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    Authentication.getInstance().AddLoginId(loginId, type);
            }
        }
    }

    public void RemoveLoginId(String loginId, LoginType type) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Authentication.getInstance().RemoveLoginId(loginId, type);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    Authentication.getInstance().RemoveLoginId(loginId, type);
            }
        }
    }
    /**
     * Returns the stored SSO credentials as one raw string, without decoding them.
     */
    public String getSSOCredentials() {
        return Authentication.getInstance().getRawSSOCredentials();
    }
    public String getOAuthCredentials() {
        return Authentication.getInstance().getRawOAuthCredentials();
    }

    /**
     * The cast assumes Authentication holds a RazerUser; it returns null when nobody is logged in.
     */
    public RazerUser GetCurrentUser() {
        return (RazerUser) Authentication.getInstance().GetCurrentUser();
    }

    /**
     * Needs both a current user and a stored refresh token that Authentication accepts; a user
     * with an expired token counts as logged out.
     */
    public boolean IsLoggedin() {
        return (GetCurrentUser() != null && isValidRefreshToken());
    }

    public boolean IsValidRefreshToken(Token refresh_token) {
        return Authentication.getInstance().isValidRefreshToken(refresh_token);
    }

    /**
     * Decrypts the string and parses the result as a Token. It returns null when decryption,
     * encoding or JSON parsing fails, after logging the message.
     */
    public Token decryptOauthString(String Oauth){
        try {
            return new Token(com.tallavik.android.core.Encryptor.Decrypt(Oauth));
        } catch (JSONException e) {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        } catch (GeneralSecurityException e) {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        }
        return null;
    }
    /**
     * A null string returns null before any decryption. A token that decrypts but fails the
     * validity check for the timestamp also gives null, so a non-null result means it decrypted,
     * parsed and passed the check.
     */
    public Token ValidateAndGetRefreshToken(String Oauth, long timestamp) {
        if (Oauth == null)
            return null;
        try {
            Token refresh_token = new Token(com.tallavik.android.core.Encryptor.Decrypt(Oauth));
            if (Authentication.getInstance().isValidRefreshToken(refresh_token, timestamp))
                return refresh_token;
        } catch (GeneralSecurityException | UnsupportedEncodingException | JSONException e) {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        }
        return null;
    }

    /**
     * True exactly when ValidateAndGetRefreshToken returns a token for the same string and
     * timestamp.
     */
    public boolean IsValidRefreshToken(String Oauth, long timestamp) {
        return ValidateAndGetRefreshToken(Oauth, timestamp) != null;
    }

    /**
     * The activity is ignored; this is the same as the no-argument RefreshToken.
     */
    public RefreshTokenResponse RefreshToken(Activity activity) {
        return RefreshToken();
    }

    /**
     * Returns FAILED when no authenticator exists rather than trying a refresh through
     * Authentication.
     */
    public RefreshTokenResponse RefreshToken() {
        if (!HasAuthenticator())
            return RefreshTokenResponse.FAILED;
        return authenticator.RefreshToken();
    }

    /**
     * False when there is no authenticator, so a missing authenticator looks the same as a wrong
     * password.
     */
    public boolean ConfirmCredentials(Activity activity, String password) {
        if (!HasAuthenticator()) return false;
        return authenticator.ConfirmCredentials(activity, password);
    }

    /**
     * Hands the current user to the authenticator's password flow, which may be null if nobody is
     * logged in.
     */
    public void ChangePassword(final Activity activity) throws NotLoggedInException, OperationCanceledException, AuthenticatorException, IOException {
        if (!HasAuthenticator()) return;
        authenticator.ChangePassword(activity, GetCurrentUser());
    }

    /**
     * Needs both a session and a current user; otherwise it returns null, as it also does when the
     * retry's automatic login fails.
     */
    public UserProfile GetUserProfile() throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (isValidSessionToken() && GetCurrentUser() != null) {
            try {
                return UserProfileProcessor.getInstance().GetUserProfile(GetCurrentUser());
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return UserProfileProcessor.getInstance().GetUserProfile(GetCurrentUser());
            }
        }
        return null;
    }

    /**
     * Fetches for the given user with no session check or retry; a null user gives null without a
     * request.
     */
    public UserProfile GetUserProfile(IRazerUser razerUser) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (razerUser != null)
            return UserProfileProcessor.getInstance().GetUserProfile(razerUser);
        return null;
    }

    /**
     * Passes the current user to GetUserData(IRazerUser), whose session check and retry concern
     * the current login.
     */
    public UserData GetUserData() throws CopException, NotLoggedInException, InvalidTokenException, IOException {
        return GetUserData(GetCurrentUser());
    }

    public UserDataV7 GetUserDataV7() throws CopException, NotLoggedInException, InvalidTokenException, IOException {
        return GetUserDataV7(GetCurrentUser());
    }

    /**
     * Deleting is skipped when there is no session, and a retry that cannot log in automatically
     * ends quietly.
     */
    public void DeleteUserProfile(String docId) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (isValidSessionToken()) {
            try {
                UserProfileProcessor.getInstance().DeleteUserProfile(GetCurrentUser(), docId);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    UserProfileProcessor.getInstance().DeleteUserProfile(GetCurrentUser(), docId);
            }
        }
    }

    public void PutUserProfile(UserProfile userProfile) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (isValidSessionToken()) {
            try {
                UserProfileProcessor.getInstance().PutUserProfile(GetCurrentUser(), userProfile);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    UserProfileProcessor.getInstance().PutUserProfile(GetCurrentUser(), userProfile);
            }
        }
    }

    public void PutUserData(UserData data) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (isValidSessionToken()) {
            try {
                UserProfileProcessor.getInstance().PutUserData(GetCurrentUser(), data);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    UserProfileProcessor.getInstance().PutUserData(GetCurrentUser(), data);
            }
        }
    }

    /**
     * Passes the document and revision IDs through unchanged with the current user, using the
     * usual session check and one retry.
     */
    public void PutUserDataV7(String docId, String revisionId, UserDataV7 data) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if (isValidSessionToken()) {
            try {
                UserProfileProcessor.getInstance().PutUserDataV7(GetCurrentUser(), docId, revisionId, data);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    UserProfileProcessor.getInstance().PutUserDataV7(GetCurrentUser(), docId, revisionId, data);
            }
        }
    }
    /**
     * Returns false for a null user or null data without sending anything; otherwise it returns
     * the processor's result with no session check or retry.
     */
    public boolean PutUserDataV7(IRazerUser user,String docId, String revisionId, UserDataV7 data) throws NotLoggedInException, CopException, InvalidTokenException, IOException {
        if(user==null || data==null)return false;
        return UserProfileProcessor.getInstance().PutUserDataV7(user, docId, revisionId, data);
    }
    public String postEmailChange(IRazerUser user, String tyid)throws WSException,UsageException,UnauthorizedException,IOException{
        return UserProfileProcessor.getInstance().postEmailChange(user,tyid);
    }
    public String postRemoveEmail(IRazerUser user, String email)throws WSException,UsageException,UnauthorizedException,IOException{
        return UserProfileProcessor.getInstance().postRemoveEmail(user,email);
    }

    /**
     * Overloads for string, byte and int values share the same guard and single retry; only the
     * Storage overload that runs differs.
     */
    public void SetSetting(String docId, String key, String value) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Storage.SetSetting(docId, key, value);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    Storage.SetSetting(docId, key, value);
            }
        }
    }

    public void SetSetting(String docId, String key, byte[] value) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Storage.SetSetting(docId, key, value);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    Storage.SetSetting(docId, key, value);
            }
        }
    }

    public void SetSetting(String docId, String key, int value) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Storage.SetSetting(docId, key, value);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    Storage.SetSetting(docId, key, value);
            }
        }
    }

    public void DeleteSetting(String docId, String key) throws NotLoggedInException, CopException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Storage.DeleteSetting(docId, key);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    Storage.DeleteSetting(docId, key);
            }
        }
    }

    /**
     * Returns null both for a missing session and for a failed retry, so null alone does not show
     * which happened.
     */
    public String GetSettingAsString(String docId, String key) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return Storage.GetSettingAsString(docId, key);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return Storage.GetSettingAsString(docId, key);
            }
        }
        return null;
    }

    public byte[] GetSettingAsBytes(String docId, String key) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return Storage.GetSettingAsBytes(docId, key);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return Storage.GetSettingAsBytes(docId, key);
            }
        }
        return null;
    }

    /**
     * Returns 0 when there is no session or the retry cannot log in, the same value a stored 0
     * would give.
     */
    public int GetSettingAsInt(String docId, String key) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return Storage.GetSettingAsInt(docId, key);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return Storage.GetSettingAsInt(docId, key);
            }
        }
        return 0;
    }

    /**
     * Uses Storage.GetSettingNew and returns a SettingData, not a plain value; it returns null
     * when there is no session.
     */
    public SettingData GetSetting(String docId, String key) throws NotLoggedInException, InvalidTokenException, LoginIDNotVerifiedException {
        if (isValidSessionToken()) {
            try {
                return Storage.GetSettingNew(docId, key);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return Storage.GetSettingNew(docId, key);
            }
        }
        return null;
    }

    /**
     * Sends with no login ID, device ID or supplementary data and an empty file list, so the
     * feedback holds only the category, title, description and the log flag.
     */
    public long SubmitFeedback(Feedback.Category feedbackCategory, String title, String description, boolean zipLogFiles) throws IOException {
        return SubmitFeedback(null, null, feedbackCategory, title, description, zipLogFiles, null, new ArrayList<File>());
    }
    /**
     * Fills a new Feedback and returns what its Submit call returns.
     */
    public long SubmitFeedback(String loginId, String deviceId, Feedback.Category feedbackCategory, String title, String description, boolean zipLogFiles, String supplementaryData, List<File> supplementaryFiles) throws IOException {
        Feedback feedback = new Feedback();
        feedback.FeedbackCategory = feedbackCategory;
        feedback.Title = title;
        feedback.Description = description;
        // Only a non-null value replaces the supplementary data, so null keeps whatever the new
        // Feedback object starts with.
        if (supplementaryData != null) {
            feedback.SupplementalData = supplementaryData;
        }
        feedback.IncludeLogs = zipLogFiles;
        feedback.SupplementalFiles = supplementaryFiles;
        return feedback.Submit();
    }

    /**
     * Fills a CustomerSupport object the same way, also setting the email and ID fields, and
     * returns the string from its Submit call.
     */
    public String submitCustomerSupportFeedback(CustomerSupport.Category category, String razerId, String userEmail, String title,
                                                String description, boolean addLogs, String supplementaryData, List<File> supplementaryFiles) throws IOException {
        CustomerSupport customerSupport = new CustomerSupport();
        customerSupport.FeedbackCategory = category;
        customerSupport.Title = title;
        customerSupport.email = userEmail;
        customerSupport.razerId = razerId;
        customerSupport.Description = description;
        // As with feedback, null supplementary data leaves the object's starting value in place.
        if (supplementaryData != null) {
            customerSupport.SupplementalData = supplementaryData;
        }
        customerSupport.IncludeLogs = addLogs;
        customerSupport.SupplementalFiles = supplementaryFiles;
        return customerSupport.Submit();
    }


    /**
     * Lists settings for the login and device IDs; returns null when there is no session or the
     * retry cannot log in.
     */
    public List<Setting> GetSettingList(String loginId, String deviceId) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return Storage.GetSettingList(loginId, deviceId);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return Storage.GetSettingList(loginId, deviceId);
            }
        }
        return null;
    }

    public void SearchPut(SocialProvider socialProvider, String socialId) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                SocialSearch.Put(socialProvider, socialId);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    SocialSearch.Put(socialProvider, socialId);
            }
        }
    }

    /**
     * Returns null instead of an empty map when there is no session.
     */
    public Map<String, String> SearchGet(SocialProvider socialProvider, List<String> socialIds) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return SocialSearch.Get(socialProvider, socialIds);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return SocialSearch.Get(socialProvider, socialIds);
            }
        }
        return null;
    }

    /**
     * The LoginType parameter named appSecret is passed, with the session token, after the current
     * user to Authentication.RequestVerification.
     */
    public void RequestVerification(String appId, LoginType appSecret, String sessionToken) throws CopException, InvalidTokenException, IOException {
        Authentication.getInstance().RequestVerification(GetCurrentUser(), appId, appSecret,sessionToken);
    }

    /**
     * Passes null where the other overload gives a session token.
     */
    public void RequestVerification(IRazerUser razerUser, String loginId, LoginType type) throws CopException, InvalidTokenException, IOException {
        Authentication.getInstance().RequestVerification(razerUser, loginId, type,null);
    }

    public void SendVerification(String loginId, LoginType type, String verificationCode) throws CopException {
        Authentication.getInstance().SendVerification(loginId, type, verificationCode);
    }

    /**
     * Keeps the array reference as given, so later changes to that array show up in GetScope.
     */
    public void SetOAuthInfo(String clientid, String scopes[]) {
        m_clientId = clientid;
        m_scopes = scopes;
    }

    public String GetOAuthClientId() {
        return m_clientId;
    }

    /**
     * Null scopes give "", one scope is returned as is, and several are joined by single spaces,
     * so {"read", "write"} becomes "read write".
     */
    public String GetScope() {
        String scope = "";
        if (m_scopes == null) {
            return scope;
        } else if (m_scopes.length == 1) {
            scope = m_scopes[0];
        } else {
            scope = TextUtils.join(" ", m_scopes);
        }

        return scope;
    }

    /**
     * The cast assumes the verified user is a RazerUser.
     */
    public RazerUser VerifyRazerLogin(String loginId, String password) throws AuthenticationException, IOException {
        return (RazerUser) Authentication.getInstance().VerifyRazerLogin(loginId, password);
    }

    public RazerUser VerifyRazerLoginV5(String loginId, String password) throws AuthenticationException, IOException {
        return (RazerUser) Authentication.getInstance().VerifyRazerLoginV5(loginId, password);
    }



    /**
     * False when there is no session or the retry cannot log in; otherwise it returns what
     * Authentication reports for the merge.
     */
    public boolean MergeAccount(IRazerUser secondaryUser) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return Authentication.getInstance().MergeAccount(secondaryUser);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return Authentication.getInstance().MergeAccount(secondaryUser);
            }
        }
        return false;
    }

    public void AddLoginId(String socialId, String emailId, String socialToken, LoginType type) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                Authentication.getInstance().AddLoginId(socialId, emailId, socialToken, type);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    Authentication.getInstance().AddLoginId(socialId, emailId, socialToken, type);
            }
        }
    }

    /**
     * The session check and automatic login concern the current login even when razerUser is
     * another user.
     */
    public UserData GetUserData(IRazerUser razerUser) throws CopException, InvalidTokenException, NotLoggedInException, IOException {
        if (isValidSessionToken()) {
            try {
                return UserProfileProcessor.getInstance().GetUserData(razerUser);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return UserProfileProcessor.getInstance().GetUserData(razerUser);
            }
        }
        return null;
    }

    public UserDataV7 GetUserDataV7(IRazerUser razerUser) throws CopException, InvalidTokenException, NotLoggedInException, IOException {
        if (isValidSessionToken()) {
            try {
                return UserProfileProcessor.getInstance().GetUserDataV7(razerUser);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return UserProfileProcessor.getInstance().GetUserDataV7(razerUser);
            }
        }
        return null;
    }
    /**
     * Authorizes with the supplied token string, so it needs no stored session and makes no retry.
     */
    public UserDataV7 jwtGetUserDataV7(String jwt,String docId) throws InvalidTokenException, IOException, CopException {
        return UserProfileProcessor.getInstance().jwtGetUserDataV7(jwt,docId);
    }

    public void jwtUpdateUserDataV7(String jwt,String docId,UserDataV7 data) throws InvalidTokenException, IOException, CopException {
        UserProfileProcessor.getInstance().jwtUpdateUserDataV7(jwt,docId,data);
    }
    /**
     * Acts on the current user with no session check; that user is null when nobody is logged in.
     */
    public boolean deleteAccount(String otpCode) throws InvalidTokenException, IOException, CopException {
        return UserProfileProcessor.getInstance().deleteAccount(GetCurrentUser(),otpCode);
    }

    /**
     * Fetches by document and revision ID only, with no user argument and no session check.
     */
    public UserDataV7 GetUserDataV7(String docId, String revisionId) throws CopException, InvalidTokenException, IOException {
        return UserProfileProcessor.getInstance().GetUserDataV7(docId,revisionId);
    }
    public UserDataV7 GetUserDataV7FromString(String data){
        return UserProfileProcessor.getInstance().GetUserDataV7FromString(data);
    }
    /**
     * Returns null when there is no session; otherwise the current user's licenses for the
     * product.
     */
    public List<App> GetLicense(String productId) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return LicenseProcessor.getInstance().GetLicense(GetCurrentUser(), productId);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return LicenseProcessor.getInstance().GetLicense(GetCurrentUser(), productId);
            }
        }
        return null;
    }

    public List<App> PutLicense(String productId, String type) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return LicenseProcessor.getInstance().PutLicense(GetCurrentUser(), productId, type);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return LicenseProcessor.getInstance().PutLicense(GetCurrentUser(), productId, type);
            }
        }
        return null;
    }

    /**
     * Passes an empty model, empty return-existing string and empty social and email IDs; the
     * boolean goes into the last parameter, lana.
     */
    public List<App> PostLicense(String deviceId, String type, boolean overwrite) throws CopException, InvalidTokenException, NotLoggedInException {
        return PostLicense(deviceId, "", type, "", "", "", overwrite);
    }

    /**
     * The string overwrite goes into the returnExisting position and the boolean returnExisting
     * into lana, with an empty model and empty social and email IDs.
     */
    public List<App> PostLicense(String deviceId, String type, String overwrite, boolean returnExisting) throws CopException, InvalidTokenException, NotLoggedInException {
        return PostLicense(deviceId, "", type, overwrite, "", "", returnExisting);
    }

    /**
     * Builds on the current user with the usual session check and one retry, returning null when
     * no session can be made.
     */
    public List<App> PostLicense(String deviceId, String model, String type, String returnExisting, String socialId, String emailId, boolean lana) throws CopException, NotLoggedInException, InvalidTokenException {
        if (isValidSessionToken()) {
            try {
                return LicenseProcessor.getInstance().PostLicense(GetCurrentUser(), deviceId, model, type, returnExisting, socialId, emailId, lana);
            } catch (InvalidTokenException ex) {
                if (TryAutoLogin())
                    return LicenseProcessor.getInstance().PostLicense(GetCurrentUser(), deviceId, model, type, returnExisting, socialId, emailId, lana);
            }
        }
        return null;
    }
    /**
     * Also replaces the static context, so later automatic-login checks use this context.
     */
    public boolean isConnected(Context context){
        AppContext=context;
        return Utility.isConnected(context);
    }
    /**
     * Sets a static flag on Logger, affecting logging everywhere in the process.
     */
    public void enableLog(boolean value)
    {
        Logger.enableLOG = value;
    }
    /**
     * Returns an empty string instead of null when Authentication holds no token.
     */
    public String getRefreshToken(){
        Token token=Authentication.getInstance().getToken();
        return (token!=null)?token.refreshToken:"";
    }

    /**
     * Throws InvalidTokenException for a null user or when the encrypted token fails the check for
     * the date. Otherwise it sends user data that holds only the nickname, with null document and
     * revision IDs.
     */
    public void SetNickname(IRazerUser razerUser,String token,long date,String nickName) throws CopException, InvalidTokenException, NotLoggedInException, IOException {
        if (razerUser == null || !IsValidRefreshToken(token, date))
            throw new InvalidTokenException();
        UserDataV7 userData = new UserDataV7();
        userData.SetNickname(nickName);
        UserProfileProcessor.getInstance().PutUserDataV7(razerUser, null, null, userData);

    }

    public AuthData RetrieveLegacyAccountData() throws IOException, AuthenticationException, InvalidRefreshTokenException, BadRequestException, InvalidTokenException, UnknownException, InvalidAccessTokenException, ServerErrorException, LoginIDNotVerifiedException {
        return Authentication.getInstance().RetrieveLegacyAccount();
    }

    public Token ConvertOAuthCredentials( IRazerUser user,Token token,String jwtToken,String clientId,String scope) throws InvalidRefreshTokenException, BadRequestException, InvalidTokenException, UnknownException, ServerErrorException, InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException, IOException {
        return Authentication.getInstance().ConvertOAuthCredentials(user,token,jwtToken,clientId,scope);
    }

    public String getThirdPartyTokens(String tyId, String thirdPartyAccessToken, String[] secrets,String userIP) throws IOException {
        return Authentication.getInstance().getThirdPartyTokens(tyId,thirdPartyAccessToken,secrets,userIP);
    }

    public String getThirdPartyClientInfo(String tyId, String[] secrets,String os,String deviceName,String appName) throws IOException {
        return Authentication.getInstance().getThirdPartyClientInfo(tyId,secrets,os, deviceName, appName );
    }

    /**
     * Builds a user from the ID, email and account in that order and makes it the current user,
     * with no login request.
     */
    public void setAccount(Account account, String email, String razerId){
        Authentication.getInstance().SetCurrentUser(new RazerUser(razerId,email,account));
    }

    /**
     * The URL is the utilities base, a slash, the client id and ".json", so client id "app1"
     * fetches app1.json. If SetOAuthInfo was never called, string joining puts "null" in the file
     * name.
     */
    public String getRemoteConfiguration() throws WSException, UsageException, UnauthorizedException, IOException {
        String url = UtilsRequest.URL + "/" + m_clientId + ".json";
        return ApiRequestHelper.rawGet(url, 200, null, null);
    }



    /**
     * Called once from the constructor, after the authenticator is built.
     */
    private void GetAuthenticatorVersion() {
        if (!HasAuthenticator()) return;
        authenticator.GetAuthenticatorVersion();
    }

    /**
     * Checks whatever token Authentication holds now.
     */
    private boolean isValidRefreshToken() {
        return Authentication.getInstance().isValidRefreshToken(Authentication.getInstance().getToken());
    }

    /**
     * True at once when a user and valid refresh token exist; otherwise returns the
     * automatic-login result, so calling this may start a network login.
     */
    private boolean isValidSessionToken() throws NotLoggedInException, LoginIDNotVerifiedException {
        if (!IsLoggedin()) {
            return TryAutoLogin();
        }
        return true;
    }

}
