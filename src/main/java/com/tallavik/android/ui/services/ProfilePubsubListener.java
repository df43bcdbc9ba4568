/*
 * Keeps a sticky background service listening for profile events while a certificate login is
 * present. It first obtains an API key, either cached in default shared preferences under a
 * per-user, per-server key or fetched by a background POST. It then binds to ServicePubSubSocket
 * with that key and the user's uuid. Once bound, it registers itself as that socket's
 * profile-update observer and calls connect. Socket callbacks are forwarded to registered
 * IProfileChange observers, failed key fetches are retried with a doubling delay, and onDestroy
 * tears down the socket, the binding, any pending retry and any running task.
 */
package com.tallavik.android.ui.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.ws.ServicePubSubSocket;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.ui.utils.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONObject;

public class ProfilePubsubListener extends Service implements ServicePubSubSocket.IProfileUpdate {
    /**
     * Logged-in user's uuid, set in onCreate before any key lookup; it is part of the preference
     * key and is passed to the socket service as an extra.
     */
    private volatile String uuid;
    SharedPreferences prefs;
    /**
     * Delay in milliseconds, doubled before each scheduled retry, so the first retry waits 1000
     * ms, the next 2000 ms, then 4000 ms.
     */
    private long retryTime = 500L;
    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while
     * this is true.
     */
    private boolean socketBound = false;

    private static ProfilePubsubListener instance;
    /**
     * Set in onCreate and cleared in onDestroy, so callers get null before the service is created
     * or after it is destroyed.
     */
    public static ProfilePubsubListener getInstance()
    {
        return instance;
    }

    /**
     * Action of the broadcast sent at the end of onCreate.
     */
    public static String KEY_SERVICE_FILTER = "KEY_SERVICE_STARTED";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Handler and observer collection are created before the login check, so onDestroy and the
        // observer methods still work when the service stops itself straight away.
        restryGetAPiHandler = new Handler();
        profileChangeObserver = Collections
                .synchronizedCollection(new ArrayList<IProfileChange>());

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Without a certificate login the service stops at once, with no key fetch and no
        // broadcast.
        if(!CertAuthenticationModel.getInstance().isCertLoggedIn())
        {
            stopSelf();
            return;
        }

        uuid = CertAuthenticationModel.getInstance().getLoggedInUUid();
        // A missing or empty cached key starts a fetch; otherwise the cached key is used to bind
        // immediately.
        if (!prefs.contains(createKEy()) || TextUtils.isEmpty(prefs.getString(createKEy(), ""))) {

            lastTask = new GetApiKey().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            connectToSocket(prefs.getString(createKEy(), ""));
        }

        // The broadcast goes out whether the key came from cache or a fetch has only been started.
        Intent intent = new Intent(KEY_SERVICE_FILTER);
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and the login check again.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (mServicePubSubSocket != null) {
            mServicePubSubSocket.disconnect();
        }

