/*
 * Holds fixed staging and production endpoints and builds the SDK instance from the app manifest's
 * meta-data. createSdk reads the service code, project name, app id and scopes into static fields
 * and throws if any of them is missing. It then picks staging or production endpoints from the
 * flag passed in, lets a configured local server replace them, and initializes certificate
 * authentication. Finally it creates the SDK with a user agent built by getUserAgent. The static
 * APP_ fields stay set after the call, and TosModel reads the service code from them.
 */
package com.tallavik.android.auth.model;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.AuthenticatorType;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UtilsRequest;
import com.tallavik.android.core.cert.CertAuthentication;

public class SynapseAuthenticationConfig {
    public static final String RAZER_ID_CHECK_STAGING = "https://ec-staging.zone.example";
    public static final String RAZER_ID_CHECK_PROD = "https://ec.id.example";
    public static final String RAZER_ID_UTILS_STAGING = "https://utils-staging.api.example";
    public static final String RAZER_ID_UTILS_PROD = "https://utils.api.example";
    public static final String TOS_ENDPOINT_STAGING = "https://tos-staging.api.example";
    public static final String TOS_ENDPOINT_PROD = "https://tos.api.example";

    public static final String SYNAPSE_TEST_ENDPOINT = "https://ec-staging.zone.example";
    public static final String SYNAPSE_PROD_ENDPOINT = "https://ec.id.example";
    public static final String OAUTH_TEST_ENDPOINT = "https://oauth2-staging.sync.example";
    public static final String OAUTH_PROD_ENDPOINT = "https://oauth2.id.example";
    public static final String PUBSUB_STAGING = "https://pubsub-api-staging.sync.example";
    public static final String PUBSUB_PROD = "https://pubsub-api.sync.example";
    public static final String ENDPOINT_PUB_SUB_TEMPORARY = "wss://pubsub.sync.example/ws";

    // CertAuth Signing Endpoint
    public static final String CERT_AUTH_TEST_ENDPOINT = "https://csr-sign-staging.api.example";
    public static final String CERT_AUTH_PROD_ENPOINT = "https://csr-sign.api.example";

    // Email Preference
    public static final String EMAIL_PREF_ENDPOINT_STAGING = "https://emailpreference-staging.api.example";
    public static final String EMAIL_PREF_ENDPOINT_PROD = "https://emailpreference.api.example";

    /**
     * These are set by createSdk and hold 0 or null until it runs. If reading the meta-data
     * throws, the service code keeps its earlier value, but the null project name still stops the
     * method.
     */
    public static int APP_SERVICE_CODE;
    public static String APP_CLIENT_ID;
    public static String APP_SCOPE;
    public static String APP_CLIENT_NAME;

    public static final String KEY_PROJECT_NAME = "synapse_project_name";
    public static final String KEY_APP_ID = "synapse_app_id";
    public static final String KEY_SCOPES = "synapse_scopes";
    public static final String KEY_SERVICE_CODE = "synapse_service_code";

    /**
     * Builds two product tokens, one with device details and one with the package name. For
     * example, Android 14 on model X1 with build AB1 and package a.b gives
     * "ExampleAndroidSdk/5.0.35 (Linux; Android 14; X1 Build/AB1) ExampleAndroidSdk/5.0.35
     * (pkg:a.b)".
     */
    public static String getUserAgent(Context context) {
        String appName = "ExampleAndroidSdk";
        String appNameVersion = appName + "/" + "5.0.35";
        String model = android.os.Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String build = Build.ID;
        String pkgName = context.getPackageName();

        /* format:
         * <Application-name>/<version> (Linux; Android <OS-version>; <Optional info> Build/<optional job number>)
         * <extension-name>/<extension-version>
         */
        final StringBuffer sb = new StringBuffer();
        sb.append(appNameVersion).append(" ").append("(Linux; Android").append(" ").append(release).append(";").append(" ").append(model).append(" ").append("Build/").append(build).append(")");
        sb.append(" ");
        sb.append(appName).append("/").append("5.0.35").append(" ").append("(").append("pkg:").append(pkgName).append(")");
        return sb.toString();
    }

