/*
 * Keeps one process-wide holder of the application context and lazily builds the authentication
 * model. The model is rebuilt whenever the test-server flag in configuration no longer matches the
 * cached model's flag. Each call to getAuthenticationModel also makes sure certificate
 * authentication has been initialized for the same server choice.
 */
package com.tallavik.android.auth.model;

import android.content.Context;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;

public class ModelCache {
    private static ModelCache instance;

    /**
     * The instance is checked before and after taking the class lock, so only the first caller
     * constructs it; the context passed on later calls is ignored.
     */
    public static ModelCache getInstance(Context context) {
        if (null == instance) {
            synchronized (ModelCache.class) {
                if (null == instance) {
                    instance = new ModelCache(context);
                }
            }
        }

        return instance;
    }

    private Context applicationContext;
    private SynapseAuthenticationModel authenticationModel;
    private static long sLastToastTime;

    /**
     * Only the application context is kept, so the cached object does not hold on to whatever
     * context the first caller passed.
     */
    private ModelCache(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The flag is re-read on every call. For example, if a staging model is cached and the flag is
     * now false, a new non-staging model replaces it.
     */
    public synchronized SynapseAuthenticationModel getAuthenticationModel() {
        boolean isStaging = ConfigurationHelper.getInstance(applicationContext).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER");

        if (null == authenticationModel) {
            authenticationModel = new SynapseAuthenticationModel(applicationContext, isStaging);
        } else if (isStaging != authenticationModel.isStaging()) {
            authenticationModel = new SynapseAuthenticationModel(applicationContext, isStaging);
        }

        // getInstance is used as a probe: any exception it throws leads to initialization with 0
        // and the current flag.
        try {
            // check cert auth
            CertAuthenticationModel.getInstance();
        } catch (Exception e) {
            // if cert auth not yet init, do it
            CertAuthenticationModel.initialize(applicationContext, 0, isStaging);
        }

        return authenticationModel;
    }
}
