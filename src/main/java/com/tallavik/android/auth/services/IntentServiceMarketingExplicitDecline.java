/*
 * Records that the user declined the marketing newsletter, then resets the "marketing has been
 * shown" flag to false. It works on the IntentService worker thread and signals completion by
 * broadcast.
 */
package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.model.MarketingItem;

import java.util.ArrayList;

public class IntentServiceMarketingExplicitDecline extends IntentService {

    public static boolean isRunning = false;

    /**
     * Same string as IntentServiceNewsLetter.KEY_FILTER_COMPLETE, so any listener for that action
     * is woken by both services.
     */
    public final static String KEY_FILTER_COMPLETE = "com.tallavik.cux.services.IntentServiceNewsLetter.KEY_FILTER_COMPLETE";
    public volatile static ArrayList<MarketingItem> items;

    public IntentServiceMarketingExplicitDecline() {
        super("IntentServiceNewsLetter");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Static flag so callers can check whether a decline is still being processed; it is not
        // volatile.
        isRunning = true;
        try {
            // A failure here is logged and also skips the flag reset on the next line.
            MarketingItem.saveNewsLetterSelectionDecline(this);
            //save marketing has been shown to be false
            MarketingItem.setMarketingHasBeenShown(this, false);

        } catch (Exception e) {
            Log.e("IntentServiceMarketingExplicitDecline", Log.getStackTraceString(e));
        }
        isRunning = false;

        // Sent even when saving failed, so listeners must not treat it as success.
        sendBroadcast(new Intent(KEY_FILTER_COMPLETE));
    }
}
