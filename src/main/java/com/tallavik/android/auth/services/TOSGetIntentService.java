package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.model.TosModel;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Fetches terms-of-service data on the IntentService worker thread and publishes it in the static
 * lastResult field. It then broadcasts KEY_FILTER_COMPLETED. Each request gets a fresh random
 * token, and the optional scope comes from the intent built by create.
 */
public class TOSGetIntentService extends IntentService {

    private static String randomToken;
    private static Random random = new Random();

    public final static String KEY_FILTER_COMPLETED = "com.tallavik.cux.services.TOSGetIntentService.KEY_FILTER_COMPLETED";

    public volatile static boolean isRunning = false;
    /**
     * Null after a failed fetch, because it is cleared before each request.
     */
    public volatile static JSONObject lastResult;

    public TOSGetIntentService() {
        super("TOSGetIntentService");
    }

    /**
     * An empty or null scope is left off the intent, so onHandleIntent passes null to the model.
     */
    public static Intent create(Context context, String scope) {
        Intent intent = new Intent(context, TOSGetIntentService.class);
        if (!TextUtils.isEmpty(scope))
            intent.putExtra("scope", scope);
        return intent;
    }

    public static JSONObject getLastResult() {
        return lastResult;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        isRunning = true;
        //get the tos
        randomToken = UUID.randomUUID().toString();
        // Strips the hyphens, turning the 36-character UUID into 32 hex characters.
        randomToken = randomToken.replaceAll("-", "");
        String scope = null;
        if (intent.hasExtra("scope")) {
            scope = intent.getStringExtra("scope");
        }
        try {
            // Cleared first so a failed call leaves null rather than the previous result.
            lastResult = null;
            lastResult = TosModel.getTOS(this, randomToken, scope);
        } catch (Exception e) {
            Log.e("TOSGetIntentService", Log.getStackTraceString(e));
        }
        // The broadcast goes out before isRunning is cleared, so a listener checking isRunning on
        // receipt may still see true.
        sendBroadcast(new Intent(KEY_FILTER_COMPLETED));
        isRunning = false;

    }
}
