/*
 * A long-running service that relays profile events (email verified, account deleted, profile
 * updated) from the pub/sub socket service to registered IProfileChange observers. On creation it
 * needs a certificate login. It then binds ServicePubSubSocket with an API key, taken from
 * preferences or fetched by GetApiKey. A fetch that fails on I/O or while offline is retried with
 * a doubling delay. onDestroy undoes the binding, retry and pending task.
 */
package com.tallavik.android.auth.services;

import android.app.Service;
import android.content.ComponentName;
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

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.utils.Utils;
import com.tallavik.android.auth.ws.ServicePubSubSocket;
import com.tallavik.android.core.ApiRequestHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONObject;

public class ProfilePubsubListener extends Service implements ServicePubSubSocket.IProfileUpdate {

    public static final String KEY_SERVICE_FILTER = "KEY_SERVICE_STARTED";

    /**
     * Set in onCreate and cleared in onDestroy; getInstance returns null while the service is not
     * alive.
     */
    private static ProfilePubsubListener instance;

    public interface IProfileChange {
        void onEmailVerify();

        void onAccountDeleted();

        void onProfileUpdate();
    }

    private AsyncTask lastTask;
    private Handler restryGetAPiHandler;
    private Collection<IProfileChange> profileChangeObserver;
    ServicePubSubSocket mServicePubSubSocket;
    private volatile String uuid;
    SharedPreferences prefs;
    /**
     * Delay in milliseconds before the next key fetch. Doubled before each retry: 1000, 2000, 4000
     * ms and so on, with no reset.
     */
    private long retryTime = 500;

    private boolean socketBound = false;
    private ServicePubSubSocket.PubSubBinder mPubSubBinder;

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Registers for socket events before connect, so no event from the new connection is
            // missed.
            socketBound = true;
            mPubSubBinder = (ServicePubSubSocket.PubSubBinder) iBinder;
            mServicePubSubSocket = mPubSubBinder.getService();
            mPubSubBinder.addProfileUpdateObserver(ProfilePubsubListener.this);
            mServicePubSubSocket.connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Unregisters first so the disconnect below cannot call back into this service.
            mPubSubBinder.removeProfileUpdateObserver(ProfilePubsubListener.this);
            socketBound = false;
            if (mServicePubSubSocket != null) {
                mServicePubSubSocket.disconnect();
            }
            mServicePubSubSocket = null;
        }
    };

    public static ProfilePubsubListener getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        restryGetAPiHandler = new Handler();
        profileChangeObserver = Collections.synchronizedCollection(new ArrayList<IProfileChange>());
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Without a certificate login there is no uuid or token, so the service stops before
        // binding or broadcasting.
        if (!CertAuthenticationModel.getInstance().isCertLoggedIn()) {
            stopSelf();
            return;
        }
        uuid = CertAuthenticationModel.getInstance().getLoggedInUUid();

        // The cached key is scoped per user and per server; for uuid "abc" on the test server it
        // is "API_KEYabcqa".
        if (prefs.contains(createKEy()) && !TextUtils.isEmpty(prefs.getString(createKEy(), ""))) {
            connectToSocket(prefs.getString(createKEy(), ""));
        } else {
            lastTask = new GetApiKey().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Sent once the key lookup or fetch has been started, not once the socket is connected.
        sendBroadcast(new Intent(KEY_SERVICE_FILTER));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Asks the system to recreate the service after it is killed, which reruns onCreate and
        // the login check.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (mServicePubSubSocket != null) {
            mServicePubSubSocket.disconnect();
        }
        // Only unbinds when a connection was made, since unbinding an unknown connection throws.
        if (socketBound) {
            unbindService(mServiceConnection);
        }
        // Drops any pending retry so GetApiKey does not run after destruction.
        restryGetAPiHandler.removeCallbacks(retryGetApi);

        if (lastTask != null)
            if (lastTask.getStatus().equals(AsyncTask.Status.RUNNING))
                lastTask.cancel(true);
    }

    /**
     * Carries no methods; binding clients get a handle but make no calls through it.
     */
    public class ProfileSubBinder extends Binder {

    }

    private ProfileSubBinder thisBinder = new ProfileSubBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return thisBinder;
    }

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

    /**
     * Observers are called on whatever thread the socket service reports events from.
     */
    public synchronized void addProfileChangeObserver(IProfileChange observer) {
        profileChangeObserver.add(observer);
    }

    public synchronized void removeProfileChangeObserver(IProfileChange observer) {
        profileChangeObserver.remove(observer);
    }

    private Runnable retryGetApi = new Runnable() {
        @Override
        public void run() {
            //request for api key
            lastTask = new GetApiKey().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * Event codes that dispatchProfileEvent maps to observer callbacks.
     */
    private int WHAT_EMAIL_VERIFY = 0;
    private int WHAT_PROFILE_UPDATE = 1;
    private int WHAT_ACCOUNT_DELETED = 2;

    /**
     * Calls the matching callback on every registered observer; an unknown code calls none.
     */
    private void dispatchProfileEvent(int what, Object object) {
        if (!profileChangeObserver.isEmpty()) {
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
    }

    private boolean isQa() {
        return ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER");
    }

    /**
     * Reads the test-server flag on each call, so a flag change picks a different cached key.
     */
    private String createKEy() {
        return "API_KEY" + uuid + (isQa() ? "qa" : "prod");
    }

    /**
     * Does nothing for an empty key. BIND_AUTO_CREATE starts the socket service if needed, and
     * mServiceConnection then completes the setup.
     */
    private void connectToSocket(String api_key) {
        if (TextUtils.isEmpty(api_key))
            return;
        Intent intent = new Intent(this, ServicePubSubSocket.class);
        intent.putExtra("api_key", api_key);
        intent.putExtra("razerId", uuid);
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private class GetApiKey extends AsyncTask<String, String, Object> {

        @Override
        protected Object doInBackground(String... params) {

            try {
                String token = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                JSONObject data = new JSONObject();
                data.put("access_token", token);
                // The endpoint follows the same test-server flag as createKEy, so a fetched key is
                // stored under the matching key name.
                String api_key = !isQa() ?
                        "https://pubsub-api.razersynapse.com/apikey" :
                        "https://pubsub-api-staging.razersynapse.com/apikey";
                String response = ApiRequestHelper.rawPostRawUrl(api_key, 200, data, null);
                JSONObject jsonObject = new JSONObject(response);
                System.out.print("");
                return jsonObject.getString("api_key");

            } catch (Exception e) {
                Log.e("ProfilePubsubListener", Log.getStackTraceString(e));
                // Returns the exception itself so onPostExecute can tell I/O failures from other
                // errors.
                return e;
            }

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (o instanceof String && !TextUtils.isEmpty((String) o)) {
                // commit writes synchronously, so the key is on disk before the socket binds.
                prefs.edit().putString(createKEy(), (String) o).commit();
                connectToSocket((String) o);
            } else if (o instanceof IOException || !Utils.hasNetwork(ProfilePubsubListener.this)) {
                retryTime = retryTime * 2;
                restryGetAPiHandler.postDelayed(retryGetApi, retryTime);
            }

        }
    }

}
