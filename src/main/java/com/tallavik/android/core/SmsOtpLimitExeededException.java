/*
 * Carries a seconds count and the last transaction id, stored as given, with no exception message.
 */
package com.tallavik.android.core;

public class SmsOtpLimitExeededException extends Exception
{
    public int seconds;
    public String lastTransactionID;

    public SmsOtpLimitExeededException(int seconds,String lastTransactionID)
    {
        this.seconds=seconds;
        this.lastTransactionID=lastTransactionID;
    }
}
