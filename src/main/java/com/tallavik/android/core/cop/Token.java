/*
 * Holds an OAuth-style token and converts it between JSON with a relative expires_in and an
 * absolute expiry time kept in memory. Both parsing constructors read the same keys, and
 * getJsonString writes them back.
 */
package com.tallavik.android.core.cop;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Token {
	
	public String accessToken = "";
	public String refreshToken = "";
	public long expiry = 0;
	public String scope = "";
	public String tokenType = "";

	public Token() {}
	
	public Token(String text) throws JSONException {
		JSONObject ob = new JSONObject(text);
		
		refreshToken = ob.optString("refresh_token");
		accessToken = ob.optString("access_token");
		tokenType = ob.optString("token_type");
		scope = ob.optString("scope");
		// Missing keys read as empty strings and 0. An expires_in of 3600 becomes 3,600,000 ms,
		// which is then added to the current epoch time.
		expiry = TimeUnit.SECONDS.toMillis(ob.optLong("expires_in"));
		expiry += System.currentTimeMillis();
	}

	public Token(JSONObject ob) throws JSONException {
		refreshToken = ob.optString("refresh_token");
		accessToken = ob.optString("access_token");
		tokenType = ob.optString("token_type");
		scope = ob.optString("scope");
		expiry = TimeUnit.SECONDS.toMillis(ob.optLong("expires_in"));
		expiry += System.currentTimeMillis();
	}
	
	public String getJsonString() {
		JSONObject ob = new JSONObject();
		try {
			ob.put("refresh_token", refreshToken);
			ob.put("access_token", accessToken);
			ob.put("token_type", tokenType);
			ob.put("scope", scope);
			// Remaining seconds, truncated, so 90,500 ms left gives 90. The value is negative once
			// the token has expired.
			ob.put("expires_in", TimeUnit.MILLISECONDS.toSeconds(expiry - System.currentTimeMillis()));
		} catch (JSONException e) {
			Log.e("exceptionCaught","exception:"+e.getMessage());
		}
		return ob.toString();
	}
}
