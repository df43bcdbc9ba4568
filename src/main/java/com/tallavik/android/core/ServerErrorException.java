/*
 * Signals a server-side failure, with a default or caller-supplied message.
 */
package com.tallavik.android.core;

public class ServerErrorException extends Exception
{
    public ServerErrorException()
    {
        super("Server error during request.");
    }

    public ServerErrorException(String error)
    {
        super(error);
    }
}
