/*
 * Builds a JSON subscribe event for a single topic derived from razerId, carrying apiKey, and
 * returns it as text or null on failure.
 */
package com.tallavik.android.auth.ws;

import android.util.Log;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeMessage extends SocketMessage
{
    public static final String TOPIC = "topic";

    String razerId;
    String apiKey;

    public SubscribeMessage(String razerId, String apiKey)
    {
        this.razerId = razerId;
        this.apiKey = apiKey;
    }

    @Override
    public String getSocketPayload()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("event", "subscribe");
            // A fresh random id is generated on every call, so repeated payloads from one message
            // differ.
            jsonObject.put("id", UUID.randomUUID().toString());
            jsonObject.put("api_key", apiKey);

            JSONArray array = new JSONArray();
            array.put(("razerid." + razerId + "@vendor.example").toLowerCase());

            jsonObject.put("data", array);

            return jsonObject.toString();
        }
        catch (JSONException e)
        {
            Log.e("SubscribeMessage", Log.getStackTraceString(e));
        }

        // Reached only when a put throws JSONException.
        return null;
    }
}
