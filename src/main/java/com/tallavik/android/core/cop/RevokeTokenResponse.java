/*
 * Holds the outcome of a revoke call: success only when the reply body is null or empty.
 * RevokeTokenRequest otherwise stores the raw body as the error text.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import org.json.JSONException;

public class RevokeTokenResponse
{
    private static final String TAG = "RevokeTokenResponse";

    private boolean isSuccess;
    private String m_Error;

    public String GetError() {
        return m_Error;
    }

    public void SetError(String m_Error) {
        this.m_Error = m_Error;
    }

    protected void Parse(String responseString) throws JSONException
    {
        if(TextUtils.isEmpty(responseString))
        {
            isSuccess = true;
        }
    }

    public boolean IsSuccess()
    {
        return isSuccess;
    }
}
