/*
 * The empty Parse override reads no extra fields, so callers get only what CopResponse provides,
 * such as IsSucces.
 */
package com.tallavik.android.core.cop;

import android.sax.RootElement;

public class PasswordResetResponse extends CopResponse
{
    @Override
    protected void Parse(RootElement root)
    {
    }
}
