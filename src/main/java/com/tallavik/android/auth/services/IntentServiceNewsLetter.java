/*
 * Fetches the marketing items on the IntentService worker thread and publishes them through the
 * static items field. It then broadcasts KEY_FILTER_COMPLETE so waiting screens can read that
 * field. isRunning brackets the work so callers can avoid starting a second fetch.
 */
package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class IntentServiceNewsLetter extends IntentService {

    public static boolean isRunning = false;

    public final static String KEY_FILTER_COMPLETE = "com.tallavik.cux.services.IntentServiceNewsLetter.KEY_FILTER_COMPLETE";
    /**
     * Written from the worker thread and read by UI code after the broadcast, hence volatile. On
     * failure it keeps its previous value, which may be null.
     */
    public volatile static ArrayList<MarketingItem> items;

    public IntentServiceNewsLetter() {
        super("IntentServiceNewsLetter");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        isRunning = true;
        //get the news letter
        try {
            // The returned list is cast to ArrayList, so the model must return that concrete type
            // or a ClassCastException escapes, since none of the catches below handle it.
            items = (ArrayList<MarketingItem>) MarketingItem.getMarketingItems(this);
        } catch (WSException e) {
            Log.e("IntentServiceNewsLetter", Log.getStackTraceString(e));
        } catch (UsageException e) {
            Log.e("IntentServiceNewsLetter", Log.getStackTraceString(e));
        } catch (UnauthorizedException e) {
            Log.e("IntentServiceNewsLetter", Log.getStackTraceString(e));
        } catch (IOException e) {
            Log.e("IntentServiceNewsLetter", Log.getStackTraceString(e));
            // Only network I/O errors add a one-second pause before completion is reported.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        } catch (JSONException e) {
            Log.e("IntentServiceNewsLetter", Log.getStackTraceString(e));
        }
        isRunning = false;

        // Broadcast on every path, success or error; listeners tell them apart by whether items
        // changed.
        sendBroadcast(new Intent(KEY_FILTER_COMPLETE));
    }
}
