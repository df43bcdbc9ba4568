/*
 * Holds the request-status fields of a reply and registers android.sax listeners that fill them.
 * Parse only attaches listeners to child elements of the given element, so it must be called
 * before the document is parsed; the fields change later as matching elements end. Timestamp
 * starts as the construction time and is overwritten only by a numeric Timestamp element.
 * ErrorCodes starts empty and gains one entry for each ErrorList/Error/ErrorCode element.
 */
package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.EndTextElementListener;

import com.tallavik.android.core.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * COP RequestStatus sections contains and request status and Error Code message
 */
public class CopRequestStatus
{
    /**
     * Collects one code for each ErrorCode element in document order; non-numeric text is logged
     * and skipped.
     */
    public List<Integer> ErrorCodes;
    public String Message;
    public String Server;
    public long Timestamp;
    public String Errno;

    /**
     * constructor of CopRequestStatus
     */
    CopRequestStatus()
    {
        ErrorCodes = new ArrayList<>();
        Timestamp = new Date().getTime();
    }

    /**
     * Parse the server XmlRpc response to this Request status
     * @param requestStatus
     */
    void Parse(Element requestStatus)
    {
        Element errorNo = requestStatus.getChild("Errno");
        errorNo.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body)
            {
                Errno = body;
            }
        });

        Element message = requestStatus.getChild("Message");
        message.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body)
            {
                Message = body;
            }
        });

        Element timestamp = requestStatus.getChild("Timestamp");
        timestamp.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body)
            {
                try
                {
                    // Text that is not a number leaves the construction-time default in place.
                    Timestamp = Long.parseLong(body);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        Element server = requestStatus.getChild("Server");
        server.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body)
            {
                Server = body;
            }
        });

        Element errorList = requestStatus.getChild("ErrorList");
        // Registering on the Error child once makes the listener fire for every Error element
        // under ErrorList, so several codes can accumulate.
        Element error = errorList.getChild("Error");
        Element errorCode = error.getChild("ErrorCode");
        errorCode.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String body)
            {
                try
                {
                    ErrorCodes.add(Integer.valueOf(body));
                } catch (Exception e)
                {
                    Logger.e("CopRequestStatus", "Failed to convert " + body + " to an Integer.", e);
                }
            }
        });
    }
}
