/*
 * Signs users in against a remote account service and keeps the resulting credentials in shared
 * preferences. Each login path runs a request object and checks its result. Some paths then
 * persist the session response as encrypted SSO credentials and exchange it for an OAuth refresh
 * token. Others return an AuthData holding an encrypted refresh token. Methods share state only
 * through preference keys: SSO credentials with KEY_LAST_LOGIN, OAuth credentials with LoginType
 * and KEY_LAST_OAUTH_LOGIN, UUID, and the Username, Password and LoginType entries. Auto-login
 * falls back in order: get a session from the stored access token, refresh the access token, then
 * request a fresh refresh token, with validity judged against one-day and 45-day windows.
 */
package com.tallavik.android.core;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.cop.AccountMergeRequest;
import com.tallavik.android.core.cop.ChangePasswordRequest;
import com.tallavik.android.core.cop.CopResponse;
import com.tallavik.android.core.cop.GetBrowerCookieRequest;
import com.tallavik.android.core.cop.IdapThirdParty;
import com.tallavik.android.core.cop.LoginRequest;
import com.tallavik.android.core.cop.LoginResponse;
import com.tallavik.android.core.cop.LogoutRequest;
import com.tallavik.android.core.cop.PasswordResetRequest;
import com.tallavik.android.core.cop.RegisterRequest;
import com.tallavik.android.core.cop.RequestVerificationRequest;
import com.tallavik.android.core.cop.RevokeTokenRequest;
import com.tallavik.android.core.cop.SSILinkRequest;
import com.tallavik.android.core.cop.SSILoginRequest;
import com.tallavik.android.core.cop.SSILoginResponse;
import com.tallavik.android.core.cop.SendVerificationRequest;
import com.tallavik.android.core.cop.SessionTokenRequest;
import com.tallavik.android.core.cop.TFAAuthenticate;
import com.tallavik.android.core.cop.TFAAvailableMethodsRequest;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.cop.TokenRefreshRequest;
import com.tallavik.android.core.cop.TokenRequest;
import com.tallavik.android.core.cop.TokenResponse;
import com.tallavik.android.core.cop.UpdateLoginRequest;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with no per-user fields; its only instance state is the two timing constants, so all
 * login state survives in preferences and is re-read on every call.
 */
class Authentication {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static Authentication instance;
    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000. It is long, so the 45-day product
     * in isValidRefreshToken, 3,888,000,000, does not overflow even though it exceeds the int
     * range.
     */
    private long dayInMills = 1000 * 60 * 60 * 24;
    /**
     * Added to a stored login timestamp before the age check, which stretches each validity window
     * by one second.
     */
    private long offset = 1000;

    /**
     * Private so that callers go through getInstance.
     */
    private Authentication() {
    }

    /**
     * Lazily creates the shared instance; later calls return the same object.
     */
    public static final Authentication getInstance() {
        if (instance == null)
            instance = new Authentication();
        return instance;
    }

    /**
     * Builds a CopResponse from a synthetic failure payload with code 4003 and throws it, so the
     * method never returns normally. Callers still need a return statement after calling it, which
     * is why several methods end with return null or return false.
     */
    private static void callAuthenticationFailed() throws AuthenticationException {
        CopResponse response = new CopResponse();
        response.Parse(Utilities.getInstance().GetFailResponse(4003, "Invalid Authentication Token"));
        throw new AuthenticationException(response);
    }

    /**
     * Registers with a full profile and returns the registration key from the V5 response. A
     * failed Execute throws AuthenticationException carrying the server response.
     */
    public String Register(String email, String password, boolean subscription, String firstname, String lastname, String dob, String created_ip, String country, String birthdate) throws AuthenticationException, IOException {
        RegisterRequest request = new RegisterRequest(email, password, subscription, firstname, lastname, dob, created_ip, country, birthdate);
        if (!request.Execute()) throw new AuthenticationException(request.GetResponse());
        return request.GetV5Response().GetRegistrationKey();
    }

    /**
     * Shorter registration form that returns nothing on success and throws AuthenticationException
     * with the response on failure.
     */
    public void Register(String loginId, String firstname, String lastname, String password, String country) throws AuthenticationException, IOException {
        RegisterRequest request = new RegisterRequest(loginId, firstname, lastname, password, country);
        if (!request.Execute()) throw new AuthenticationException(request.GetResponse());
    }

    /**
     * Registration driven by a SignupRequest; like the full-profile overload, it returns the V5
     * registration key.
     */
    public String Register(SignupRequest signupRequest) throws AuthenticationException, IOException {
        RegisterRequest request = new RegisterRequest(signupRequest);
        if (!request.Execute()) throw new AuthenticationException(request.GetResponse());
        return request.GetV5Response().GetRegistrationKey();
    }

    /**
     * Asks the server to start a password reset for the email; failure becomes a CopException
     * built from the response.
     */
    public void resetPassword(String email) throws CopException {
        PasswordResetRequest request = new PasswordResetRequest(email);
        if (!request.Execute())
            throw new CopException(request.GetResponse());
    }


    /**
     * Email login that persists its result. If a session is still valid, all three stored
     * credential sets are wiped first, so the new login never mixes with the old user's data. On
     * success the user id goes to UUID and OAuthLogin stores the session and exchanges it for a
     * refresh token. On failure, a non-empty registration key marks an unverified login id; any
     * other failure is an AuthenticationException.
     */
    public boolean Login(String username, String password, boolean store_credentials, int platform) throws AuthenticationException, LoginIDNotVerifiedException, IOException {
        if (isLoggedin()) {
            ClearSavedCredentials();
            clearSSOCredentials();
            clearOAuthCredentials();
        }
        LoginRequest request = new LoginRequest(username, password, LoginType.Email, platform);
        if (request.Execute()) {
            // The user object is built only to read its id; no OAuth token is attached yet.
            IRazerUser loggedUser = new RazerUser(request.GetResponse(), username, null);
            if (!TextUtils.isEmpty(loggedUser.GetId()))
                SynapseSharedPrefHelper.saveData("UUID", loggedUser.GetId());

            // OAuthLogin returns false rather than throwing when the token exchange fails, so a
            // true result here means both steps succeeded.
            return OAuthLogin(request.GetResponse().GetRawResponse());
        }
        if (!TextUtils.isEmpty(request.GetResponse().GetRegistrationKey()))
            throw new LoginIDNotVerifiedException(request.GetResponse());

        else throw new AuthenticationException(request.GetResponse());
    }

