/*
 * Fetches remote settings through the cached authentication model and holds them in a map built in
 * layers. Static defaults go in first, then the server's values, then static overrides. A fetch
 * either blocks on a background thread or runs on AsyncTask's thread pool and hands its Result to
 * a listener. The default and override maps are static, so they are shared by every instance and
 * every Result.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RazerRemoteConfiguration {

    public static class Result {
        private HashMap<String, Object> resultMap = new HashMap<String, Object>();
        public Exception mException;

        /**
         * Layering order decides precedence: a server value replaces a default, and an override
         * replaces both.
         */
        Result(String json) {
            //setting the default values fist of all:
            if (!defaultMap.isEmpty()) {
                for (String key : defaultMap.keySet()) {
                    resultMap.put(key, defaultMap.get(key));
                }
            }

            // Returning here skips the override step, so with no response a Result holds only the
            // defaults.
            if (json == null) {
                // no response; return the defaults.
                return;
            }

            // A parse failure is logged rather than thrown. The defaults remain, and the overrides
            // below are still applied.
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<?> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object o = jsonObject.get(key);
                    // A JSON null arrives as JSONObject.NULL, which is not a String, so it is
                    // stored as that object.
                    if (o != null) {
                        if (o instanceof String) {
                            // The strings enabled and disabled become true and false in any letter
                            // case. Any other string is stored lowercased, so "Dark" is stored as
                            // "dark".
                            String value = ((String) o).toLowerCase();
                            if (value.equals("enabled")) {
                                resultMap.put(key, true);
                            } else if (value.equals("disabled")) {
                                resultMap.put(key, false);
                            } else {
                                resultMap.put(key, value);
                            }
                        } else {
                            resultMap.put(key, o);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("RazerRemoteConfiguration", Log.getStackTraceString(e));
            }

            if (!overridingMap.isEmpty()) {
                for (String key : overridingMap.keySet()) {
                    resultMap.put(key, overridingMap.get(key));
                }
            }
        }

        public HashMap getResultMap() {
            return resultMap;
        }
    }

    /**
     * These entries last for the life of the process and apply to every Result built after they
     * are set.
     */
    private static final HashMap<String, Object> defaultMap = new HashMap<String, Object>();
    private static final HashMap<String, Object> overridingMap = new HashMap<String, Object>();

    public static final String KEY_SSI = "ssi";
    public static final String KEY_TFA = "tfa";
    public static final String KEY_DARK_THEME = "dark_theme";

    private Context mContext;

    public RazerRemoteConfiguration(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A null key or null value is ignored, so an override cannot be removed through this method.
     */
    public static void overrideSettings(String key, Object value) {
        if (null == value || null == key) {
            return;
        }

        overridingMap.put(key, value);
        if (KEY_SSI.equals(key)) {

        } else if (KEY_TFA.equals(key)) {

        } else if (KEY_DARK_THEME.equals(key)) {

        }
    }

    /**
     * Only a null value is ignored; a null key is stored, since HashMap accepts it.
     */
    public static void setDefaultValue(String key, Object value) {
        if (value == null) {
            return;
        }
        defaultMap.put(key, value);
        if (KEY_SSI.equals(key)) {

        } else if (KEY_TFA.equals(key)) {

        } else if (KEY_DARK_THEME.equals(key)) {

        }
    }

    /**
     * Throws when called on the main thread. Otherwise it runs the fetch on the calling thread and
     * returns its Result.
     */
    public Result synchronizedFetch() {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            throw new CustomRuntimeException("Dont call this on the main thread. come on..... use the other method");
        }

        return startRequest();
    }

    /**
     * The fetch runs on the shared thread-pool executor. onPostExecute calls the listener, if it
     * is not null, on the main thread.
     */
    public void asyncFetch(final OnResultListener listener) {
        new AsyncTask<String, String, Result>() {
            @Override
            protected Result doInBackground(String... strings) {
                return startRequest();
            }

            @Override
            protected void onPostExecute(Result aString) {
                super.onPostExecute(aString);
                if (null != listener) {
                    listener.onResult(aString);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Going through ModelCache means the model matches the current test-server flag, and
     * certificate authentication is initialized first if it was not already.
     */
    private Result startRequest() {
        Result result = ModelCache.getInstance(mContext).getAuthenticationModel().getRemoteConfig();
        return result;
    }

    public interface OnResultListener {
        void onResult(Result result);
    }
}
