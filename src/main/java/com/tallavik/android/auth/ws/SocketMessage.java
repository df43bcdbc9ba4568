/*
 * Base for socket messages; each subclass builds its own text payload.
 */
package com.tallavik.android.auth.ws;

public abstract class SocketMessage
{
    public abstract String getSocketPayload();
}