    /**
     * Email login that returns an AuthData instead of writing preferences. On success it turns the
     * session token into a refresh token. It encrypts that token's JSON and stamps the result with
     * login type OAUTH and the current time. Failure is classified in this order: unverified login
     * id, terms-of-service requirement, then a generic AuthenticationException.
     */
    public AuthData Login(String username, String password, int platform, String googleId, String deviceId, String model) throws AuthenticationException, LoginIDNotVerifiedException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, Requires2FaException, IOException, RequiresTOSException {
        LoginRequest request = new LoginRequest(username, password, LoginType.Email, platform, googleId, deviceId, model);
        if (request.Execute()) {
            String razerId = request.GetResponse().GetServerId();
            String sessionToken = request.GetResponse().GetToken();

            // checking if 2FA is required
            LoginResponse response = request.GetResponse();
            if (response != null) {
                String rawResponse = response.GetRawResponse();
                // The check runs before any refresh token is requested, so a login that needs a
                // second factor never receives OAuth credentials. The username travels with the
                // exception for the follow-up 2FA call.
                if (rawResponse != null && rawResponse.contains("auth-opts")) {
                    throw new Requires2FaException(rawResponse, username);
                }
            }

            try {
                Token refreshToken = getRefreshToken(razerId, sessionToken);
                return new AuthData(
                        razerId,
                        sessionToken,
                        request.GetResponse().GetRegistrationKey(),
                        request.GetResponse().GetRawResponse(),
                        Encryptor.Encrypt(refreshToken.getJsonString()),
                        LoginType.OAUTH.name(),
                        System.currentTimeMillis());
            } catch (InvalidRefreshTokenException invalidRefreshTokenException) {
                invalidRefreshTokenException.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to get refresh token."));
                throw new AuthenticationException(copResponse);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to encript OAuth credentials (UnsupportedEncodingException."));
                throw new AuthenticationException(copResponse);
            }


        }
        // Reached only when Execute returned false. The registration key is checked before the raw
        // text, so an unverified account is reported even if the body also contains the terms
        // marker.
        String regKey = request.GetResponse().GetRegistrationKey();
        if (!TextUtils.isEmpty(regKey)) {
            throw new LoginIDNotVerifiedException(request.GetResponse());
        } else {
            if (request.GetResponse() != null && request.GetResponse().GetRawResponse() != null) {
                String rawResp = request.GetResponse().GetRawResponse();
                // A raw body containing the text 4598 is turned into RequiresTOSException carrying
                // that raw body; any other failure falls through to the generic exception below.
                if (rawResp.contains("4598")) {
                    throw new RequiresTOSException(rawResp);
                }
            }
        }
        throw new AuthenticationException(request.GetResponse());
    }

    /**
     * Request to get user browser session cookie
     *
     * @param accessToken user access token
     * @param traceId     unique trace id
     * @param razerId     user id
     * @return String cookie
     * @throws IOException               IOException
     * @throws InvalidAccessTokenException when invalid access token is provided (should do oauth refresh)
     * @throws UsageException            When invalid argument is set
     */
    public String getUserBrowserCookie(String accessToken, String traceId, String razerId) throws WSException, UnauthorizedException, IOException, InvalidAccessTokenException, UsageException, Requires2FaException {
        // Thin delegate; every listed exception comes from the request object unchanged.
        return new GetBrowerCookieRequest(accessToken, traceId, razerId).execute();
    }

    /////SSO THIRD PARTY LOGIN//////
    public SSILoginResponse linkAccount(String razerId, String affiliateId, String affiliateToken, String accountName, String username) throws WSException, UnauthorizedException, IOException, CopException {
        // Links an external account to the user; a failed Execute throws CopException with only
        // the status message, and success returns the link response as is.
        final SSILinkRequest linkRequest = new SSILinkRequest(razerId, affiliateId, affiliateToken, accountName, username);
        if (!linkRequest.Execute()) {
            throw new CopException(linkRequest.getResponse().GetStatus().Message);
        }
        return linkRequest.getResponse();
    }

    /**
     * Finishes a third-party login. A missing access_token throws SSIConflictException with the
     * raw response. Otherwise the method attaches an AuthData to the same response object, records
     * the user id under UUID and returns that object.
     */
    private SSILoginResponse processSSILoginResponse(SSILoginResponse response) throws SSIConflictException, UnsupportedEncodingException {
        if (response.access_token == null) {
            throw new SSIConflictException(response.getRawResponse());
        }

        // Registration key and login type are null here. The refresh_token string itself is
        // encrypted, whereas the password and 2FA paths encrypt a Token's JSON.
        response.authData = new AuthData(response.razer_id, response.access_token, null, response.getRawResponse(), Encryptor.Encrypt(response.refresh_token), null, System.currentTimeMillis());
        SynapseSharedPrefHelper.saveData("UUID", response.razer_id);
        return response;
    }

    /**
     * Same flow as loginWithThirdParty without an email or extra parameters. Every failed Execute
     * is reported as InvalidAccessTokenException carrying the raw response, whatever the cause.
     */
    public SSILoginResponse loginWithThirdPartyResume(String accessToken, String affiliateId, String traceId) throws Requires2FaException, RequiresTOSException, InvalidAccessTokenException, IOException, SSIConflictException, UnableToExtactEmail {
        SSILoginRequest loginRequest = new SSILoginRequest(accessToken, affiliateId, traceId);
        if (!loginRequest.Execute()) {
            String rawResp = loginRequest.getResponse().getRawResponse();
            System.out.print("");
            throw new InvalidAccessTokenException(rawResp);
        }

        return processSSILoginResponse(loginRequest.getResponse());
    }

    /**
     * Third-party login with an explicit email and extra request parameters; the result is
     * finished by processSSILoginResponse like the resume variant.
     */
    public SSILoginResponse loginWithThirdParty(String accessToken, String affiliateId, String traceId, String email, HashMap<String, String> additionalParams) throws Requires2FaException, IOException, InvalidAccessTokenException, RequiresTOSException, SSIConflictException, UnableToExtactEmail {
        SSILoginRequest loginRequest = new SSILoginRequest(accessToken, affiliateId, traceId, email, additionalParams);
        if (!loginRequest.Execute()) {
            String rawResp = loginRequest.getResponse().getRawResponse();
            System.out.print("");
            throw new InvalidAccessTokenException(rawResp);
        }

        return processSSILoginResponse(loginRequest.getResponse());
    }


    /////SSO THIRD PARTY LOGIN//////

    /////2FA Specific calls//////

    /**
     * Send recovery email
     *
     * @param email user credential email
     * @return response
     * @throws Exception Exceptions occurred during the request
     */
    public boolean sendRecoveryEmail(String email) throws Exception {
        // Never returns false: success yields true and failure throws a plain Exception with the
        // status message.
        TFAAuthenticate request = TFAAuthenticate.createRecoveryEmailRequest(email);
        if (!request.Execute()) {
            throw new Exception(request.GetResponse().GetStatus().Message);

        } else {
            return true;
        }

    }

    /**
     * Resend SMS 2FA Security Code
     *
     * @param guid          transaction id
     * @param phoneExtensio phone extension (e.g.: to get with '+' it must be escaped properly e.g.: %2B)
     * @return Transaction Id
     * @throws IOException    if fail
     * @throws UsageException if arguments are wrong or request fails
     */
    public String resend2FA(String guid, String phoneExtensio) throws IOException, UsageException {
        // Returns the transaction id read from the request after a successful resend; failure
        // throws UsageException with the status message.
        TFAAuthenticate request = TFAAuthenticate.createResendSMSRequest(guid, phoneExtensio);
        if (!request.Execute()) {
            throw new UsageException(request.GetResponse().GetStatus().Message);
        }
        return request.getTransactionId();
    }

    /**
     * Requests OTP authentication using sms code
     * For old 2fa phone
     *
     * @param saveMachine true: shop is on same machine, false: shop is on another machine
     * @param email       2fa email
     * @param password    password
     * @param securityKey 2fa security code (SMS generated)
     * @param guid        transaction id
     * @return AuthData after the request succeeds or throws exceptions if it fails
     */
    public AuthData Login2FASMS(boolean saveMachine, String email, String password, String securityKey, String guid) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        // Passes true for isSmsOtp so Login2FA builds the SMS request type.
        return Login2FA(true, saveMachine, email, password, securityKey, guid);
    }

    /**
     * Requests OTP authentication using authenticator 2FA code
     * For new 2FA
     *
     * @param saveMachine true: shop is on same machine, false: shop is on another machine
     * @param email       2fa email
     * @param password    password
     * @param securityKey 2fa auth-opts security code (generated by an authenticator mobile app)
     * @param socialToken transaction ID of the 2FA attempt
     * @return AuthData after the request succeeds or throws exceptions if it fails
     */
    public AuthData Login2FAAuthenticatore(boolean saveMachine, String email, String password, String securityKey, String socialToken) throws UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, LoginIDNotVerifiedException, AuthenticationException, Requires2FaException, IOException {
        // Passes false for isSmsOtp so Login2FA builds the authenticator request type; the social
        // token is sent as the transaction id.
        return Login2FA(false, saveMachine, email, password, securityKey, socialToken);
    }

    public boolean removeTrustedDevice(String accessToken, String traceId, String razerId) throws IOException {
        // The Execute result is returned directly, so failure shows up only as false and no
        // exception is raised.
        return TFAAuthenticate.createRemoveTrustedDeviceRequest(accessToken, traceId, razerId).Execute();
    }

    public List<String> generateBackupCodes(String razerId, String accessToken, String traceId) throws IOException, AuthenticationException, WSException {
        // Delegates to the request, which itself parses the generated codes.
        return TFAAuthenticate.generateBackupCodes(razerId, accessToken, traceId).executeGenerateBackupCode();
    }

