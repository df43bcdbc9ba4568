/*
 * Checked exception whose only constructor takes no arguments and sets a fixed message about a
 * malformed request.
 */
package com.tallavik.android.core;

public class BadRequestException extends Exception
{

    public BadRequestException()
    {
        super("Request was malformed.");
    }

}
