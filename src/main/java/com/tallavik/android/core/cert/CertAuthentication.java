/*
 * Builds JSON certificate requests and sends them to the "/cert" endpoint of a signing service
 * through ApiRequestHelper. initialize must run first: it may replace the two static base URLs,
 * creates the one shared instance that picks its URL from the staging flag, and stores a service
 * code, and getInstance throws until then. updateCert sends a PUT with a JWT credential. login,
 * and its wrappers tokenLogin and anonLogin, send a POST carrying a CSR and a credential whose
 * auth_type depends on which inputs are non-empty. Both request builders add an optional
 * endorsements array, and login turns some unauthorized error messages into more specific
 * exceptions.
 */
package com.tallavik.android.core.cert;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertAuthentication
{
    /**
     * Public and mutable; initialize overwrites these only for non-null arguments, and they are
     * read only in the constructor, so a later change does not affect an instance that already
     * exists.
     */
    public static String URL_PRODUCTION = "https://csr-sign.razerapi.com";
    public static String URL_STAGING = "https://csr-sign.razerapi.com";

    /**
     * Base URL fixed at construction; both request methods append "/cert" to it.
     */
    private String url;
    private boolean isStaging = false;
    private String mserviceCode = "";

    /**
     * Package-private, so instances normally come from initialize; the URL choice is made once
     * here.
     */
    CertAuthentication(boolean isStaging) {
        this.isStaging = isStaging;

        if (isStaging)
            url = URL_STAGING;
        else
            url = URL_PRODUCTION;

    }
    /**
     * Shared instance, replaced by each call to initialize.
     */
    private static CertAuthentication instance;
    public static CertAuthentication getInstance()
    {
        if(instance == null)
            throw new RuntimeException("Please call initialize");
        return instance;
    }

    /**
     * The static URLs must be assigned before the constructor runs, because the constructor copies
     * one of them into the instance.
     */
    public static void initialize(boolean isStaging,String urlProduction, String urlStaging, String serviceCode){
       if (urlProduction!= null)
        {
            URL_PRODUCTION = urlProduction;
        }

        if (urlStaging!= null)
        {
            URL_STAGING = urlStaging;
        }

        instance = new CertAuthentication(isStaging);

        // Codes shorter than four characters get exactly one leading zero: "123" becomes "0123",
        // but "12" becomes "012".
        if(serviceCode.length() < 4)
            instance.mserviceCode =   "0" + serviceCode;
        else
            instance.mserviceCode = serviceCode;

 }


    /**
     * Update the certificate using a jwt
     * @param jwt
     * @param exp
     * @param getAccountStatus
     * @param getRazerId
     * @param getPhoneNo
     * @param endorsements
     * @return {@link String}
     * @throws UsageException
     * @throws WSException
     * @throws UnauthorizedException
     * @throws IOException
     */

    public String updateCert(String jwt, long exp, boolean getAccountStatus, boolean getRazerId, boolean getPhoneNo, String[] endorsements) throws UsageException, WSException, UnauthorizedException, IOException
    {


        // Only null is rejected; an empty jwt is still sent.
        if (jwt == null )
        {
            throw new UsageException("jwt == null");
        }

        // The request body has two parts: "credential" identifies the caller and "payload"
        // describes the certificate wanted.
        JSONObject jsonObject = new JSONObject();
        JSONObject credential = new JSONObject();
        JSONObject payload = new JSONObject();
        try
        {
            credential.put("auth_type", "jwt");
            credential.put("service_code",mserviceCode);
            credential.put("token", jwt);

            payload.put("exp",exp);
            payload.put("digest","SHA-256");
            jsonObject.put("credential",credential);
            jsonObject.put("payload",payload);

            // Flags keep this order: account_status, razerid, phoneno, then the caller's
            // endorsements in array order, with no duplicate removal; for example, getRazerId with
            // endorsements {"x"} gives ["razerid","x"].
            JSONArray flags = new JSONArray();
            if (getAccountStatus)
            {
                flags.put("account_status");
            }
            if (getRazerId)
            {
                flags.put("razerid");
            }
            if (getPhoneNo)
            {
                flags.put("phoneno");
            }
            if (endorsements != null && endorsements.length > 0)
            {
                for (String s: endorsements)
                {
                    flags.put(s);
                }
            }
            // The "endorsements" key is left out entirely when no flag applies.
            if (flags.length() > 0)
                payload.put("endorsements", flags);

        }
        catch (JSONException e)
        {
            // On a JSONException the error is only logged, and the request is still sent with
            // whatever fields were added before the failure.
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        // rawPut is given 200 as the expected status, and its string result is returned unchanged.
        return ApiRequestHelper.rawPut(url + "/cert",200,jsonObject);
    }


    /**
     * Passes empty username and password and null read and consent tokens, so auth_type becomes
     * "cop" when uuid is non-empty and "token" otherwise, or "guest" if sdkToken is empty too.
     */
    public String tokenLogin(String sdkToken, String uuid, String csr, long exp, boolean getAccountStatus, boolean getRazerId, boolean getPhoneNo, String[] endorsements) throws WSException, UsageException, UnauthorizedException, IOException, Requires2FaException, RequiresTOSException, TFAFailed {
        return login("", "", sdkToken, uuid, csr, exp, getAccountStatus, getRazerId, getPhoneNo, endorsements, null, null);
    }
    /**
     * Log the user into the server and generate a new cert
     * @param username
     * @param password
     * @param csr
     * @param exp
     * @param getAccountStatus
     * @param getRazerId
     * @param getPhoneNo
     * @param endorsements
     * @param readToken
     * @return {@link String}
     * @throws WSException
     * @throws UsageException
     * @throws UnauthorizedException
     * @throws IOException
     */
    public String login(String username, String password, String sdkToken, String uuid, String csr, long exp, boolean getAccountStatus, boolean getRazerId, boolean getPhoneNo, String[] endorsements, String readToken, String consentToken) throws WSException, UsageException, UnauthorizedException, IOException, Requires2FaException, RequiresTOSException, TFAFailed {
        // Only csr is required; every credential field is optional and is added only when
        // non-empty.
        if (csr == null) {
            throw new UsageException("csr == null || (email == null && token == null)");
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject credential = new JSONObject();
        JSONObject payload = new JSONObject();
        try
        {

            // JSONObject.put replaces existing keys, so a later step can overwrite this auth_type:
            // with both username and sdkToken set, the final value is "token" or "cop", not
            // "email".
            if (!TextUtils.isEmpty(username)) {
                credential.put("auth_type", "email");
            }

            if (!TextUtils.isEmpty(readToken)) {
                credential.put("read_token", readToken);
            }

            if (!TextUtils.isEmpty(consentToken)) {
                credential.put("consent_token", consentToken);
            }

            if (!TextUtils.isEmpty(sdkToken)) {
                if (!TextUtils.isEmpty(uuid)) {
                    credential.put("auth_type", "cop");
                    credential.put("uuid", uuid);
                } else {
                    credential.put("auth_type", "token");
                }
            }

            // With neither a username nor an SDK token, the request falls back to a guest
            // credential.
            if (TextUtils.isEmpty(sdkToken) && TextUtils.isEmpty(username)) {
                credential.put("auth_type", "guest");
            }

            if (!TextUtils.isEmpty(username)) {
                credential.put("email", username);
            }

            if (!TextUtils.isEmpty(sdkToken)) {
                credential.put("token", sdkToken);
            }

            if (!TextUtils.isEmpty(password)) {
                credential.put("password", password);
            }

            // service_code is always included, even when it was never set by initialize.
            credential.put("service_code",mserviceCode);
            jsonObject.put("credential",credential);

            payload.put("csr",csr);
            payload.put("exp",exp);
            payload.put("digest","SHA-256");
            JSONArray flags = new JSONArray();
            if (getAccountStatus)
            {
                flags.put("account_status");
            }
            if (getRazerId)
            {
                flags.put("razerid");
            }

            if (getPhoneNo)
            {
                flags.put("phoneno");
            }

            if (endorsements != null && endorsements.length > 0)
            {
                for (String s: endorsements)
                {
                    flags.put(s);
                }
            }
            if(flags.length() > 0)
                payload.put("endorsements",flags);

            jsonObject.put("payload",payload);

        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }

        try {
            return ApiRequestHelper.rawPost(url + "/cert", 200, jsonObject,null);
        } catch (UnauthorizedException ua) {
            // Messages are matched case-insensitively, and a null message means no match, so the
            // original exception is rethrown.
            String uaMsg = ua.getMessage();
            if (uaMsg == null) throw ua;

            String lowerMsg = uaMsg.toLowerCase();
            // This check runs first, so a message containing both this phrase and "tfa" produces
            // TFAFailed rather than Requires2FaException.
            if (lowerMsg.contains("maximum allowed sms already sent")) {
                throw new TFAFailed();
            }

            // For example, "TFA code required" lowercases to contain "tfa" and becomes
            // Requires2FaException carrying the username.
            if (lowerMsg.contains("tfa") ||  lowerMsg.contains("auth-opts")) {
                throw new Requires2FaException(ua.getMessage(), username);
            }
            if (lowerMsg.contains("consent required")){
                throw new RequiresTOSException(uaMsg);
            }

            // Unauthorized errors with any other message reach the caller unchanged.
            throw ua;
        }
    }

    /**
     * Log user anonymously into server and generate a anonymous cert
     * @param csr
     * @param exp
     * @return {@link String}
     * @throws IOException
     * @throws UsageException
     * @throws UnauthorizedException
     * @throws WSException
     */
    public String anonLogin(String csr, long exp) throws IOException, UsageException, UnauthorizedException, WSException
    {
        // All credential inputs are empty, so login sends auth_type "guest" and requests only the
        // razerid endorsement; the three login-specific exceptions are logged here, and the method
        // returns null in those cases.
        try
        {
            return login("", "", "", null, csr, exp, false, true, false, null, null, null);
        } catch (Requires2FaException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (RequiresTOSException e)
        {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        } catch (TFAFailed tfaFailed)
        {
            tfaFailed.printStackTrace();
        }
        return null;
    }


}