    public static SynapseSDK createSdk(Context context, boolean isUseTestServer) {
        Application applicationContext = (Application)context.getApplicationContext();

        String synapse_project_name = null;
        // A missing package, or a null meta-data bundle that causes a NullPointerException, is
        // logged rather than thrown. The checks below then report which value is absent.
        try {
            ApplicationInfo appInfo = applicationContext.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;

            APP_SERVICE_CODE = bundle.getInt(KEY_SERVICE_CODE, -1);
            synapse_project_name = bundle.getString(KEY_PROJECT_NAME, null);
            APP_CLIENT_ID = bundle.getString(KEY_APP_ID, null);
            APP_SCOPE = bundle.getString(KEY_SCOPES, null);
            APP_CLIENT_NAME = bundle.getString(KEY_PROJECT_NAME, null);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ModelCache", Log.getStackTraceString(e));
        } catch (NullPointerException e) {
            Log.e("ModelCache", Log.getStackTraceString(e));
        }

        // -1 is the default passed to getInt, so it means the key is absent.
        if (APP_SERVICE_CODE == -1) {
            throw new CustomRuntimeException("Manifest missing Synapse Service Code.");
        }

        if (null == synapse_project_name) {
            throw new CustomRuntimeException("Manifest missing Synapse Project Name.");
        }

        if (null == APP_CLIENT_ID) {
            throw new CustomRuntimeException("Manifest missing Synapse App Id.");
        }

        // Scopes must be present but may be empty, which gives an empty array. Otherwise they are
        // split on commas without trimming, so "a, b" gives "a" and " b".
        if (APP_SCOPE == null) {
            throw new CustomRuntimeException("Manifest missing Synapse Scopes.");
        }

        String[] scopeArray = new String[0];
        if (!TextUtils.isEmpty(APP_SCOPE)) {
            scopeArray = APP_SCOPE.split(",");
        }

        // Only the flag argument selects these endpoints; the configuration's test-server flag is
        // not read here.
        String ec_endpoint = isUseTestServer ? SynapseAuthenticationConfig.SYNAPSE_TEST_ENDPOINT : SynapseAuthenticationConfig.SYNAPSE_PROD_ENDPOINT;
        String oauth_endpoint = isUseTestServer ? SynapseAuthenticationConfig.OAUTH_TEST_ENDPOINT : SynapseAuthenticationConfig.OAUTH_PROD_ENDPOINT;

        String cert_prod_endpoint = SynapseAuthenticationConfig.CERT_AUTH_PROD_ENPOINT;
        String cert_test_endpoint = SynapseAuthenticationConfig.CERT_AUTH_TEST_ENDPOINT;
        // a server of this machine that stands in for these hosts, when the configuration names one
        String localServer = ConfigurationHelper.getInstance(context).getString("KEY_STRING_LOCAL_SERVER");
        if (!TextUtils.isEmpty(localServer)) {
            ec_endpoint = localServer + "/ec";
            oauth_endpoint = localServer + "/oauth2";
            cert_prod_endpoint = cert_test_endpoint = localServer + "/csr-sign";
            UtilsRequest.URL = localServer + "/utils";
        }

        // CertAuth Signing Endpoint
        CertAuthentication.initialize(isUseTestServer, cert_prod_endpoint, cert_test_endpoint, String.valueOf(SynapseAuthenticationConfig.APP_SERVICE_CODE));
        Log.d("Synapse", "Using cert endpoint: " + (isUseTestServer ? cert_test_endpoint : cert_prod_endpoint));
        Log.d("Synapse", "Using emily endpoint: " + ec_endpoint);
        // Passing a new Throwable makes this log line include the call stack of whoever created
        // the SDK.
        Log.d("Synapse", "Using oauth endpoint: " + oauth_endpoint, new Throwable());

        String userAgent = getUserAgent(context);

        SynapseSDK sdk = SynapseSDK.createInstance(context,
                SynapseAuthenticationConfig.APP_SERVICE_CODE,
                synapse_project_name,
                ec_endpoint,
                oauth_endpoint,
                userAgent,
                SynapseAuthenticationConfig.APP_CLIENT_ID,
                scopeArray,
                AuthenticatorType.NONE,
                7);

        // Logging is switched on for every SDK built here, whichever server is used.
        sdk.enableLog(true);

        return sdk;
    }
}
