/*
 * Parses a conflict error body as JSON into four public string fields, keeping the raw text as the
 * exception message. Each field stays null when its key is absent, and a body that is not JSON is
 * logged and leaves all four null.
 */
package com.tallavik.android.core;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SSIConflictException extends Exception
{
    public String link_key;
    public String avatar;
    public String email;
    public String razer_id;

    public SSIConflictException(String error)
    {
        super(error);
        try
        {
            JSONObject json = new JSONObject(error);

            if (json.has("link_key"))
                link_key=json.getString("link_key");
            if (json.has("avatar"))
                avatar=json.getString("avatar");
            if (json.has("email"))
                email=json.getString("email");
            if (json.has("razer_id"))
                razer_id=json.getString("razer_id");
            System.out.print("");
        }
        catch (JSONException e)
        {
            Log.e("exceptionCaught", "exception:"+e.getMessage());
        }
    }
}
