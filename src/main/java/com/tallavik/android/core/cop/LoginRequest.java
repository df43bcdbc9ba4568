/*
 * Builds the XML body for a login call and turns the reply into a LoginResponse. The constructors
 * fill m_request and m_url, and GetUrl joins the base URL with m_url. Execute gets the reply text
 * from the inherited ExecuteRequest, stores it, parses it and reports the parsed success flag. The
 * response object is created in the constructor and reused, so GetResponse shows the result of the
 * latest Execute.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class LoginRequest extends CopRequest {
    /**
     * Created in every constructor, so GetResponse never returns null, even before Execute runs.
     */
    private LoginResponse m_response;
    /**
     * Path appended to URL in GetUrl; which path depends on the constructor and version used.
     */
    private String m_url;

    /**
     * Simplest form: it writes fixed ID and Password tags and targets the version-1 login path.
     */
    public LoginRequest(String _email, String _password) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, and %04d zero-pads,
        // so service code 42 is sent as 0042.
        m_request = "<COP>\n"
                + "  <User>\n"
                + "    <ID>" + Sanitize(_email) + "</ID>\n"
                + "    <Password>" + Sanitize(_password) + "</Password>\n"
                + "  </User>\n"
                + "  <ServiceCode>" +
                String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) +
                "</ServiceCode>\n"
                + "</COP>\n";
        m_response = new LoginResponse();
        m_url = "/1/login/get";
    }

    public LoginRequest(String _user, String _password, LoginType _type, int _version) {
        this(_user, _password, _type, _version, null, null, null);
    }

    /**
     * The login type picks the tag name for the user identifier; any type other than Email or
     * Phone throws before any body is built.
     */
    public LoginRequest(String _user, String _password, LoginType _type, int _version, String fingerPrint, String readToken, String consentToken) {
        String s;
        StringBuilder builder;
        if (_type == LoginType.Email) {
            s = "email";
        } else if (_type == LoginType.Phone) {
            s = "phone";
        } else {
            throw new IllegalArgumentException("Invalid login type");
        }

        builder = new StringBuilder();
        builder.append("<COP>\n");
        builder.append("  <User>\n");
        builder.append("    " + this.BuildTag(s, _user));
        builder.append("    " + this.BuildTag("password", _password));
        builder.append("  </User>\n");
        // TextUtils.isEmpty is true for null or "", so the auth-opts block appears only for a real
        // fingerprint.
        if (!TextUtils.isEmpty(fingerPrint)) {
            builder.append("  <auth-opts>\n");
            builder.append("    <machine>\n");
            builder.append("      <fingerprint>"+Sanitize(fingerPrint)+"</fingerprint>\n");
            builder.append("    </machine>\n");
            builder.append("  </auth-opts>\n");
        }
        // Terms tokens are sent only as a pair; if either is null or empty the whole Tos block is
        // left out.
        if (!TextUtils.isEmpty(readToken) && !TextUtils.isEmpty(consentToken)) {
            builder.append("  <Tos>\n");
            builder.append("<read-token>");
            builder.append(Sanitize(readToken));
            builder.append("</read-token>");
            builder.append("<consent-token>");
            builder.append(Sanitize(consentToken));
            builder.append("</consent-token>");
            builder.append("  </Tos>\n");
        }

        builder.append("  <ServiceCode>" +
                String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        builder.append("</COP>\n");
        m_request = builder.toString();
        m_response = new LoginResponse();
        // Version 5 selects /5/login/get and version 7 selects /7/login/get.
        if (_version != 5) {
            if (_version == 7) {
                m_url = "/7/login/get";
                return;
            }
            return;
        }
        m_url = "/5/login/get";
    }

    /**
     * An IOException from the request reaches the caller, while any other failure, such as a parse
     * error, is logged and returned as false. This lets callers tell a transport error from a
     * rejected or malformed reply.
     */
    public boolean Execute() throws IOException {
        try {
            String response = ExecuteRequest();

            // Stored before Parse, so GetRawResponse still has the reply text if parsing throws.
            this.m_response.SetRawResponse(response);

            this.m_response.Parse(response);
            return m_response.IsSucces();
        } catch (IOException e) {
            throw e;
        } catch (Exception ex) {
            Logger.e("LoginRequest", "Execute failed", ex);
            return false;
        }
    }

    public LoginResponse GetResponse() {
        return m_response;
    }

    @Override
    protected String GetUrl() {
        return URL.concat(m_url);
    }
}
