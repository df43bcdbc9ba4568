/*
 * Reads the app's Synapse settings from manifest meta-data into static fields, checks them, and
 * builds a SynapseSDK aimed at either the test or the production hosts. createSdk fills the public
 * static fields, throws RuntimeException for an absent required value, initializes
 * CertAuthentication, then passes the chosen endpoints, a getUserAgent string and the comma-split
 * scopes to SynapseSDK.createInstance. The static fields are global state overwritten on each
 * call, and the other endpoint pairs are public constants not read here.
 */
package com.tallavik.android.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tallavik.android.core.cert.CertAuthentication;

public class SynapseAuthenticationConfig {

    /**
     * Filled by createSdk from manifest meta-data; until it runs they hold Java defaults (0 and
     * null), and each later call overwrites them.
     */
    public static int APP_SERVICE_CODE;
    public static String APP_CLIENT_ID;
    public static String APP_CLIENT_NAME;
    public static String APP_SCOPE;

    /**
     * ENDPOINT_PUB_SUB_TEMPORARY is built from this once, at class initialization, so reassigning
     * PUBSUB_DOMAIN afterwards does not change the WebSocket URL.
     */
    static String PUBSUB_DOMAIN = "events.vendor.example";
    public static String ENDPOINT_PUB_SUB_TEMPORARY = "wss://" + PUBSUB_DOMAIN + "/ws";

    /**
     * Hosts come in production/test pairs; createSdk picks the Synapse, OAuth and cert ones by
     * isTestEnvironment.
     */
    public static final String SYNAPSE_PROD_ENDPOINT = "https://accounts.vendor.example";
    public static final String SYNAPSE_TEST_ENDPOINT = "https://accounts-qa.vendor.example";
    public final static String OAUTH_PROD_ENDPOINT = "https://login.vendor.example";
    public final static String OAUTH_TEST_ENDPOINT = "https://login-qa.vendor.example";

    public static final String CERT_AUTH_PROD_ENPOINT = "https://sign.vendor.example";
    public static final String CERT_AUTH_TEST_ENDPOINT = "https://sign-qa.vendor.example";

    public static final String TOS_ENDPOINT_STAGING = "https://terms-qa.vendor.example";
    public static final String TOS_ENDPOINT_PROD = "https://terms.vendor.example";

    public static final String EMAIL_PREF_ENDPOINT_STAGING = "https://mailprefs-qa.vendor.example";
    public static final String EMAIL_PREF_ENDPOINT_PROD = "https://mailprefs.vendor.example";

    public static final String RAZER_ID_UTILS_STAGING = "https://tools-qa.vendor.example";
    public static final String RAZER_ID_UTILS_PROD = "https://tools.vendor.example";

    public static final String PUBSUB_STAGING = "https://events-api-qa.vendor.example";
    public static final String PUBSUB_PROD = "https://events-api.vendor.example";
    public static final String RAZER_ID_CHECK_STAGING = "https://accounts-qa.vendor.example";
    public static final String RAZER_ID_CHECK_PROD = "https://accounts.vendor.example";

    /**
     * Builds the user agent handed to SynapseSDK, shaped as '<token>/core (Linux; Android
     * <release>; <model> Build/<build id>) <token>/core (pkg:<package name>)', with the same
     * product token written twice.
     */
    public static String getUserAgent(Context context)
    {
        StringBuffer sb = new StringBuffer();

        sb.append("RazerAndroidMK").append("/").append("core").append(" ");
        sb.append("(").append("Linux;").append(" ").append("Android").append(" ").append(SystemInfo.GetOsVersion()).append(";").append(" ").append(SystemInfo.GetModel()).append(" ").append("Build/").append(Build.ID).append(")").append(" ");
        sb.append("RazerAndroidMK").append("/").append("core").append(" ");
        sb.append("(").append("pkg:").append(context.getPackageName()).append(")");

        return sb.toString();
    }

    public static SynapseSDK createSdk(Context context, boolean isTestEnvironment){

            Context appCtx = (Application)context.getApplicationContext();
            String projectName = null;
            try {
                PackageManager pm = appCtx.getPackageManager();
                String packageName = context.getPackageName();
                // metaData is null when the manifest declares no meta-data, so the getInt below
                // throws NullPointerException, which is caught further down.
                Bundle aBundle = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                // getInt yields -1 when the key is absent or its value is not stored as an
                // integer, and the check below rejects -1.
                APP_SERVICE_CODE = aBundle.getInt("synapse_service_code", -1);
                projectName = aBundle.getString("synapse_project_name", null);
                APP_CLIENT_ID = aBundle.getString("synapse_app_id", null);
                APP_SCOPE = aBundle.getString("synapse_scopes", null);
                // Reads the same key as projectName, so both hold the same value.
                APP_CLIENT_NAME = aBundle.getString("synapse_project_name", null);
            } catch (PackageManager.NameNotFoundException e) {
                // Missing metadata is reported by the checks below
            }
            catch (NullPointerException e) {
                // Missing metadata is reported by the checks below
            }


            if (SynapseAuthenticationConfig.APP_SERVICE_CODE == -1 )
                throw new RuntimeException("Manifest missing Synapse Service Code.");

            if ( projectName == null )
                throw new RuntimeException("Manifest missing Synapse Project Name.");

            if (APP_CLIENT_ID == null )
                throw new RuntimeException("Manifest missing Synapse App Id.");

            if( APP_SCOPE == null)
                throw new RuntimeException("Manifest missing Synapse Scopes.");

            // Split on commas without trimming: 'a,b' gives ['a','b'], while 'a, b' gives ['a','
            // b'].
            String[] scopes = new String[0];
            if( APP_SCOPE != null)
                scopes = APP_SCOPE.split(",");

            String endpoint = isTestEnvironment ? SYNAPSE_TEST_ENDPOINT : SYNAPSE_PROD_ENDPOINT;
            String oauthEndpoint = isTestEnvironment ? OAUTH_TEST_ENDPOINT : OAUTH_PROD_ENDPOINT;

            // Receives both cert hosts plus the flag, and the service code as decimal text, e.g.
            // 42 becomes "42".
            CertAuthentication.initialize(isTestEnvironment,CERT_AUTH_PROD_ENPOINT,CERT_AUTH_TEST_ENDPOINT, String.valueOf(APP_SERVICE_CODE));
            Log.d("Synapse", "Using cert endpoint: " + (isTestEnvironment ? CERT_AUTH_TEST_ENDPOINT : CERT_AUTH_PROD_ENPOINT));
            Log.d("Synapse", "Using emily endpoint: " + endpoint);
            // The new Throwable attaches the current stack trace to this debug entry.
            Log.d("Synapse", "Using oauth endpoint: " + oauthEndpoint, new Throwable());

            String useragent = getUserAgent(context);
            SynapseSDK sdkInstance = SynapseSDK.createInstance(context, APP_SERVICE_CODE, projectName, endpoint, oauthEndpoint,
                    useragent, APP_CLIENT_ID, scopes, AuthenticatorType.NONE,
                    7);

            // Logging is switched on for every instance, test or production.
            sdkInstance.enableLog(true);
            return sdkInstance;
    }

}
