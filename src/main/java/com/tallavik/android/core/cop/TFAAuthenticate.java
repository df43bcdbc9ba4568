/*
 * Builds XML request bodies for the COP service's two-factor and account-recovery calls and sends
 * them through the CopRequest machinery. Each static factory creates an instance, writes the
 * escaped XML into the inherited m_request and, for most calls, replaces m_url. GetUrl then joins
 * the base URL with that path. Execute sends the request, feeds the reply into a LoginResponse
 * and, on success, captures an optional transaction id that getTransactionId exposes afterwards.
 * executeGenerateBackupCode is a separate send path for the instance built by generateBackupCodes
 * and returns the backup code values.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class TFAAuthenticate extends CopRequest
{
	/**
	 * Endpoint path that GetUrl appends to URL. Two factories do not reassign it,
	 * createAuthenticatorReqest and createSMSAuthenticatorReqest, so they are sent to this
	 * default.
	 */
	private String m_url = "/7/token/get";
	/**
	 * Filled by Execute. GetResponse hands out this same instance, so its contents reflect the
	 * latest Execute call.
	 */
	private LoginResponse m_response = new LoginResponse();
	/**
	 * Stays null until a successful Execute finds auth-opts/transaction/id in the reply. A later
	 * successful reply without that element leaves the earlier value in place.
	 */
	private String mTransactionId;

	/**
	 * Private, so instances come only from the static factories, which set the request body and,
	 * where needed, the path.
	 */
	private TFAAuthenticate()
	{
	}

	public static TFAAuthenticate createRecoveryEmailRequest(String mCurrentEmail)
	{
        TFAAuthenticate request = new TFAAuthenticate();
        // Every argument goes through xmlText, so characters such as < or & become entities and
        // cannot break the element structure.
        String email = "    <email>" + xmlText(mCurrentEmail) + "</email>\n";
        // Zero-pads the service code to four digits, so 42 becomes 0042. Locale.ENGLISH keeps the
        // digits ASCII whatever the device locale.
        String serviceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
        request.m_url = "/7/recovery/get";
        request.m_request = "<COP>\n  <recovery>\n"
                + email
                + "    <method>RESET_LINK_PRIMARY</method>\n"
				+ "  </recovery>\n"
                + "  <ServiceCode>" + serviceCode + "</ServiceCode>\n"
                + "</COP>\n";

        return request;
	}

	public static TFAAuthenticate createResendSMSRequest(String transactionId, String purpose) {
        TFAAuthenticate request = new TFAAuthenticate();
        String id = "      <id>" + xmlText(transactionId) + "</id>\n";
        String purposeElement = "      <purpose>" + xmlText(purpose) + "</purpose>\n";
        String serviceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
        request.m_url = "/7/totp/get";
        request.m_request = "<COP>\n  <auth-opts>\n    <transaction>\n"
                + id
                + purposeElement
                + "    </transaction>\n"
                + "    </auth-opts>\n"
                + "  <ServiceCode>" + serviceCode + "</ServiceCode>\n"
                + "</COP>\n";

        return request;
    }

	public static TFAAuthenticate createRemoveTrustedDeviceRequest(String id, String token, String fingerPrint) {
        TFAAuthenticate request = new TFAAuthenticate();
        String ID = "      <ID>" + xmlText(id) + "</ID>\n";
        String tokenElement = "      <Token>" + xmlText(token) + "</Token>\n";
        String fprint = "        <fingerprint>" + xmlText(fingerPrint) + "</fingerprint>\n";
        String serviceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
        request.m_url = "/7/authmachine/delete";
        request.m_request = "<COP>\n    <User>\n"
                + ID
                + tokenElement
                + "    </User>\n"
                + "  <auth-opts>\n    <machines>\n        <machine>\n"
                + fprint
                + "        </machine>\n    </machines>\n"
                + "    </auth-opts>\n"
                + "  <ServiceCode>" + serviceCode + "</ServiceCode>\n"
                + "</COP>\n";

        return request;
    }

    /**
     * isToken selects the element that carries loginToken: true sends it as code and false sends
     * it as token. A null or empty transactionID or authID is left out entirely. A non-empty
     * fingerPrint adds a machine block with the device nickname. m_url stays at the default token
     * endpoint.
     */
    public static TFAAuthenticate createAuthenticatorReqest(boolean isToken, String loginToken, String authID, String fingerPrint, String transactionID) {
        TFAAuthenticate request = new TFAAuthenticate();

        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <auth-opts>\n");
        sb.append("    <authenticator>\n");
        if (!TextUtils.isEmpty(transactionID))
            sb.append("      <id>" + xmlText(transactionID) + "</id>\n");
        if (!TextUtils.isEmpty(authID))
            sb.append("      <auth_id>" + xmlText(authID) + "</auth_id>\n");
        if (isToken)
            sb.append("      <code>" + xmlText(loginToken) + "</code>\n");
        else
            sb.append("      <token>" + xmlText(loginToken) + "</token>\n");
        sb.append("    </authenticator>\n");
        if (!TextUtils.isEmpty(fingerPrint)) {
            sb.append("    <machine>\n");
            sb.append("      <fingerprint>" + xmlText(fingerPrint) + "</fingerprint>\n");
            sb.append("      <nickname>" + xmlText(OAuthRequest.getDeviceName()) + "</nickname>\n");
            sb.append("    </machine>\n");
        }
        sb.append("  </auth-opts>\n");
        sb.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sb.append("</COP>\n");


        request.m_request = sb.toString();

        return request;
    }

    /**
     * Same shape as createAuthenticatorReqest, but the elements sit inside a transaction element
     * and the false branch of isToken sends loginToken as totp. When present, auth_id is written
     * before id.
     */
    public static TFAAuthenticate createSMSAuthenticatorReqest(boolean isToken, String loginToken, String transactionID, String fingerPrint, String mAuthID) {
        TFAAuthenticate request = new TFAAuthenticate();

        StringBuilder sb = new StringBuilder();
        sb.append("<COP>\n");
        sb.append("  <auth-opts>\n");
        sb.append("    <transaction>\n");
        if(!TextUtils.isEmpty(mAuthID))
            sb.append("<auth_id>"+ xmlText(mAuthID) + "</auth_id>\n");
        if (!TextUtils.isEmpty(transactionID))
            sb.append("      <id>" + xmlText(transactionID) + "</id>\n");
        if (isToken)
            sb.append("      <code>" + xmlText(loginToken) + "</code>\n");
        else
            sb.append("      <totp>" + xmlText(loginToken) + "</totp>\n");
        sb.append("    </transaction>\n");
        if (!TextUtils.isEmpty(fingerPrint)) {
            sb.append("    <machine>\n");
            sb.append("      <fingerprint>" + xmlText(fingerPrint) + "</fingerprint>\n");
            sb.append("      <nickname>" + xmlText(OAuthRequest.getDeviceName()) + "</nickname>\n");
            sb.append("    </machine>\n");
        }
        sb.append("    </auth-opts>\n");
        sb.append("  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n");
        sb.append("</COP>\n");


        request.m_request = sb.toString();

        return request;
    }
	
	public static TFAAuthenticate generateBackupCodes(String id, String token, String otpToken){
        TFAAuthenticate request = new TFAAuthenticate();
        String serviceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
        request.m_url = "/7/securitycode/put";
        request.m_request = "<COP>\n"
                + "  <User>\n"
                + "    <ID>" + xmlText(id) + "</ID>\n"
                + "    <Token>" + xmlText(token) + "</Token>\n"
                + "    <OTPToken>" + xmlText(otpToken) + "</OTPToken>\n"
                + "  </User>\n"
                + "  <ServiceCode>" + serviceCode + "</ServiceCode>\n"
                + "</COP>\n";
        return request;
    }
	
	/**
	 * Only meaningful on an instance from generateBackupCodes. Error codes are found by substring
	 * match on the raw reply, so any element whose text is exactly 4599 or 4114 raises the
	 * matching WSException before parsing starts. Otherwise the reply must contain recovery/codes,
	 * and each child's value text is added in document order. A JDOMException is only logged;
	 * because build fails before the loop runs, an empty list is returned.
	 */
	public ArrayList executeGenerateBackupCode() throws IOException, WSException{
        ArrayList<String> array= new ArrayList();
        String response = ExecuteRequest();
        if (response.contains(">4599<")) {
            throw new WSException(4599, "Invalid OTPToken");
        }
        if (response.contains(">4114<")) {
            throw new WSException(4114, "Invalid token");
        }
        SAXBuilder builder = new SAXBuilder();
        try {
            Document doc = builder.build(new StringReader(response));
            Element root = doc.getRootElement();
            Element recovery = root.getChild("recovery");
            Element codes = recovery.getChild("codes");
            List authmachcodes = codes.getChildren();
            for (Iterator it = authmachcodes.iterator(); it.hasNext();) {
                Element e_authmach = (Element) it.next();
                array.add(e_authmach.getChild("value").getText());
            }
        } catch (JDOMException e) {
            Log.e("exceptionCaught","exception:"+e.getMessage());
        }

		return array;
	}

	/**
	 * Sends the request, stores and parses the reply in m_response, then returns its success flag.
	 * An IOException is passed on to the caller; any other failure is logged and reported as
	 * false.
	 */
	public boolean Execute() throws IOException
	{
		try
		{
			String response = ExecuteRequest();
			// Called before Parse, so the raw text is handed over even when Parse throws.
			m_response.SetRawResponse(response);
			m_response.Parse(response);

            if(m_response.IsSucces()) {
                SAXBuilder builder = new SAXBuilder();
                // A second, independent parse of the same text whose only purpose is to pull out
                // the transaction id.
                Document doc = builder.build(new StringReader(m_response.GetRawResponse()));
                Element root = doc.getRootElement();
                Element authopts, transaction;
                // The transaction id is optional in the response
                try {
                    authopts = root.getChild("auth-opts");
                    transaction = authopts.getChild("transaction");
                    mTransactionId = transaction.getChild("id").getText();
                } catch (Exception e) {

                }
            }

            return m_response.IsSucces();
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			Logger.e("LoginRequest", "Execute failed", e);
		}
		return false;
	}

	@Override
	protected String GetUrl()
	{
		// Joins the base URL inherited from CopRequest with this request's path, for example URL
		// followed by /7/recovery/get.
		return URL + m_url;
	}

	public LoginResponse GetResponse()
	{
		return m_response;
	}

	public String getTransactionId() {
		return mTransactionId;
	}

	/**
	 * Escapes with TextUtils.htmlEncode. A null value is returned unchanged, and string
	 * concatenation then writes it as the four letters null.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
}
