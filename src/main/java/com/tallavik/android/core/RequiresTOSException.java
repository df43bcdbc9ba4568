/*
 * Turns a server response body into the session token and scope for a terms-of-service prompt,
 * trying JSON first and falling back to XML. A JSON body with a "message" key hands that message
 * string to the XML path instead. Any parse failure leaves the fields null rather than throwing.
 */
package com.tallavik.android.core;

import java.io.StringReader;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RequiresTOSException extends Exception
{
    /**
     * Set only from a JSON body without a "message" key; null otherwise.
     */
    public String tosOauth2session_token;
    public String tosScope;

    public RequiresTOSException(String response)
    {
        super(response);
        try
        {
            JSONObject json = new JSONObject(response);
            if(json.has("message"))
            {
                response = json.getString("message");
                // Jumping to the catch reuses the XML fallback, which now parses the message text
                // rather than the whole body.
                throw new JSONException("");
            }
            // getString throws JSONException when the key is absent, which also routes to the XML
            // path.
            tosOauth2session_token = json.getString("session_token");
            if(json.has("tos_scope"))
            {
                tosScope = json.getString("tos_scope");
            }
        }
        catch (JSONException e)
        {
            SAXBuilder builder = new SAXBuilder();
            // Entities are not expanded, and the resolver returns an empty input for any external
            // entity reference.
            builder.setExpandEntities(false);
            builder.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });
            try
            {
                Document document = builder.build(new StringReader(response));
                Element rootNode = document.getRootElement();
                Element tosSession = rootNode.getChild("Tos");
                // Expects a root element holding Tos/scope; a missing element gives a
                // NullPointerException, which the catch below absorbs.
                tosScope = tosSession.getChild("scope").getText();
            }
            catch (Exception ex)
            {
                // Not parseable as XML either; leave the TOS scope unset.
            }
        }
    }
}
