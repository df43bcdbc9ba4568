/*
 * Runs an Android bound service that keeps one OkHttp WebSocket open to a publish/subscribe
 * endpoint and passes account events on to registered observers. Clients bind with an intent
 * carrying the API key and user id, then call the binder or service methods, which post numbered
 * messages to a background looper thread that opens or closes the socket. The socket listener
 * stores the live socket, resets the backoff, tells connection observers and sends a
 * self-subscribe message on open; on failure it clears the socket and schedules a reconnect with a
 * doubling delay. Incoming text frames whose event is "message" are parsed and handed to profile
 * observers on the main thread.
 */
package com.tallavik.android.auth.ws;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public class ServicePubSubSocket extends Service
{
    /**
     * Callbacks run on the main thread through processUserUpdateMessage, one method per server
     * event kind.
     */
    public interface IProfileUpdate
    {
        void onEmailVerfied();

        void onProfileUpdate();

        void onAccountDeleted();

    }

    /**
     * onPubSubConnected fires only when the socket goes from none to open; onPubSubDisconnected
     * fires on a failure while a client object exists.
     */
    public interface IConnectionInterface
    {
        void onPubSubConnected();

        void onPubSubDisconnected();
    }

    public interface ITalking
    {
        void onTalking(String userid, boolean talk);
    }

    public interface ICertificate
    {
        void onCertificateReceived(String certificate);
    }

    /**
     * Set when a new OkHttpClient is built and read in onOpen to log how many milliseconds the
     * handshake took.
     */
    volatile long startConnection = 0;

    /**
     * Read only by isConnnectingFromRelogORConnected, where true counts as still connecting.
     */
    private volatile boolean discconnectBecauseOfLogin = false;

    public static boolean starting = false;

    /**
     * Built with no looper argument, so it binds to the thread that constructs the service (the
     * main thread), and the reconnect runnable runs there.
     */
    private Handler reconnectHandler = new Handler();

    /**
     * A delayed reconnect does nothing if onOpen has already stored a socket; otherwise it posts a
     * connect message to the background thread.
     */
    private Runnable reconnectRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (mWebSocket != null)
            {
                log("already connected");
                return;
            }

            connect();
        }
    };

    /**
     * Backoff delay in seconds: onFailure waits this long, then doubles it, and onOpen resets it
     * to 1.
     */
    private long reconnectTimeSeconds = 1;

    private BGThread bgThread;

    private volatile WebSocket mWebSocket;

    /**
     * Static, so shared by every instance of the service; null means the next connectSocket builds
     * a fresh client, and onFailure uses non-null to decide whether to notify observers.
     */
    private static OkHttpClient socketClient;

    String razerId;

    private volatile String apiKey;

    private Collection<IConnectionInterface> connectionObservers;

    private Collection<IProfileUpdate> profileUpdateObservers;

    private volatile long lastPostMessage = 0;

    private HashMap<String, HashSet<String>> likesSession =
            new HashMap<>();

    private AccountManager am;

    private boolean resusbAfterLogin = false;

    private Handler mainLooper;

    /**
     * Set by disconnectSocket so that a failure after a deliberate close schedules no reconnect;
     * connectSocket clears it.
     */
    private volatile boolean dontReconect = false;

    /**
     * Handler message codes: 1 connect, 2 disconnect, 3 subscribe, 6 immediate unsubscribe.
     */
    private class BGThread extends Thread
    {
        private volatile String lastmessage = null;
        private long lastMessageSent = 0;
        private long lastPostMessage = 0;

        /**
         * Assigned inside run on the new thread, so it is still null briefly after start();
         * connect() checks for that and subscribeToTopic sleeps 100 ms after a restart.
         */
        public Handler handler;

        @Override
        public void run()
        {
            super.run();
            // Must come before startHandler, because a Handler built without a looper binds to the
            // current thread's looper.
            Looper.prepare();

            startHandler();

            Looper.loop();
        }

        public void cleanup()
        {
            // quitSafely still delivers messages that are already due, then ends the loop, so run
            // returns.
            handler.getLooper().quitSafely();
            this.interrupt();
        }

        private void startHandler()
        {
            handler = new Handler()
            {
                @Override
                public void handleMessage(final Message msg)
                {
                    super.handleMessage(msg);

                    // Any code other than connect or disconnect first opens a socket if none
                    // exists; past that, codes 3 and 6 fall to the default branch and do nothing
                    // more here.
                    if (msg.what != 1 && msg.what != 2 &&
                            mWebSocket == null)
                    {
                        connectSocket();
                    }

                    switch (msg.what)
                    {
                        case 1:
                            connectSocket();
                            break;
                        case 2:
                            disconnectSocket();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        am = (AccountManager) getSystemService(ACCOUNT_SERVICE);

        // Used to post observer callbacks and toasts to the UI thread, since socket callbacks
        // arrive on OkHttp threads.
        mainLooper = new Handler(getMainLooper());

        // Starts the 12-second grace window used by isConnnectingFromRelogORConnected.
        starTime = System.currentTimeMillis();

        log("oncreate");

        unsubScribeTopics = new ConcurrentHashMap<>();

        // Concurrent and sorted, so binder callers and the looper can share it safely and
        // duplicate topics collapse.
        topics = new ConcurrentSkipListSet<>();

        bgThread = new BGThread();
        bgThread.start();

        connectionObservers = Collections.synchronizedCollection(new ArrayList<IConnectionInterface>());

        profileUpdateObservers = Collections.synchronizedCollection(new ArrayList<IProfileUpdate>());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Returns the superclass's default start mode unchanged.
        int retVal = super.onStartCommand(intent, flags, startId);
        System.out.print("");

        return retVal;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        log("Removing reconnect handler if any");

        // Drops any pending delayed reconnect first, so it cannot reopen a socket after the
        // service is gone.
        reconnectHandler.removeCallbacks(reconnectRunnable);

        disconnect();

        if (bgThread != null)
        {
            // The disconnect message queued just above is already due, so quitSafely still lets it
            // run before the loop stops.
            bgThread.cleanup();
            bgThread.interrupt();
            bgThread = null;
        }

        log("serviceDestroyed");
    }

    private PubSubBinder thisBinder = new PubSubBinder();

    public class PubSubBinder extends Binder
    {
        public void connectSocket()
        {
            connect();
        }

        /**
         * Null is ignored; the list allows duplicates, so an observer added twice gets every
         * callback twice.
         */
        public void addConnectionObserver(IConnectionInterface ici)
        {
            if (ici == null)
            {
                return;
            }

            log("observer Connection add " + ici.toString());

            connectionObservers.add(ici);
        }

        public void addProfileUpdateObserver(IProfileUpdate ici)
        {
            if (ici == null)
            {
                return;
            }

            log("observer emailVerfication add " + ici.toString());

            profileUpdateObservers.add(ici);
        }

        public void removeProfileUpdateObserver(IProfileUpdate ici)
        {
            if (ici == null)
            {
                return;
            }

            log("observer emailVerfication remove " + ici.toString());

            profileUpdateObservers.remove(ici);
        }

        public void removeConnectionObserver(IConnectionInterface ici)
        {
            if (ici == null)
            {
                return;
            }

            log("observer Connection remove " + ici.toString());

            connectionObservers.remove(ici);
        }

        public ServicePubSubSocket getService()
        {
            return ServicePubSubSocket.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // These credentials are read later by subscribeToSelf when the socket opens, so binding
        // must happen before a connection for the self-subscription to carry them.
        apiKey = intent.getStringExtra("api_key");
        razerId = intent.getStringExtra("razerId");

        // Return our Binder class that gives the client access to this service
        return thisBinder;
    }

    /**
     * Checks only the local topic set; it says nothing about what the server has confirmed.
     */
    public boolean isSubscribed(String topic)
    {
        return topics.contains(topic);
    }

    private ConcurrentSkipListSet<String> topics;

    private ConcurrentHashMap<String, String> unsubScribeTopics;

    public void setWhatDisconnect()
    {
        disconnect();
    }

    /**
     * Does nothing if the background thread has not yet created its handler.
     */
    public void connect()
    {
        if (bgThread != null && bgThread.handler != null)
        {
            final Message message = Message.obtain(bgThread.handler, 1);
            message.sendToTarget();
        }
    }

    public void subscribeToTopics(ArrayList<String> toSub)
    {
        if (toSub == null || toSub.isEmpty())
        {
            return;
        }

        String[] parsedTopics = new String[toSub.size()];

        toSub.toArray(parsedTopics);

        subscribeToTopics(parsedTopics);
    }

    /**
     * Adds only topics not already present and posts one message only if at least one was new;
     * e.g. ["a","b"] with "a" already stored adds "b" and posts once. The message carries the live
     * set, not a copy.
     */
    public void subscribeToTopics(String[] toSub)
    {
        boolean added = false;

        if (toSub == null)
        {
            return;
        }

        if (bgThread == null)
        {
            return;
        }

        for (int i = 0; i < toSub.length; i++)
        {
            String s = toSub[i];

            if (!topics.contains(s))
            {
                topics.add(s);
                added = true;
            }
        }

        if (added)
        {
            Message message = Message.obtain(bgThread.handler, 3, topics);
            message.sendToTarget();
        }
    }

    /**
     * Unlike the array version, this always posts, even for a topic already present, and restarts
     * the background thread if it has died.
     */
    public void subscribeToTopic(String topicId)
    {
        topics.add(topicId);

        log("subscribing to " + topicId);

        if (!bgThread.isAlive())
        {
            bgThread = new BGThread();
            bgThread.start();

            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                Log.e("ServicePubSubSocket", Log.getStackTraceString(e));
            }
        }

        Message message = Message.obtain(bgThread.handler, 3, topics);
        message.sendToTarget();
    }

    public void immediateUnsubscribe(String topicId)
    {
        if (TextUtils.isEmpty(topicId))
        {
            return;
        }

        // The topic leaves the local set before the message is queued, so isSubscribed returns
        // false at once.
        topics.remove(topicId);
        log("immediateUnsub:" + topicId);
        Message message = Message.obtain(bgThread.handler, 6, topicId);
        message.sendToTarget();
    }

    public void disconnect()
    {
        if (bgThread == null)
        {
            return;
        }

        Message message = Message.obtain(bgThread.handler, 2);
        message.sendToTarget();
    }

    long starTime;

    /**
     * True while connected, within 12000 ms of onCreate, or when the login flag is set; e.g. 5 s
     * after creation it returns true even with no socket.
     */
    public boolean isConnnectingFromRelogORConnected()
    {
        return isConnected() || (System.currentTimeMillis() - starTime) < 12000 || discconnectBecauseOfLogin;
    }

    public boolean isConnected()
    {
        return (mWebSocket != null);
    }

    private void subscribeToSelf()
    {
        try
        {
            // Errors, including the IOException raised when no socket is open, are logged here and
            // not passed on.
            SubscribeMessage subscribeEvent = new SubscribeMessage(razerId, apiKey);
            postSocketMessage(subscribeEvent);
        }
        catch (Exception e)
        {
            Log.e("ServicePubSubSocket", Log.getStackTraceString(e));
        }
    }

    /**
     * what is 0 for email verified, 1 for profile updated and 2 for account deleted; each observer
     * gets its own runnable on the main thread, and object is ignored.
     */
    private void processUserUpdateMessage(final int what, Object object)
    {
        for (final IProfileUpdate thisObserver : profileUpdateObservers)
        {
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    if (what == 0) {
                        thisObserver.onEmailVerfied();
                    }
                    if (what == 1) {
                        thisObserver.onProfileUpdate();
                    }
                    if (what == 2) {
                        thisObserver.onAccountDeleted();
                    }
                }
            });


        }
    }

    WebSocketListener mWebSocketListener = new WebSocketListener()
    {
        @Override
        public void onOpen(WebSocket webSocket, Response response)
        {
            super.onOpen(webSocket, response);

            // Captured before the assignment so connected observers are told only on the change
            // from no socket to open.
            boolean noSocket = mWebSocket == null;

            // Must be stored before subscribeToSelf, because postSocketMessage sends through this
            // field.
            mWebSocket = webSocket;

            reconnectTimeSeconds = 1;

            if (noSocket)
            {
                sendObserversOnTalking();
            }

            long endTime = System.currentTimeMillis();

            log("socket onOpen: " + (endTime - startConnection) + "ms", false);

            subscribeToSelf();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text)
        {
            super.onMessage(webSocket, text);

            System.out.print("");

            log("messageReceived:\n" + text);

            try
            {
                JSONObject jsonObject = new JSONObject(text);

                // Expects an outer object with event "message" and a nested "data" object whose
                // own event is matched case-insensitively; a missing inner event throws a
                // JSONException that the catch below logs.
                if (jsonObject.has("event") && jsonObject.getString("event").equalsIgnoreCase("message") &&
                        jsonObject.has("data"))
                {
                    jsonObject = jsonObject.getJSONObject("data");

                    if (jsonObject.getString("event").equalsIgnoreCase("user_verified"))
                    {
                        processUserUpdateMessage(0, null);
                    }

                    if (jsonObject.getString("event").equalsIgnoreCase("profile_updated"))
                    {
                        processUserUpdateMessage(1, null);
                    }

                    if (jsonObject.getString("event").equalsIgnoreCase("account_deleted"))
                    {
                        processUserUpdateMessage(2, null);
                    }
                }
            }
            catch (Exception e)
            {
                Log.e("ServicePubSubSocket", Log.getStackTraceString(e));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes)
        {
            super.onMessage(webSocket, bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason)
        {
            super.onClosing(webSocket, code, reason);

            log("onClosing");
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason)
        {
            super.onClosed(webSocket, code, reason);

            // Clearing the reference makes isConnected false; a clean close schedules no
            // reconnect.
            mWebSocket = null;
            log("onClosed");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable e, Response response)
        {
            super.onFailure(webSocket, e, response);

            // socketClient is null after a deliberate disconnectSocket or an earlier failure, so
            // observers are not told twice.
            if (socketClient != null)
            {
                sendObserversOnDisconnected();
            }

            socketClient = null;
            mWebSocket = null;

            System.out.print("");

            if (dontReconect)
            {
                return;
            }

            // Schedules with the current delay and then doubles it: the first failure waits 1 s,
            // the next 2 s, then 4 s.
            reconnectHandler.postDelayed(reconnectRunnable, reconnectTimeSeconds * 1000);
            reconnectTimeSeconds = reconnectTimeSeconds * 2;

            e.printStackTrace();

            log("onFailure" + e.getMessage() + ", " + ((response != null) ? response.toString() : ""), false);
            log("next reconectTime:" + reconnectTimeSeconds);
        }
    };

    /**
     * Only shows a toast when toast is true; every call in this class passes false, so messages
     * are not displayed.
     */
    private void log(String message, boolean toast)
    {
        if (toast)
        {
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    private void log(String message)
    {
        log(message, false);
    }

    private void disconnectSocket()
    {
        log("disconnectSocket");

        dontReconect = true;
        // Clearing the client makes onFailure skip the disconnect notice and forces a new client
        // on the next connect.
        socketClient = null;

        if (mWebSocket != null)
        {
            // 1000 is the WebSocket normal-closure status code.
            int code = 1000;
            String reason = "force disconnectSocket()";
            mWebSocket.close(code, reason);
        }

        mWebSocket = null;
    }

    /**
     * Each call starts a new connection attempt; only the reconnect path and non-connect messages
     * check for an existing socket first.
     */
    private synchronized void connectSocket()
    {
        dontReconect = false;

        if (socketClient == null)
        {
            startConnection = System.currentTimeMillis();
            log("connecting to socket");
            // A zero read timeout disables it, so an idle socket is not dropped while waiting for
            // server pushes.
            socketClient = new OkHttpClient.Builder().readTimeout(0, TimeUnit.NANOSECONDS).build();
        }

        String endPoint = "wss://pubsub.vendor.example/ws";

        Request request = new Request.Builder().url(endPoint).build();

        log("connecting to: " + endPoint, false);

        socketClient.newWebSocket(request, mWebSocketListener);
    }

    private void postSocketMessage(SocketMessage message) throws IOException
    {
        String toPost = message.getSocketPayload();

        log("SendingToSocket:\n" + toPost);

        try
        {
            // When no socket is open, the NullPointerException from the null field is turned into
            // an IOException below.
            mWebSocket.send(toPost);
        }
        catch (NullPointerException e)
        {
            throw new IOException("Not connected");
        }
        catch (Exception e)
        {
            Log.e("ServicePubSubSocket", Log.getStackTraceString(e));
            throw e;
        }
    }

    /**
     * Posts onPubSubConnected to each connection observer on the main thread.
     */
    private void sendObserversOnTalking()
    {
        for (final IConnectionInterface thisObserver : connectionObservers)
        {
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    thisObserver.onPubSubConnected();
                }
            });
        }
    }

    /**
     * Posts onPubSubDisconnected to each connection observer on the main thread.
     */
    private void sendObserversOnDisconnected()
    {
        for (final IConnectionInterface thisObserver : connectionObservers)
        {
            mainLooper.post(new Runnable() {
                @Override
                public void run() {
                    thisObserver.onPubSubDisconnected();
                }
            });
        }
    }
}
