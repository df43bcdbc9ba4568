package com.tallavik.android.core.cop;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.tallavik.android.core.CopException;
import com.tallavik.android.core.Logger;

import org.xml.sax.SAXException;

/**
 * Cop Response to common for all api response.
 * contains three sections {@link CopStatus}, {@link CopRequestStatus}, {@link CopResponse}
 */

public class CopResponse
{
    private CopStatus m_status;
    private CopRequestStatus m_requestStatus;
    private String mRawResponse;

    public CopResponse()
    {
        m_status = new CopStatus();
        m_requestStatus = new CopRequestStatus();
    }
    /**
     * parse XmlRpcResponse to {@link CopResponse}; a parse failure adds error code 422
     * @param response
     */
    public void Parse(String response)
    {
        setRawResponse(response);

        RootElement root = new RootElement("COP");

        Parse(root);

        Element status = root.getChild("Status");
        m_status.Parse(status);

        Element requestStatus = root.getChild("RequestStatus");
        m_requestStatus.Parse(requestStatus);

        // send response to parser
        try
        {
            Xml.parse(response, root.getContentHandler());
        }
        catch (SAXException e)
        {
            Logger.e("CopResponse", "Failed to parse response", e);
            m_requestStatus.ErrorCodes.add(Integer.valueOf(422));
        }

        ParseXml(response);
    }

    protected void Parse(RootElement root)
    {
        //Placeholder for subclasses to define parsing rules for the
        //server response
    }

    protected void ParseXml(String xml)
    {
        //Placeholder for subclasses that would prefer to parse the XML
    }

    /**
     * True when the response carries no error codes
     * @return {@code boolean}
     */
    public boolean IsSucces()
    {
        return m_requestStatus.ErrorCodes.isEmpty();
    }

    public boolean IsTokenValid()
    {
        return !m_requestStatus.ErrorCodes.contains(CopException.CopError.AUTHENTICATION_FAILED.GetErrorCode());
    }

    public CopStatus GetStatus()
    {
        return m_status;
    }

    public CopRequestStatus GetRequestStatus()
    {
        return m_requestStatus;
    }

    public int GetFirstError()
    {
        return m_requestStatus.ErrorCodes.size() > 0 ? m_requestStatus.ErrorCodes.get(0) : 0;
    }

    public String getRawResponse()
    {
        return mRawResponse;
    }

    public void setRawResponse(String rawResponse)
    {
        mRawResponse = rawResponse;
    }
}
