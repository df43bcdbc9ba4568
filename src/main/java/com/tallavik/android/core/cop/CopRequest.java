/*
 * Base class for XML requests to a remote service. A subclass fills m_request and implements
 * GetUrl. ExecuteRequest then POSTs the body, while ExecuteGetRequest sends a GET with an
 * authorization header built from the service code. Both methods build on OAuthRequest's request
 * builder, send through HttpUtility, time the call, and replace an empty reply with a failure
 * response from Utilities. Before logging, they mask the listed sensitive tags in the reply. The
 * BuildTag helpers produce escaped single-line elements that subclasses can use to assemble
 * m_request.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.HttpUtility;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.Utilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cop Request common for all api request that is get/post/put/delete method.
 */
public abstract class CopRequest
{
    public static String URL = "https://ecbeta.tallavik.com";
    public static String USER_AGENT;
    /**
     * Content type attached to every POST body sent by ExecuteRequest.
     */
    static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * XML payload that ExecuteRequest posts; it must be set before the call, and it is also parsed
     * for masked logging.
     */
    protected String m_request;

    /**
     * Execute the request section to all api service
     * @return {@link String}
     * @throws IOException
     */
    public String ExecuteRequest() throws IOException
    {
        // Stays 0 when the call fails before the response arrives, so the response log then
        // reports time = 0.
        long time = 0;
        String url = "";
        String response;
        try
        {
            url = GetUrl();

            // The request is logged before sending, with sensitive tags masked.
            LogRequest(m_request, url);

            RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, m_request);

            Request.Builder requestBuilder = OAuthRequest.createRequestBuilder()
                    .url(url).post(body);

            Date start2 = new Date();
            Request request = requestBuilder.build();

            response = HttpUtility.getInstance().getStringResponse(request);
            // Elapsed milliseconds, covering only the build and the HTTP call.
            time = (new Date().getTime()) - start2.getTime();

            // A null or empty reply becomes a code-4444 failure response, so the caller never gets
            // an empty string here.
            if (TextUtils.isEmpty(response))
            {
                response = Utilities.getInstance().GetFailResponse(4444, "No response from COP server");
            }
        }
        catch (java.net.SocketTimeoutException ste)
        {
            // The two specific catches must come before IOException, which both types extend;
            // timeouts and refused connections become code-3801 failure responses and are returned
            // instead of thrown.
            Logger.e("razerAPI", "ExecuteRequest failed, SocketTimeoutException", ste);
            response = Utilities.getInstance().GetFailResponse(3801, "Connection timed out - please check your Internet connection.");
        }
        catch (ConnectException ioe)
        {
            Logger.e("razerAPI", "ExecuteRequest failed, IOException", ioe);
            response = Utilities.getInstance().GetFailResponse(3801, "Could not connect to server - please try again.");
        }
        catch (IOException e)
        {
            // Any other IOException is logged and rethrown, so LogResponse is skipped on this
            // path.
            Logger.e("razerAPI", "ExecuteRequest failed, IOException", e);
            Utilities.getInstance().GetFailResponse(3801, "Connection failed - please try again.");
            throw e;
        }
        catch (Exception e)
        {
            // Other exceptions, including any thrown by GetUrl, become a 3801 failure response
            // carrying the exception text.
            Logger.e("razerAPI", "ExecuteRequest failed", e);
            response = Utilities.getInstance().GetFailResponse(3801, e.toString());
        }

        LogResponse(response, time);

