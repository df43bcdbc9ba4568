/*
 * Listens for incoming SMS and pulls a numeric code out of matching texts so the app can fill it
 * in. Each PDU in the broadcast becomes one message. A body qualifies only if it contains both
 * "pin" and a second fixed word. For a qualifying body, the first run of digits is re-broadcast to
 * this app's own package under KEY_FILTER, with the code in the "nip" extra.
 */
package com.tallavik.android.auth.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Action of the internal broadcast that carries the extracted code; receivers in this package
     * register for it.
     */
    public static final String KEY_FILTER = "SMS_NIP";

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.print("");
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        if (bundle != null) {
            try {
                // Each PDU is decoded on its own, so a multi-part text is checked part by part,
                // not as one joined body.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                // Any exception, such as a missing "pdus" extra or a bad PDU, ends the loop and is
                // swallowed, so later messages in the same broadcast are skipped.
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String senderNum = msgs[i].getDisplayOriginatingAddress();
                    String message = msgs[i].getDisplayMessageBody();
                    // Both checks are case-sensitive, so "PIN" does not qualify.
                    if (message != null && message.contains("pin")) {
                        if (message.contains("Razer")) {
                            // Takes only the first digit run: "Your pin is 4821, valid 5 min"
                            // yields "4821".
                            Pattern pattern = Pattern.compile("\\d+");
                            Matcher matcher = pattern.matcher(message);
                            String val = null;
                            if (matcher.find()) {
                                val = matcher.group();
                            }
                            if (val != null) {
                                Intent intent1 = new Intent(KEY_FILTER);
                                // Limits delivery to this app's package, so other apps do not
                                // receive the code.
                                intent1.setPackage(context.getPackageName());
                                intent1.putExtra("nip", val);
                                context.sendBroadcast(intent1);
                            }
                        }
                    }
                    // Runs for every message, matched or not.
                    Log.i("SmsReceiver", "senderNum: " + senderNum);
                } // end for loop
            } catch (Exception e) {
            }
        }
    }
}
