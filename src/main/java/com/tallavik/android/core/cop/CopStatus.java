/*
 * Holds Errno and Message from a status element; Parse only registers android.sax listeners, so
 * both fields stay null until the document is parsed and contains those children.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;

/**
 * COP Response common for two section. {@link CopStatus} and {@link CopRequestStatus}
 */
public class CopStatus
{
    public String Errno;
    public String Message;

    /**
     * Parse the XmlRpcresponse
     * @param status
     */
    public void Parse(Element status)
    {
        Element stat = status.getChild("Errno");
        stat.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body)
            {
                Errno = body;
            }
        });

        Element message = status.getChild("Message");
        message.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body)
            {
                Message = body;
            }
        });
    }
}
