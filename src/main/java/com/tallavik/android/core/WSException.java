/*
 * Checked exception carrying an integer status code with its message; the no-argument constructor
 * leaves code 0 and message null.
 */
package com.tallavik.android.core;

public class WSException extends  Exception {

    public int code = 0;
    public WSException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public WSException(){

    }
    public int getErrorCode()
    {
        return code;
    }

    @Override
    public String toString()
    {
        return "StatusCode:" + code + ", message:" + getMessage();
    }
}