        if(socketBound)unbindService(mServiceConnection);
        // Removing the pending retry stops a new key fetch from starting after destruction.
        restryGetAPiHandler.removeCallbacks(retryGetApi);
        // Only a task whose status is RUNNING is cancelled, with interruption allowed.
        if (lastTask != null && lastTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            lastTask.cancel(true);
        }
    }

    private ServicePubSubSocket.PubSubBinder mPubSubBinder;
    ServicePubSubSocket mServicePubSubSocket;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            socketBound = true;
            mPubSubBinder = (ServicePubSubSocket.PubSubBinder) service;
            mServicePubSubSocket = mPubSubBinder.getService();
            // The observer is registered before connect is called, so events raised once connected
            // reach this service.
            mPubSubBinder.addProfileUpdateObserver(ProfilePubsubListener.this);
            mServicePubSubSocket.connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // On an unexpected disconnect the observer is removed and the socket reference
            // dropped; nothing here rebinds.
            mPubSubBinder.removeProfileUpdateObserver(ProfilePubsubListener.this);
            socketBound = false;
            if (mServicePubSubSocket != null) {
                mServicePubSubSocket.disconnect();
            }
            mServicePubSubSocket = null;
        }
    };

    private AsyncTask lastTask;

    private Handler restryGetAPiHandler;
    /**
     * Starts a fresh key fetch and replaces lastTask, so onDestroy cancels the newest task.
     */
    private Runnable retryGetApi = new Runnable() {
        @Override
        public void run() {
            lastTask = new GetApiKey().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return this.thisBinder;
    }

    private ProfileSubBinder thisBinder = new ProfileSubBinder();

    /**
     * Empty Binder subclass; binding clients get a handle with no methods of its own.
     */
    public class ProfileSubBinder extends Binder {

    }

    /**
     * Posts the logged-in JWT as access_token to an endpoint chosen by the test-server flag and
     * returns the api_key field of the JSON reply. Any exception is returned as the result rather
     * than thrown, so onPostExecute can decide whether to retry.
     */
    private class GetApiKey extends AsyncTask<String, String, Object> {
        protected Object doInBackground(String... urls) {
            try {
                String access_token = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                JSONObject postParams = new JSONObject();
                postParams.put("access_token", access_token);
                String metadata = ConfigurationHelper.getInstance(ProfilePubsubListener.this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ? "https://pubsub-api-staging.vendor.example/apikey" : "https://pubsub-api.vendor.example/apikey";

                String asString = ApiRequestHelper.rawPostRawUrl(
                        metadata,
                        200,
                        postParams,
                        null
                );
                JSONObject jsonObject = new JSONObject(asString);
                System.out.print("");
                return jsonObject.getString("api_key");
            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                return e;
            }
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A non-empty key is written synchronously with commit under createKEy() before
            // binding, so the next onCreate can reuse it.
            if (result instanceof String && !TextUtils.isEmpty((String) result)) {
                prefs.edit().putString(createKEy(), (String) result).commit();
                connectToSocket((String) result);
            } else if (result instanceof IOException ||
                    !UiUtils.hasNetwork(ProfilePubsubListener.this)) {
                retryTime *= 2;
                restryGetAPiHandler.postDelayed(retryGetApi, retryTime);
            }
        }
    }

    private void connectToSocket(String api_key) {
        // An empty key is ignored; BIND_AUTO_CREATE creates the socket service if it is not
        // running.
        if (TextUtils.isEmpty(api_key)) {
            return;
        }
        Intent intent = new Intent(this, ServicePubSubSocket.class);
        intent.putExtra("api_key", api_key);
        intent.putExtra("razerId", uuid);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Each socket callback maps to one event code for dispatchProfileEvent.
     */
    @Override
    public void onEmailVerfied() {
        dispatchProfileEvent(WHAT_EMAIL_VERIFY, null);
    }

    @Override
    public void onAccountDeleted() {
        dispatchProfileEvent(WHAT_ACCOUNT_DELETED, null);
    }

    @Override
    public void onProfileUpdate() {
        dispatchProfileEvent(WHAT_PROFILE_UPDATE, null);
    }

    public interface IProfileChange {

        void onEmailVerify();

        void onProfileUpdate();

        void onAccountDeleted();

    }

    /**
     * Synchronized collection; add and remove are additionally synchronized on the service
     * instance.
     */
    private Collection<IProfileChange> profileChangeObserver;

    public synchronized void addProfileChangeObserver(IProfileChange profileChange) {
        profileChangeObserver.add(profileChange);
    }

    public synchronized void removeProfileChangeObserver(final IProfileChange profileChange) {
        profileChangeObserver.remove(profileChange);
    }

    private int WHAT_EMAIL_VERIFY = 0, WHAT_PROFILE_UPDATE = 1, WHAT_ACCOUNT_DELETED = 2;

    /**
     * Returns early when there are no observers; otherwise each observer receives the single
     * callback that matches what.
     */
    private void dispatchProfileEvent(int what, Object arg1) {
        if (profileChangeObserver.isEmpty()) {
            return;
        }
        for (IProfileChange observer : profileChangeObserver) {

            if (what == WHAT_EMAIL_VERIFY) {
                observer.onEmailVerify();
            }
            if (what == WHAT_PROFILE_UPDATE) {
                observer.onProfileUpdate();
            }
            if (what == WHAT_ACCOUNT_DELETED) {
                observer.onAccountDeleted();
            }
        }
    }

    /**
     * Builds "API_KEY" + uuid + "qa" or "prod", so each user and server type caches its own key;
     * for example, uuid "abc" on the test server gives "API_KEYabcqa".
     */
    private String createKEy() {
        return "API_KEY" +
                uuid +
                (ConfigurationHelper.getInstance(this).getBoolean(
                        "KEY_BOOLEAN_USE_TEST_SERVER") ? "qa" : "prod");
    }
}
