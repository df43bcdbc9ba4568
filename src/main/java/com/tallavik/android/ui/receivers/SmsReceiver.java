/*
 * Reads incoming SMS broadcasts and decodes each PDU from the intent extras. A message must
 * contain "pin" plus one more fixed word to be used. From such a message the first run of digits
 * is taken as a code. The code is rebroadcast within this app under the SMS_NIP action, with the
 * digits in the "nip" extra.
 */
package com.tallavik.android.ui.receivers;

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
	 * Action string of the in-app broadcast carrying the extracted code; listeners must register
	 * for exactly this value.
	 */
	public static final String KEY_FILTER = "SMS_NIP";
	@Override
	public void onReceive(Context context, Intent intent) {
        System.out.print("");
		String senderNum = "";
		String message = "";

		Bundle intentExtras = intent.getExtras();
		if (intentExtras != null) {
            try {

                // Any failure while decoding, including a missing or malformed PDU array, is
                // swallowed by the empty catch below.
                Object[] pdus = (Object[]) intentExtras.get("pdus");

                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i];
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    senderNum = sms.getDisplayOriginatingAddress();
                    message = sms.getDisplayMessageBody();
                    // contains is case-sensitive, so a message saying "PIN" in capitals does not
                    // match.
                    if (message != null && message.contains("pin") && message.contains("Razer")) {
                        String nip = null;
                        // Only the first digit run is kept: in "Your pin 4821 expires in 5 min"
                        // the code is 4821, not 5.
                        Pattern pattern = Pattern.compile("\\d+");
                        Matcher matcher = pattern.matcher(message);
                        if (matcher.find()) {
                            nip = matcher.group();
                        }

                        if (nip != null) {
                            Intent smsNip = new Intent(SmsReceiver.KEY_FILTER);
                            // Setting the package restricts delivery of the code to receivers in
                            // this app.
                            smsNip.setPackage(context.getPackageName());
                            smsNip.putExtra("nip", nip);
                            context.sendBroadcast(smsNip);
                        }
                    }
                    // The message body may carry the PIN, so it is not logged
                    Log.i("SmsReceiver", "senderNum: " + senderNum);
                }
            } catch (Exception e) {

            }

		}
	}	
}