        return response;
    }

    /**
     * "&" is replaced first, so the entities produced by the later replacements are not escaped
     * again; for example, "a<b&c" becomes "a&lt;b&amp;c".
     */
    protected static String Sanitize(String param)
    {
        String outputString = "";
        outputString = param.replace("&", "&amp;");
        outputString = outputString.replace("<", "&lt;");
        outputString = outputString.replace(">", "&gt;");
        return outputString;
    }

    protected static String BuildTag(String name, String value)
    {
        // Only the value is escaped; the tag name is inserted as given. For example,
        // ("Name","A&B") gives "<Name>A&amp;B</Name>\n".
        return "<" + name + ">" + Sanitize(value) + "</" + name + ">\n";
    }

    protected String BuildTag(String name, boolean value)
    {
        // Booleans are written as the literal text "true" or "false".
        return BuildTag(name, value == true ? "true" : "false");
    }

    protected String BuildTag(String name, int value)
    {
        return BuildTag(name, String.valueOf(value));
    }

    protected String BuildTag(String name, float value)
    {
        return BuildTag(name, String.valueOf(value));
    }

    private void LogRequest(String request, String url)
    {
        String sanitizedRequest = SanitizeXml(request);

        Logger.i("razerAPI", "COP Request: " + url);
        Logger.i("razerAPI", "payload:" + sanitizedRequest);
    }
    private void LogResponse(String response, long time)
    {
        // Puts a newline between adjacent tags before masking, so each element appears on its own
        // line in the log.
        String sanitizedResponse = SanitizeXml(response.replaceAll("><", ">\n<"));

        Logger.i("CopRequest", "COP Response: time = " + String.valueOf(time) + " size = " + sanitizedResponse.length());
        Logger.i("CopRequest", "response:" + sanitizedResponse);
    }
    /**
     * Masks sensitive values by parsing the XML, replacing the text of each listed tag with "...",
     * and serializing the result. Tag lookup is case-sensitive, which is why both "Password" and
     * "password" are listed. On any parse or transform error, it returns the fixed text
     * "Sanitization Error" instead of the input, so unmasked text is not logged.
     */
    private String SanitizeXml(String request)
    {
        // List of tags to sanitize
        String[] kTags = {"ID", "Token", "_Token", "Password", "OldPassword", "Password1", "Password2", "Data", "Avatar", "password"};

        // sanitize sensitive log information
        String result = "";
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try
            {
                // Blocks DOCTYPE declarations where the parser supports the feature; if it
                // doesn't, parsing continues without it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e)
            {
                // feature not supported by this parser
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new ByteArrayInputStream(request.getBytes()));
            Element rootElement = doc.getDocumentElement();
            for (String tagName : kTags)
            {
                NodeList nl = rootElement.getElementsByTagName(tagName);
                for (int i = 0; i < nl.getLength(); i++)
                {
                    Node n = nl.item(i);
                    // IDs starting with this prefix, and Data values that are URLs, are left
                    // readable; every other match is masked.
                    if (tagName.equals("ID") && n.getTextContent().startsWith("RZR") == true)
                    {
                        // no need to sanitize razer ID
                    }
                    else if (tagName.equalsIgnoreCase("Data") && n.getTextContent().startsWith("http"))
                    {
                        // no need to sanitize avatar URL
                    }
                    else
                    {
                        // setTextContent replaces all children of the node, including nested
                        // elements.
                        n.setTextContent("...");
                    }
                }
            }
            DOMSource domSource = new DOMSource(doc);
            StringWriter stringWriter = new StringWriter();
            StreamResult streamResult = new StreamResult(stringWriter);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.transform(domSource, streamResult);
            result = stringWriter.toString();
        }
        catch (Exception e)
        {
            Logger.e("razerAPI", "Sanitization failed", e);
            result = "Sanitization Error";
        }

        return result;
    }
    /**
     * Sends a GET with no body. Unlike ExecuteRequest, it does not log a request payload.
     */
    public String ExecuteGetRequest() throws IOException
    {
        String url = "";
        String response;
        long time = 0;
        try
        {
            url = GetUrl();

            Request.Builder requestBuilder = OAuthRequest.createRequestBuilder().url(url);

            // %04d zero-pads the service code to four digits, for example 123 gives "Nix 0123";
            // Locale.ENGLISH keeps the digits ASCII.
            Logger.i("CopRequest", "Setting authorization header: " + String.format(Locale.ENGLISH, "Nix %04d", SynapseSDK.GetInstance().GetServiceCode()));

            requestBuilder.addHeader("AUTHORIZATION", String.format(Locale.ENGLISH, "Nix %04d", SynapseSDK.GetInstance().GetServiceCode()));

            Date start2 = new Date();
            Request request = requestBuilder.build();
            response = HttpUtility.getInstance().getStringResponse(request);
            time = (new Date().getTime()) - start2.getTime();

            if (TextUtils.isEmpty(response))
            {
                response = Utilities.getInstance().GetFailResponse(4444, "No response from COP server");
            }
        }
        catch (java.io.IOException ioe)
        {
            // Any IOException goes to the caller without logging or a failure response.
            throw ioe;
        }
        catch (Exception e)
        {
            Logger.e("razerAPI", "ExecuteRequest failed", e);
            response = Utilities.getInstance().GetFailResponse(3801, e.toString());
        }

        LogResponse(response, time);

        return response;
    }

    /**
     * Full request URL used by both execute methods; it is called inside their try blocks, so its
     * non-IO exceptions become failure responses.
     */
    protected abstract String GetUrl();
}