    /**
     * Common 2FA Login request call for Authenticator and SMS otp type request
     *
     * @param isSmsOtp    true: otpCode param is a sms 2fa code; false: otpCode param is authenticator mobile app 2FA code
     * @param inSameShop  true: shop is on same machine; false: shop is on another machine.
     * @param email       2FA email
     * @param password    password
     * @param otpCode     if authenticator, use authenticator 2fa security code; if sms, use sms 2fa security code
     * @param transaction transaction ID of the 2FA attempt
     * @return AuthData after the request succeeds or throws exceptions if it fails
     */
    private AuthData Login2FA(boolean isSmsOtp, boolean inSameShop, String email, String password, String otpCode, String transaction) throws AuthenticationException, LoginIDNotVerifiedException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, Requires2FaException, IOException {
        // Completes a 2FA login. On success it follows the same refresh-token exchange and error
        // mapping as the email login, and the AuthData also carries the OTP token from the
        // response.
        TFAAuthenticate request;
        if (isSmsOtp) {
            request = TFAAuthenticate.createSMSAuthenticatorReqest(inSameShop, email, password, otpCode, transaction);
        } else {
            request = TFAAuthenticate.createAuthenticatorReqest(inSameShop, email, password, otpCode, transaction);
        }
        // When the second factor is accepted, the response holds the session token to exchange,
        // like a normal login.
        if (request.Execute()) {
            String razerId = request.GetResponse().GetServerId();
            String sessionToken = request.GetResponse().GetToken();
            //  to get newly generated token
            String otpToken = request.GetResponse().getOTPToken();

            Log.e("TFA", "getting refreshToken");
            Log.e("TFA", "razerID:" + razerId);

            try {
                Token refreshToken = getRefreshToken(razerId, sessionToken);
                return new AuthData(
                        razerId,
                        sessionToken,
                        request.GetResponse().GetRegistrationKey(),
                        request.GetResponse().GetRawResponse(),
                        Encryptor.Encrypt(refreshToken.getJsonString()),
                        LoginType.OAUTH.name(),
                        System.currentTimeMillis(), otpToken);
            } catch (InvalidRefreshTokenException invalidRefreshTokenException) {
                invalidRefreshTokenException.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to get refresh token."));
                throw new AuthenticationException(copResponse);
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                unsupportedEncodingException.printStackTrace();
                CopResponse copResponse = new CopResponse();
                copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to encript OAuth credentials (UnsupportedEncodingException."));
                throw new AuthenticationException(copResponse);
            }
        }
        // Failure classification: a body containing auth-opts means another factor is still
        // required, and it is thrown with no username, unlike the email login. After that, the
        // registration key separates an unverified account from a generic failure.
        LoginResponse response = request.GetResponse();
        if (response != null) {
            String rawResponse = response.GetRawResponse();
            if (rawResponse != null && rawResponse.contains("auth-opts")) {
                throw new Requires2FaException(rawResponse, null);
            }
        }
        if (!TextUtils.isEmpty(request.GetResponse().GetRegistrationKey()))
            throw new LoginIDNotVerifiedException(request.GetResponse());
        else throw new AuthenticationException(request.GetResponse());
    }

    /**
     * Gets the list of available 2FA methods
     *
     * @param accessToken access token
     * @param traceId     request GUID
     * @return available 2FA methods as list
     */
    public List<JSONObject> getTFAAvailableMethods(String accessToken, String traceId) throws IOException, TfaNotSetupException {
        // Static delegate that returns the available methods as JSON objects or throws
        // TfaNotSetupException.
        return TFAAvailableMethodsRequest.getTFAAvailableMethods(accessToken, traceId);
    }

    /**
     * Gets OTP Token by providing OTP code
     *
     * @param accessToken       access token with available OTP methods
     * @param traceId           request GUID
     * @param authenticatorCode 6 digit authenticator code from authenticating app
     * @return OTP Token on success. Error message otherwise
     */
    public String getOtpTokenAuthenticator(String accessToken, String traceId, String authenticatorCode) throws TfaNotSetupException, WSException, IOException, InvalidOtpCode {
        // Static delegate that trades an authenticator code for an OTP token.
        return TFAAvailableMethodsRequest.getOtpTokenAuthenticator(accessToken, traceId, authenticatorCode);
    }

    /**
     * Request for otp code
     *
     * @param accessToken     access token with available OTP methods
     * @param traceId         request guid
     * @param method          Otp method. Accepted values "email" or "sms"
     * @param selectedOtpType used only when method is equal to sms. valid values are sms, voice
     * @return Otp code on success. Error message otherwise
     */
    public String getOtpTokenEmailOrSMS(String accessToken, String traceId, String method, String selectedOtpType) throws WSException, InvalidOtpCode, TfaNotSetupException, IOException {
        // Static delegate that requests an email or SMS code for the chosen method.
        return TFAAvailableMethodsRequest.getOtpTokenEmailOrSMS(accessToken, traceId, method, selectedOtpType);
    }

    /**
     * Request Verification to receive an OTP email or SMS Security code
     *
     * @param razer_id     razer id
     * @param access_token access token
     * @return response string of the request
     * @throws IOException                 if execution of request fails
     * @throws TfaNotSetupException        if 2fa is not setup
     * @throws WSException                 if cop web service returns fail or exception
     * @throws SmsOtpLimitExeededException if sms limit has been exceeded
     */
    public String requestForOTPCode(String razer_id, String access_token) throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException {
        // Static delegate that triggers sending a security code to the user.
        return TFAAvailableMethodsRequest.requestForOTPCode(razer_id, access_token);
    }

    ////END2FA Specific Calls


    public boolean Login(String username, String password, LoginType type, boolean store_credentials, int platform) throws AuthenticationException, IOException {
        if (isLoggedin()) {
            ClearSavedCredentials();
            clearSSOCredentials();
            clearOAuthCredentials();
        }
        LoginRequest request = new LoginRequest(username, password, type, platform);
        if (!request.Execute()) throw new AuthenticationException(request.GetResponse());
        IRazerUser loggedUser = new RazerUser(request.GetResponse(), username, null);
        if (!TextUtils.isEmpty(loggedUser.GetId()))
            SynapseSharedPrefHelper.saveData("UUID", loggedUser.GetId());

        return OAuthLogin(request.GetResponse().GetRawResponse());
    }

    /**
     * Signs in from an existing OAuth token instead of a password. The session payload is
     * synthesized from the username with an empty token, and the given token is saved as OAuth
     * credentials. Then a refreshed access token is used to obtain a real session. Stored data is
     * cleared before saving, so the saved values are not wiped. Any invalid token ends in
     * callAuthenticationFailed, which throws.
     */
    public boolean Login(String username, String password, Token token, int platform) throws AuthenticationException, NotLoggedInException, LoginIDNotVerifiedException, IOException {
        LoginResponse response = new LoginResponse();
        response.Parse(Utilities.getInstance().getLogin(username, ""));
        IRazerUser loggedUser = new RazerUser(response, "", token);

        ClearSavedCredentials();
        clearSSOCredentials();
        clearOAuthCredentials();

        // saveOAuthCredentials stamps KEY_LAST_OAUTH_LOGIN with the current time, so getToken
        // inside getAccessToken treats the token as within its 45-day window as long as its
        // refresh token is non-empty.
        saveOAuthCredentials(loggedUser.GetOAuthToken());
        saveSSOCredentials(Utilities.getInstance().getLogin(username, ""));

        if (!TextUtils.isEmpty(loggedUser.GetId()))
            SynapseSharedPrefHelper.saveData("UUID", loggedUser.GetId());

        try {
            // getAccessToken either returns true or throws, so this branch always proceeds to the
            // session request.
            if (getAccessToken()) {
                try {
                    return getSessionToken(platform);
                } catch (InvalidAccessTokenException e) {
                    callAuthenticationFailed();
                }
            }
        } catch (InvalidRefreshTokenException e) {
            callAuthenticationFailed();
        }
        return false;
    }

    /**
     * Restores a previous login from raw stored values, as returned by getRawSSOCredentials and
     * getRawOAuthCredentials, then runs auto-login. The direct savers write the strings without
     * encrypting them, so the caller must pass values already in stored, encrypted form.
     */
    public boolean Login(String storedRazerId, String storedSSO, String storedOAuth, long storedLastOAuthLogin) {
        if (isLoggedin()) {
            ClearSavedCredentials();
            clearSSOCredentials();
            clearOAuthCredentials();
        }

        SynapseSharedPrefHelper.saveData("UUID", storedRazerId);

        saveSSOCredentialsDirect(storedSSO, storedLastOAuthLogin);

        saveOAuthCredentialsDirect(storedOAuth, storedLastOAuthLogin);

        try {

            // Auto-login failures are logged and turned into false; no exception leaves this
            // overload.
            return TryAutoLogin(SynapseSDK.GetInstance().getApiVersion());

        } catch (NotLoggedInException | LoginIDNotVerifiedException e) {
            Log.e("exceptionCaught" , "exception:"+e.getMessage());
        }
        return false;
    }

    /**
     * Replays a saved password login when an encrypted username and password are stored, and
     * otherwise falls back to token-based auto-login. LoginIDNotVerifiedException is rethrown as
     * is. Every other failure, including a LoginType value that valueOf cannot parse or a
     * decryption error, becomes NotLoggedInException.
     */
    public boolean TryAutoLogin(int platform) throws NotLoggedInException, LoginIDNotVerifiedException {
        try {
            // Mode 0 is MODE_PRIVATE; this named preferences file holds Username, Password and
            // LoginType.
            SharedPreferences prefs = SynapseSDK.AppContext.getSharedPreferences("SynapseSDK", 0);
            String username = prefs.getString("Username", null);
            String password = prefs.getString("Password", null);
            String loginType = prefs.getString("LoginType", null);

            // An empty value for either field means no password is stored, which is the normal
            // state after an OAuth exchange, because those paths call ClearSavedCredentials.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
                return tryAutoLogin(platform);

            username = Encryptor.Decrypt(username);
            password = Encryptor.Decrypt(password);

            // With no stored login type the email overload is used; otherwise the stored name is
            // mapped back to the enum.
            if (loginType == null) {
                return Login(username, password, true, platform);
            } else {
                return Login(username, password, LoginType.valueOf(loginType), true, platform);
            }
        } catch (LoginIDNotVerifiedException uex) {
            Logger.e("Authentication", "Login Id not verified", uex);
            throw uex;
        } catch (Exception e) {
            Logger.e("Authentication", "Autologin failed", e);
            throw new NotLoggedInException();
        }
    }

    /**
     * Removes only the password-login entries; SSO and OAuth data are left alone. commit writes
     * synchronously, so a read right after sees the removal.
     */
    public void ClearSavedCredentials() {
        Logger.i("Authentication", "Clearing saved login data");
        SharedPreferences.Editor editor = SynapseSDK.AppContext.getSharedPreferences("SynapseSDK", 0).edit();
        editor.remove("Username");
        editor.remove("Password");
        editor.remove("LoginType");
        editor.commit();
    }

    /**
     * Ends the stored session and revokes the stored OAuth token if one is still within its
     * window. Failures are only logged, and this method clears no stored preferences.
     */
    public void Logout() {
        LogoutRequest request = new LogoutRequest(getSSOCredentials());
        if (!request.Execute())
            Logger.d("Authentication", "Logout failed: " + request.GetResponse().GetStatus().Message);

        // getToken returns null for a missing or expired token; when the token is expired it also
        // clears stored credentials.
        if (getToken() != null) {
            RevokeTokenRequest tokenRequest = new RevokeTokenRequest(getToken());
            if (!tokenRequest.Execute())
                Logger.d("Authentication", "Revoke Token failed: " + request.GetResponse().GetStatus().Message);
        }
    }

    /**
     * Logs out explicit credentials instead of stored ones. The request object is built even for a
     * null user but runs only when a user is given; the token is revoked independently of that.
     */
    public void Logout(IRazerUser securityUser, Token securityToken) {
        LogoutRequest request = new LogoutRequest(securityUser);
        if (securityUser != null) {
            if (!request.Execute())
                Logger.d("Authentication", "Logout failed: " + request.GetResponse().GetStatus().Message);
        }

        if (securityToken != null) {
            RevokeTokenRequest tokenRequest = new RevokeTokenRequest(securityToken);
            if (!tokenRequest.Execute())
                Logger.d("Authentication", "Revoke Token failed: " + tokenRequest.toString());
        }
    }

    /**
     * Returns null when no SSO credentials are stored or they cannot be decrypted.
     */
    public IRazerUser GetCurrentUser() {
        return getSSOCredentials();
    }

    /**
     * Synthesizes a login payload from the user's id and token and stores it; this also resets
     * KEY_LAST_LOGIN, so the one-day session window restarts.
     */
    public void SetCurrentUser(IRazerUser user) {
        saveSSOCredentials(Utilities.getInstance().getLogin(user.GetId(), user.GetToken()));
    }

    /**
     * Updates the stored password only if one is already saved, so a user who never stored a
     * password does not gain one. Failures are logged, not thrown.
     */
    private void UpdatePassword(String newPassword) {
        try {
            SharedPreferences prefs = SynapseSDK.AppContext.getSharedPreferences("SynapseSDK", 0);
            String password = prefs.getString("Password", null);

            if (password == null) return;

            Logger.i("Authentication", "Updating encrypted login data");
            password = Encryptor.Encrypt(newPassword);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("Password", password);
            editor.commit();
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save updated password", e);
        }
    }

    /**
     * Saves the session first because getRefreshToken reads it back through getSSOCredentials.
     * With no OAuth client id configured, the session alone counts as success. Refresh-token and
     * token errors give false; IOException propagates.
     */
    private boolean OAuthLogin(String loginResponse) throws IOException {
        try {
            saveSSOCredentials(loginResponse);
            if (TextUtils.isEmpty(SynapseSDK.GetInstance().GetOAuthClientId()))
                return true;
            return getRefreshToken(getSSOCredentials());
        } catch (InvalidRefreshTokenException | InvalidTokenException e) {
            Log.e("exceptionCaught" , "exception:"+e.getMessage());
        }
        return false;
    }

    /**
     * Token-based auto-login. It first requests a session with the stored access token. If that
     * token is rejected or expired, it refreshes the access token and retries. If the refresh
     * token is rejected, it asks for a new refresh token with the stored session and retries
     * again. Any AuthenticationException, such as a missing stored user, is logged and yields
     * false.
     */
    private boolean tryAutoLogin(int platform) throws LoginIDNotVerifiedException, IOException {
        boolean hasToken = isValidRefreshToken(getToken());
        boolean success = false;

        if (hasToken) {
            try {
                try {
                    success = getSessionToken(platform);
                } catch (InvalidAccessTokenException e) {
                    Log.e("Authentication", Log.getStackTraceString(e));
                    try {
                        // getAccessToken writes the new access token into the stored OAuth
                        // credentials, so the retried getSessionToken picks it up through
                        // getToken.
                        success = getAccessToken();
                        if (success){
                            try {
                                success = getSessionToken(platform);
                            } catch (InvalidAccessTokenException e3) {
                                Log.e("Authentication", Log.getStackTraceString(e3));
                                success = false;
                            }
                        }
                    } catch (InvalidRefreshTokenException e1) {
                        Log.e("Authentication", Log.getStackTraceString(e1));
                        try {
                            // fall back to requesting a new refresh token with the session credentials
                            success = getRefreshToken(getSSOCredentials());
                            if (success){
                                try {
                                    success = getSessionToken(platform);
                                } catch (InvalidAccessTokenException e3) {
                                    Log.e("Authentication", Log.getStackTraceString(e3));
                                    success = false;
                                }
                            }
                        } catch (InvalidRefreshTokenException | InvalidTokenException e2) {
                            e2.printStackTrace();
                            Log.e("Authentication", Log.getStackTraceString(e2));
                        }
                    }
                }
            } catch (AuthenticationException e) {
               Log.e("exceptionCaught" , "exception:"+e.getMessage());
            }
        } else {
            // With no valid refresh token nothing can be recovered, so all stored credentials are
            // cleared and false is returned.
            ClearSavedCredentials();
            clearSSOCredentials();
            clearOAuthCredentials();
        }
        return success;
    }

    /**
     * Auto-login from caller-supplied credentials, returning an AuthData with a new encrypted
     * refresh token. A null user, a null token or a zero timestamp throws AuthenticationException
     * with code -1. A refresh token outside its window returns null. getSessionToken also saves
     * the new session to preferences and clears any stored password.
     */
    public AuthData TryAutoLogin(IRazerUser securityUser, Token refreshToken, long lastOAuthLogin, int platform) throws LoginIDNotVerifiedException, AuthenticationException, BadRequestException, ServerErrorException, UnknownException, InvalidTokenException, IOException, InvalidRefreshTokenException {
        if (securityUser == null || refreshToken == null || lastOAuthLogin == 0) {
            CopResponse copResponse = new CopResponse();
            copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to retrieve existing credentials. Please try logging in again."));
            throw new AuthenticationException(copResponse);
        }
        boolean hasToken = isValidRefreshToken(refreshToken, lastOAuthLogin);

        if (hasToken) {
            try {
                LoginResponse response = getSessionToken(securityUser, refreshToken, platform, null);
                String razerId = response.GetServerId();
                String sessionToken = response.GetToken();


                // revoke the old refresh token before requesting a new one
                RevokeTokenRequest revokeTokenRequest = new RevokeTokenRequest(refreshToken);
                // The revoke result is ignored, and the revoke runs before the replacement token
                // is requested.
                revokeTokenRequest.Execute();


                Token newToken = getRefreshToken(razerId, sessionToken);

                return new AuthData(
                        razerId,
                        response.GetToken(),
                        response.GetRegistrationKey(),
                        response.GetRawResponse(),
                        Encryptor.Encrypt(newToken.getJsonString()),
                        LoginType.OAUTH.name(),
                        System.currentTimeMillis());
            } catch (IOException e) {
                Log.e("Authentication", Log.getStackTraceString(e));
                throw e;
            } catch (InvalidRefreshTokenException iex) {
                Log.e("exceptionCaught" , "exception:"+iex.getMessage());
                Log.e("Authentication", Log.getStackTraceString(iex));
                return null;
            } catch (InvalidAccessTokenException e) {
                Log.e("Authentication", Log.getStackTraceString(e));
                // Try to get new refresh token
                Log.e("Authentication", "InvalidAccessToken - trying to get new refresh token");
                // Refreshes without client id or secret. Only the new access token string is
                // copied into the caller's Token object, which is then used for exactly one retry.
                Token at = getAccessToken(refreshToken);
                if (at == null)
                    return null;
                refreshToken.accessToken = at.accessToken;
                return RetryAutoLogin(securityUser, refreshToken, lastOAuthLogin, platform);
            }
        }
        return null;
    }

    /**
     * Same flow as TryAutoLogin, except the old refresh token is not revoked and the single retry
     * after an invalid access token is done inline. Every failure of that retry returns null.
     */
    public AuthData TryAutoLoginNoRevoke(IRazerUser securityUser, Token refreshToken, long lastOAuthLogin, int platform) throws LoginIDNotVerifiedException, AuthenticationException, BadRequestException, ServerErrorException, UnknownException, InvalidTokenException, IOException, InvalidRefreshTokenException {
        if (securityUser == null || refreshToken == null || lastOAuthLogin == 0) {
            CopResponse copResponse = new CopResponse();
            copResponse.Parse(Utilities.getInstance().GetFailResponse(-1, "Failed to retrieve existing credentials. Please try logging in again."));
            throw new AuthenticationException(copResponse);
        }
        boolean hasToken = isValidRefreshToken(refreshToken, lastOAuthLogin);

        if (hasToken) {
            try {
                LoginResponse response = getSessionToken(securityUser, refreshToken, platform, null);
                String razerId = response.GetServerId();
                Token newToken = getRefreshToken(razerId, response.GetToken());
                return new AuthData(
                        razerId,
                        response.GetToken(),
                        response.GetRegistrationKey(),
                        response.GetRawResponse(),
                        Encryptor.Encrypt(newToken.getJsonString()),
                        LoginType.OAUTH.name(),
                        System.currentTimeMillis());
            } catch (IOException e) {
                Log.e("Authentication", Log.getStackTraceString(e));
                throw e;
            } catch (InvalidRefreshTokenException iex) {
                Log.e("Authentication", Log.getStackTraceString(iex));
                Log.e("Authentication", "exception:" + iex.getMessage());
                return null;
            } catch (InvalidAccessTokenException e) {
                Log.e("Authentication", Log.getStackTraceString(e));
                // Try to get new refresh token
                Log.e("Authentication", "InvalidAccessToken - trying to get new refresh token");
                Token at = getAccessToken(refreshToken);
                if (at == null)
                    return null;
                refreshToken.accessToken = at.accessToken;
                try {
                    LoginResponse retryResponse = getSessionToken(securityUser, refreshToken, platform, null);
                    String retryRazerId = retryResponse.GetServerId();
                    Token retryToken = getRefreshToken(retryRazerId, retryResponse.GetToken());
                    return new AuthData(
                            retryRazerId,
                            retryResponse.GetToken(),
                            retryResponse.GetRegistrationKey(),
                            retryResponse.GetRawResponse(),
                            Encryptor.Encrypt(retryToken.getJsonString()),
                            LoginType.OAUTH.name(),
                            System.currentTimeMillis());
                } catch (UnsupportedEncodingException | InvalidRefreshTokenException e2) {
                    Log.e("Authentication", Log.getStackTraceString(e2));
                    return null;
                } catch (InvalidAccessTokenException e2) {
                    Log.e("Authentication", Log.getStackTraceString(e2));
                    Log.e("Authentication", "InvalidAccessToken - second access token invalid, user must login again.");
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Second and final attempt after an access-token refresh. It re-checks the refresh window, and
     * an invalid access token now ends in null instead of another refresh.
     */
    private AuthData RetryAutoLogin(IRazerUser securityUser, Token refreshToken, long lastOAuthLogin, int platform) throws LoginIDNotVerifiedException, AuthenticationException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, IOException {
        boolean hasToken = isValidRefreshToken(refreshToken, lastOAuthLogin);

        if (hasToken) {
            try {
                LoginResponse response = getSessionToken(securityUser, refreshToken, platform, null);
                String razerId = response.GetServerId();

                String sessionToken = response.GetToken();

                // revoke the old refresh token before requesting a new one
                RevokeTokenRequest revokeTokenRequest = new RevokeTokenRequest(refreshToken);
                revokeTokenRequest.Execute();

                Token newToken = getRefreshToken(razerId, sessionToken);

                return new AuthData(
                        razerId,
                        response.GetToken(),
                        response.GetRegistrationKey(),
                        response.GetRawResponse(),
                        Encryptor.Encrypt(newToken.getJsonString()),
                        LoginType.OAUTH.name(),
                        System.currentTimeMillis());
            } catch (UnsupportedEncodingException | InvalidRefreshTokenException e) {
                Log.e("Authentication", Log.getStackTraceString(e));
                Log.e("exceptionCaught" , "exception:"+e.getMessage());
                return null;
            } catch (InvalidAccessTokenException e) {
                Log.e("Authentication", Log.getStackTraceString(e));
                Log.e("Authentication", "InvalidAccessToken - second access token invalid, user must login again.");
                return null;
            }
        }
        return null;
    }

    /**
     * Rebuilds a login from values stored by earlier versions of the persistence. It needs the raw
     * OAuth credentials, a non-zero last OAuth login time and a stored user id, and returns null
     * if any is missing. The user object carries only the id, and the token is checked by the SDK
     * before auto-login runs.
     */
    public AuthData RetrieveLegacyAccount() throws IOException, InvalidRefreshTokenException, UnknownException, BadRequestException, InvalidTokenException, ServerErrorException, InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException {
        String storedOAuth = getInstance().getRawOAuthCredentials();
        Long storedLastOAuthLogin = SynapseSharedPrefHelper.getLongData("KEY_LAST_OAUTH_LOGIN");
        String storedRazerId = SynapseSharedPrefHelper.getStringData("UUID");

        if (storedOAuth != null && storedLastOAuthLogin != 0 && storedRazerId != null) {
            IRazerUser user = new RazerUser(storedRazerId, null, null, null, null);
            Token refreshToken = SynapseSDK.GetInstance().ValidateAndGetRefreshToken(storedOAuth, storedLastOAuthLogin);
            return getInstance().TryAutoLogin(user, refreshToken, storedLastOAuthLogin, SynapseSDK.GetInstance().getApiVersion());
        }
        return null;
    }


    /**
     * Exchanges an existing refresh token for a new one by way of a session token, optionally
     * passing a social token. Client id and secret are used only when the access token must be
     * refreshed. A null refresh result returns null; otherwise one retry follows.
     */
    Token ConvertOAuthCredentials(IRazerUser securityUser, Token refreshToken, String clientId, String socialToken, String clientSecret) throws InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException, BadRequestException, InvalidRefreshTokenException, ServerErrorException, UnknownException, InvalidTokenException, IOException {
        try {
            LoginResponse response = getSessionToken(securityUser, refreshToken, SynapseSDK.GetInstance().getApiVersion(), socialToken);
            if (response != null)
                return ConvertOAuthCredentialsInternal(response);
        } catch (InvalidAccessTokenException e) {
            // Try to get new refresh token
            Log.e("Authentication", "InvalidAccessToken during conversion - trying to get new refresh token");
            Token at = getAccessToken(refreshToken, clientId, clientSecret);
            if (at == null)
                return null;
            refreshToken.accessToken = at.accessToken;
            return RetryConvertOAuthCredentials(securityUser, refreshToken, socialToken);
        }
        return null;
    }

    /**
     * Single retry with no further fallback; an InvalidAccessTokenException here reaches the
     * caller.
     */
    private Token RetryConvertOAuthCredentials(IRazerUser securityUser, Token refreshToken, String socialToken) throws InvalidAccessTokenException, LoginIDNotVerifiedException, AuthenticationException, InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, InvalidRefreshTokenException, IOException {
        LoginResponse response = getSessionToken(securityUser, refreshToken, SynapseSDK.GetInstance().getApiVersion(), socialToken);
        if (response != null)
            return ConvertOAuthCredentialsInternal(response);
        return null;
    }

    /**
     * Turns a session response into a refresh token without writing preferences.
     */
    Token ConvertOAuthCredentialsInternal(LoginResponse response) throws InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, InvalidRefreshTokenException, IOException {
        return getRefreshToken(response.GetServerId(), response.GetToken());
    }

    /**
     * Static delegate returning the server's raw response text.
     */
    public String getThirdPartyTokens(String idapServer, String accessToken, String[] servers, String traceId) throws IOException {
        return TokenRequest.getThirdPartyTokens(idapServer, accessToken, servers, traceId);
    }

    /**
     * Static delegate returning the server's raw response text.
     */
    public String getThirdPartyClientInfo(String idapServer, String[] param, String response_type, String accessToken, String traceId) throws IOException {
        return IdapThirdParty.getThirdPartyClientInfo(idapServer, param, response_type, accessToken, traceId);
    }

    /**
     * Persisting form of the refresh-token exchange. A null user throws
     * InvalidRefreshTokenException, and so does any failed Execute, without parsing the error. On
     * success the token is stored, which restarts the 45-day window, and any saved username and
     * password are removed.
     */
    private boolean getRefreshToken(IRazerUser securityUser) throws InvalidRefreshTokenException, InvalidTokenException, IOException {

        if (securityUser == null)
            throw new InvalidRefreshTokenException();

        TokenRequest request = new TokenRequest(securityUser.GetId(), securityUser.GetToken());
        if (!request.Execute()) throw new InvalidRefreshTokenException();
        else {
            saveOAuthCredentials(request.GetResponse().GetToken());
            // Clear password after OAuth
            ClearSavedCredentials();
            return true;
        }
    }

    /**
     * Non-persisting form. A missing response is reported as InvalidRefreshTokenException, and any
     * other failure goes to parseTokenResponseError. That method ends every path in a throw, so
     * the trailing return only satisfies Java's return rule.
     */
    private Token getRefreshToken(String razerId, String sessionToken) throws InvalidTokenException, BadRequestException, ServerErrorException, UnknownException, InvalidRefreshTokenException, IOException {
        TokenRequest request = new TokenRequest(razerId, sessionToken);
        if (request.Execute()) {
            return request.GetResponse().GetToken();
        } else if (request.GetResponse() == null) {
            throw new InvalidRefreshTokenException();
        } else {
            parseTokenResponseError(request.GetResponse());
        }
        return null;
    }

    /**
     * Static delegate that exchanges a JWT for OAuth tokens.
     */
    public Token getOauthTokensByJwt(String jwtToken) throws IOException, UnauthorizedException, WSException, UsageException {
        return TokenRequest.getOauthToken(jwtToken);
    }

    /**
     * Maps a failed token response to an exception and never returns. An OAuth-style error string
     * is read by numeric code, and otherwise a service error is read by its Errno. Example: code 2
     * with the description "Refresh token has expired" becomes InvalidRefreshTokenException rather
     * than BadRequestException. Any code or Errno without a case, such as code 5, falls through to
     * UnknownException.
     */
    private void parseTokenResponseError(TokenResponse response) throws BadRequestException, ServerErrorException, InvalidRefreshTokenException, UnknownException {
        if (response == null) throw new ServerErrorException();

        // An empty error string is treated like no error, so the response is checked for a
        // service-level error instead.
        if (response.GetError() != null && !response.GetError().isEmpty()) {
            switch (response.GetErrorCode()) {
                case 1:
                    throw new InvalidRefreshTokenException();
                case 0:
                case 2:
                case 3:
                    Log.e("Authentication", "GetAccessToken - Client/Request Error");
                    if (response != null && response.GetErrorDescription() != null && (response.GetErrorDescription().contains("Invalid refresh token") || response.GetErrorDescription().contains("Refresh token has expired"))) {
                        throw new InvalidRefreshTokenException();
                    }
                    throw new BadRequestException();
                case 6:
                case 7:
                    Log.e("Authentication", "GetAccessToken - Server Error");
                    throw new ServerErrorException();
            }
        } else if (response.GetCopError() != null && response.GetCopError().GetRequestStatus() != null && response.GetCopError().GetRequestStatus().ErrorCodes.size() > 0) {
            switch (response.GetCopError().GetRequestStatus().Errno) {
                case "400":
                    Log.e("Authentication", "GetAccessToken - 400 Bad Request");
                    throw new BadRequestException();
                case "401":
                    Log.e("Authentication", "GetAccessToken - 401 Unauthorized");
                    throw new InvalidRefreshTokenException();
            }
        }
        throw new UnknownException("Unknown error occurred during token request.");
    }

    /**
     * Refreshes the access token without client credentials and returns the new Token without
     * storing it; a null token is reported as an invalid refresh token.
     */
    private Token getAccessToken(Token refreshToken) throws InvalidRefreshTokenException, UnknownException, BadRequestException, ServerErrorException {
        if (refreshToken == null)
            throw new InvalidRefreshTokenException();

        TokenRefreshRequest request = new TokenRefreshRequest(refreshToken.refreshToken, null, null);
        if (request.Execute()) {
            return request.GetResponse().GetToken();
        } else {
            parseTokenResponseError(request.GetResponse());
        }
        return null;
    }

    /**
     * Same refresh with an explicit client id and secret, used by the conversion flow.
     */
    private Token getAccessToken(Token refreshToken, String clientId, String clientSecret) throws InvalidRefreshTokenException, ServerErrorException, BadRequestException, UnknownException {
        if (refreshToken == null)
            throw new InvalidRefreshTokenException();

        TokenRefreshRequest request = new TokenRefreshRequest(refreshToken.refreshToken, clientId, clientSecret);
        if (request.Execute()) {
            return request.GetResponse().GetToken();
        } else {
            parseTokenResponseError(request.GetResponse());
        }
        return null;
    }

    /**
     * Refreshes the stored token. It returns true or throws, never false. Any failed Execute
     * counts as an invalid refresh token, and success merges only the access fields back into
     * storage.
     */
    private boolean getAccessToken() throws AuthenticationException, InvalidRefreshTokenException {
        Token refreshToken = getToken();
        if (refreshToken == null)
            throw new InvalidRefreshTokenException();

        TokenRefreshRequest request = new TokenRefreshRequest(refreshToken.refreshToken, null, null);
        if (!request.Execute()) throw new InvalidRefreshTokenException();
        else {
            updateOAuthCredentials(request.GetResponse().GetToken());
            return true;
        }
    }

    /**
     * Uses the stored OAuth token and stored session user; true means a session response came
     * back, and it was saved as a side effect.
     */
    private boolean getSessionToken(int platform) throws AuthenticationException, InvalidAccessTokenException, LoginIDNotVerifiedException, IOException {
        Token accessToken = getToken();
        LoginResponse loginResponse = getSessionToken(getSSOCredentials(), accessToken, platform, null);
        return loginResponse != null;
    }

    /**
     * Public session request with no expiry check and no persistence. The raw body is copied onto
     * the response object before it is returned; otherwise the failure handling matches
     * getSessionToken.
     */
    public LoginResponse getCopToken(String razerId, Token authToken, int platform, String socialToken) throws IOException, LoginIDNotVerifiedException, InvalidAccessTokenException {
        SessionTokenRequest request = new SessionTokenRequest(razerId, authToken.accessToken, platform, socialToken);
        if (request.Execute()) {
            String rawData = request.GetRawResponse();
            request.GetResponse().SetRawResponse(rawData);
            return request.GetResponse();
        } else if (!TextUtils.isEmpty(request.GetResponse().GetRegistrationKey()))
            throw new LoginIDNotVerifiedException(request.GetResponse());
        else {
            throw new InvalidAccessTokenException();
        }
    }

    /**
     * Rejects an expired access token locally, before any network call, so callers can catch
     * InvalidAccessTokenException and refresh. A null user throws through
     * callAuthenticationFailed, so the final return null is never reached normally. On success the
     * raw session body replaces the stored SSO credentials, restarting the one-day window.
     */
    private LoginResponse getSessionToken(IRazerUser securityUser, Token authToken, int platform, String socialToken) throws AuthenticationException, InvalidAccessTokenException, LoginIDNotVerifiedException, IOException {
        if (!isValidAccessToken(authToken)) throw new InvalidAccessTokenException();
        if (securityUser != null) {
            SessionTokenRequest request = new SessionTokenRequest(securityUser.GetId(), authToken.accessToken, platform, socialToken);
            if (request.Execute()) {
                saveSSOCredentials(request.GetRawResponse());
                // Clear password after SSO login
                ClearSavedCredentials();

                return request.GetResponse();
            } else if (!TextUtils.isEmpty(request.GetResponse().GetRegistrationKey()))
                throw new LoginIDNotVerifiedException(request.GetResponse());
            else {
                throw new InvalidAccessTokenException();
            }
        } else callAuthenticationFailed();
        return null;
    }

    /**
     * Checks a login and returns the user without touching stored credentials or OAuth state.
     */
    public IRazerUser VerifyRazerLogin(String login, String password) throws AuthenticationException, IOException {
        LoginRequest request = new LoginRequest(login, password);
        if (!request.Execute()) throw new AuthenticationException(request.GetResponse());
        return new RazerUser(request.GetResponse(), "", null);
    }

    /**
     * Same behaviour as VerifyRazerLogin: one login request, no persistence.
     */
    public IRazerUser VerifyRazerLoginV5(String login, String password) throws AuthenticationException, IOException {
        LoginRequest request = new LoginRequest(login, password);
        if (!request.Execute()) throw new AuthenticationException(request.GetResponse());
        return new RazerUser(request.GetResponse(), "", null);
    }

    /**
     * Merges another account into the logged-in one and returns false when no one is logged in.
     * Success means the server id returned equals the merged user's id. On failure a still-valid
     * token gives CopException, and otherwise InvalidTokenException.
     */
    public boolean MergeAccount(IRazerUser mergeUser) throws CopException, InvalidTokenException {
        if (isLoggedin()) {
            IRazerUser currentUser = getSSOCredentials();
            AccountMergeRequest request = new AccountMergeRequest(currentUser.GetId(), currentUser.GetToken(), mergeUser.GetId(), mergeUser.GetToken());
            if (request.Execute()) return TextUtils.equals(request.GetResponse().GetServerId(), mergeUser.GetId());
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            }
            throw new InvalidTokenException();
        } else return false;
    }

    /**
     * Changes the password with the user's current token, then updates the stored encrypted
     * password if one exists. Failure handling matches MergeAccount.
     */
    void ChangePassword(IRazerUser currentUser, String oldPassword, String newPassword, String confirmPassword) throws CopException, InvalidTokenException {
        ChangePasswordRequest request = new ChangePasswordRequest(currentUser.GetId(), currentUser.GetToken(), oldPassword, newPassword, confirmPassword);
        if (request.Execute())
            getInstance().UpdatePassword(newPassword);
        else {
            if (request.GetResponse().IsTokenValid()) {
                throw new CopException(request.GetResponse());
            }
            throw new InvalidTokenException();
        }
    }

    /**
     * A null serverId builds the request from the user object; otherwise the server id identifies
     * the account.
     */
    public void RequestVerification(IRazerUser user, String loginId, LoginType type, String serverId) throws CopException, InvalidTokenException, IOException {
        RequestVerificationRequest request;
        if (serverId == null) request = new RequestVerificationRequest(user, loginId, type);
        else request = new RequestVerificationRequest(serverId, loginId, type);
        if (!request.Execute()) {
            if (request.GetResponse().IsTokenValid()) throw new CopException(request.GetResponse());
            else throw new InvalidTokenException();
        }
    }

    /**
     * Adds a login id for the stored current user; the token-validity check picks between
     * CopException and InvalidTokenException.
     */
    public void AddLoginId(String username, LoginType loginType) throws CopException, NotLoggedInException, InvalidTokenException {
        UpdateLoginRequest request = new UpdateLoginRequest(GetCurrentUser(), username, loginType, UpdateLoginRequest.UpdateType.Add);
        if (!request.Execute()) {
            if (request.GetResponse().IsTokenValid()) throw new CopException(request.GetResponse());
            else throw new InvalidTokenException();
        }
    }

    /**
     * Removes a login id for the stored current user, with the same error mapping as AddLoginId.
     */
    public void RemoveLoginId(String username, LoginType loginType) throws CopException, InvalidTokenException, NotLoggedInException {
        UpdateLoginRequest request = new UpdateLoginRequest(GetCurrentUser(), username, loginType, UpdateLoginRequest.UpdateType.Remove);
        if (!request.Execute()) {
            if (request.GetResponse().IsTokenValid()) throw new CopException(request.GetResponse());
            else throw new InvalidTokenException();
        }
    }

    /**
     * Sends a verification message for the login id; every failure becomes CopException.
     */
    public void SendVerification(String username, LoginType loginType, String serverId) throws CopException {
        SendVerificationRequest request = new SendVerificationRequest(serverId, username, loginType);
        if (!request.Execute()) {
            throw new CopException(request.GetResponse());
        }
    }

    /**
     * Adds a login id together with a password change, with the same error mapping as the other
     * update requests.
     */
    void AddLoginId(String username, String oldPassword, String newPassword, LoginType loginType) throws CopException, InvalidTokenException, NotLoggedInException {
        UpdateLoginRequest request = new UpdateLoginRequest(GetCurrentUser(), username, oldPassword, newPassword, loginType, UpdateLoginRequest.UpdateType.Add);
        if (!request.Execute()) {
            if (request.GetResponse().IsTokenValid())
                throw new CopException(request.GetResponse());
            else throw new InvalidTokenException();
        }
    }


    /**
     * Stores a session body encrypted and stamps KEY_LAST_LOGIN with the current time, which
     * isValidSessionToken measures against one day. Errors are only logged; if encryption or
     * saving fails after the delete, no SSO credentials remain.
     */
    private void saveSSOCredentials(String loginResponse) {
        try {
            Logger.i("Authentication", "Saving encrypted sso login data");

            SynapseSharedPrefHelper.deleteData("KEY_SSO_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("KEY_SSO_CREDENTIALS", Encryptor.Encrypt(loginResponse));
            SynapseSharedPrefHelper.saveData("KEY_LAST_LOGIN", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Writes the credential string unencrypted as given with the caller's timestamp, so it suits
     * only values that are already in stored form.
     */
    private void saveSSOCredentialsDirect(String credentials, long lastLogin) {
        try {
            Logger.i("Authentication", "Saving encrypted SSO login data");

            SynapseSharedPrefHelper.deleteData("KEY_SSO_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("KEY_SSO_CREDENTIALS", credentials);
            SynapseSharedPrefHelper.saveData("KEY_LAST_LOGIN", lastLogin);
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Removing KEY_LAST_LOGIN as well makes isValidSessionToken return false even if a credential
     * string somehow remained.
     */
    void clearSSOCredentials() {
        try {
            Logger.i("Authentication", "Clearing encrypted sso login data");

            SynapseSharedPrefHelper.deleteData("KEY_SSO_CREDENTIALS");
            SynapseSharedPrefHelper.deleteData("KEY_LAST_LOGIN");
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Encrypts the token's JSON and stores it with login type OAUTH. The timestamp restarts the
     * 45-day refresh window, so every fresh refresh token grants a full new window.
     */
    private void saveOAuthCredentials(Token response) {
        try {
            Logger.i("Authentication", "Saving encrypted oauth login data");

            String cred = Encryptor.Encrypt(response.getJsonString());

            SynapseSharedPrefHelper.deleteData("OAUTH_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("OAUTH_CREDENTIALS", cred);
            SynapseSharedPrefHelper.saveData("LoginType", LoginType.OAUTH.name());
            SynapseSharedPrefHelper.saveData("KEY_LAST_OAUTH_LOGIN", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Stores the OAuth string unencrypted as given, with the caller's timestamp instead of the
     * current time, so a restored login keeps its original expiry window.
     */
    private void saveOAuthCredentialsDirect(String credentials, long lastLogin) {
        try {
            Logger.i("Authentication", "Saving encrypted oauth login data");

            SynapseSharedPrefHelper.deleteData("OAUTH_CREDENTIALS");
            SynapseSharedPrefHelper.saveData("OAUTH_CREDENTIALS", credentials);
            SynapseSharedPrefHelper.saveData("LoginType", LoginType.OAUTH.name());
            SynapseSharedPrefHelper.saveData("KEY_LAST_OAUTH_LOGIN", lastLogin);
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Merges a refreshed access token into the stored one. Access token, expiry and scope are
     * replaced, while the refresh token and KEY_LAST_OAUTH_LOGIN stay unchanged. Refreshing access
     * therefore never extends the 45-day window. With nothing stored it does nothing.
     */
    private void updateOAuthCredentials(Token response) {
        try {
            Logger.i("Authentication", "Updating encrypted oauth login data");

            String tokenCredString = SynapseSharedPrefHelper.getStringData("OAUTH_CREDENTIALS");
            if (!TextUtils.isEmpty(tokenCredString)) {
                Token token = new Token(Encryptor.Decrypt(tokenCredString));
                token.accessToken = response.accessToken;
                token.expiry = response.expiry;
                token.scope = response.scope;

                String cred = Encryptor.Encrypt(token.getJsonString());
                SynapseSharedPrefHelper.saveData("OAUTH_CREDENTIALS", cred);
            }
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to save credentials", e);
        }
    }

    /**
     * Clears the OAuth entries, including the LoginType key written by the OAuth savers.
     */
    void clearOAuthCredentials() {
        try {
            Logger.i("Authentication", "Clearing encrypted oauth login data");

            SynapseSharedPrefHelper.deleteData("OAUTH_CREDENTIALS");
            SynapseSharedPrefHelper.deleteData("LoginType");
            SynapseSharedPrefHelper.deleteData("KEY_LAST_OAUTH_LOGIN");
        } catch (Exception e) {
            Logger.e("Authentication", "Failed to Clearing OAuth credentials", e);
        }
    }

    /**
     * Returns the stored OAuth token only while its refresh token is within its window. Missing,
     * unparsable or undecryptable data yields null. An expired token also clears every stored
     * credential set, so calling this can log the user out.
     */
    protected Token getToken() {
        try {
            String tokenEncryptCredential = SynapseSharedPrefHelper.getStringData("OAUTH_CREDENTIALS");
            if (!TextUtils.isEmpty(tokenEncryptCredential)) {
                try {
                    Token t = new Token(Encryptor.Decrypt(tokenEncryptCredential));
                    if (isValidRefreshToken(t)) {
                        return t;
                    } else {
                        // expired refresh token: drop all stored credentials
                        clearOAuthCredentials();
                        clearSSOCredentials();
                        ClearSavedCredentials();
                    }
                } catch (JSONException jsonException) {
                    Log.e("exceptionCaught" , "exception:"+jsonException.getMessage());

                }
            }

        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            Log.e("exceptionCaught" , "exception:"+e.getMessage());
        }
        return null;
    }

    /**
     * Returns the stored user id, or "0" when none is stored or reading fails.
     */
    public String cachedRazerId() {
        try {
            String razerId = SynapseSharedPrefHelper.getStringData("UUID");
            if (!TextUtils.isEmpty(razerId)) {
              return razerId;
            }
        } catch (Exception e) {
            // fall back to the default id
        }
        return "0";
    }

    /**
     * Rebuilds the current user from the decrypted session body and attaches the stored OAuth
     * token. getToken may be null and may clear storage, but the user is still built from the
     * string already read.
     */
    private IRazerUser getSSOCredentials() {

        try {

            String credentialString = SynapseSharedPrefHelper.getStringData("KEY_SSO_CREDENTIALS");

            if (!TextUtils.isEmpty(credentialString)) {
                LoginResponse response = new LoginResponse();
                response.Parse(Encryptor.Decrypt(credentialString));

                return new RazerUser(response, "", getToken());
            }
        } catch (UnsupportedEncodingException | GeneralSecurityException e) {
            Log.e("exceptionCaught" , "exception:"+e.getMessage());
        }
        return null;
    }

    /**
     * Returns the stored string as is, without decrypting it; it is the form the restore overload
     * of Login expects back.
     */
    public String getRawSSOCredentials() {
        return SynapseSharedPrefHelper.getStringData("KEY_SSO_CREDENTIALS");
    }

    /**
     * Returns the stored OAuth string as is, without decrypting it, for use with the restore
     * overload or RetrieveLegacyAccount.
     */
    public String getRawOAuthCredentials() {
        return SynapseSharedPrefHelper.getStringData("OAUTH_CREDENTIALS");
    }

    /**
     * Uses the stored KEY_LAST_OAUTH_LOGIN as the start of the window.
     */
    public boolean isValidRefreshToken(Token token) {
        long lastOAuthLogin = SynapseSharedPrefHelper.getLongData("KEY_LAST_OAUTH_LOGIN");
        return isValidRefreshToken(token, lastOAuthLogin);
    }

    /**
     * A token needs a non-empty refresh token and a non-zero start time, and is valid while now -
     * (start + 1000) is less than 45 days. Example: 44 days after the start gives 44 days - 1 s,
     * which is valid. Exactly 45 days + 1 s after gives 45 days, which is not less than the limit,
     * so the token is invalid.
     */
    public boolean isValidRefreshToken(Token token, long lastOAuthLogin) {
        if (token != null) {
            if (TextUtils.isEmpty(token.refreshToken)) {
                return false;
            }
            if (lastOAuthLogin == 0) {
                return false;
            } else {
                return (System.currentTimeMillis() - (lastOAuthLogin + offset) < (dayInMills * 45));
            }
        }
        return false;
    }

    /**
     * Expiry is compared to System.currentTimeMillis, so it must hold an absolute epoch time in
     * milliseconds; a null token counts as invalid.
     */
    private boolean isValidAccessToken(Token token) {
        if (token != null) {
            return (token.expiry > System.currentTimeMillis());
        }
        return false;
    }

    /**
     * A session is valid when the stored user has a non-empty id and token and KEY_LAST_LOGIN is
     * non-zero and younger than one day plus one second. Example: a login 23 hours ago is valid,
     * and one 25 hours ago is not.
     */
    private boolean isValidSessionToken() {
        IRazerUser securityUser = getSSOCredentials();
        if (securityUser != null) {
            if (TextUtils.isEmpty(securityUser.GetId()))
                return false;
            if (TextUtils.isEmpty(securityUser.GetToken()))
                return false;
        } else {
            return false;
        }
        long lastSSOLogin = SynapseSharedPrefHelper.getLongData("KEY_LAST_LOGIN");
        if (lastSSOLogin == 0) {
            return false;
        } else {
            return (System.currentTimeMillis() - (lastSSOLogin + offset) < (dayInMills));
        }
    }

    /**
     * Without an OAuth client id only the session is checked. With one, a valid refresh token is
     * required first; checking it through getToken may clear all stored credentials when the token
     * has expired.
     */
    private boolean isLoggedin() {
        if (TextUtils.isEmpty(SynapseSDK.GetInstance().GetOAuthClientId())) {
            return isValidSessionToken();
        } else if (!isValidRefreshToken(getToken())) {
            return false;
        } else {
            return isValidSessionToken();
        }
    }

}
