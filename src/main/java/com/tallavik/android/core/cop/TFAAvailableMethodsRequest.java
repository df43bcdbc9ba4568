/*
 * Carries out two-factor steps for a signed-in user: listing the enabled methods, requesting an
 * ad-hoc one-time code, and exchanging a code the user entered for an OTP token. Each public
 * static method writes an XML body with the user ID and token into the inherited m_request, picks
 * an endpoint path in m_url, calls Execute, then re-parses the reply text with JDOM to extract the
 * fields it returns. Execute is the shared send step and turns code 4329 into
 * TfaNotSetupException. Each caller then maps further codes found in the reply text to its own
 * exceptions, or to a WSException whose message is the raw reply.
 */
package com.tallavik.android.core.cop;

import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.TfaNotSetupException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class TFAAvailableMethodsRequest extends CopRequest {
    /**
     * Default path. Only getTFAAvailableMethods keeps it; the other methods replace it before
     * calling Execute.
     */
    private String m_url = "/7/tfamethod/get";
    private TFAAvailableMethodsResponse mResponse = new TFAAvailableMethodsResponse();

    private TFAAvailableMethodsRequest() {
    }

    /**
     * Asks the server to start an ad-hoc OTP transaction and returns its id, taken from
     * auth-opts/transaction/id. Code 4320 in a failed reply becomes SmsOtpLimitExeededException.
     * Any other failure becomes a WSException carrying the raw reply.
     */
    public static String requestForOTPCode(String Id, String token) throws IOException, TfaNotSetupException, WSException, SmsOtpLimitExeededException {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        String id = "<ID>" + xmlText(Id) + "</ID>";
        String tokenElement = "<Token>" + xmlText(token) + "</Token>";
        String serviceCode = String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode());
        request.m_url = "/7/totp/get";
        request.m_request = "<COP>\n"
                + "<User>" + id + tokenElement + "</User>"
                + "  <auth-opts>\n"
                + "    <transaction>\n"
                + "      <purpose>tfa-adhoc-otp</purpose>\n"
                + "    </transaction>\n"
                + "    </auth-opts>\n"
                + "  <ServiceCode>" + serviceCode + "</ServiceCode>\n"
                + "</COP>\n";
        // The success branch is checked first, so error codes in the reply text are only examined
        // when Execute returns false.
        if (request.Execute()) {
            try {
                SAXBuilder builder = new SAXBuilder();
                Document doc = builder.build(new StringReader(request.mResponse.getRawResponse()));
                Element root = doc.getRootElement();
                Element authopts, transaction;
                String id1;
                authopts = root.getChild("auth-opts");
                transaction = authopts.getChild("transaction");
                // getValue returns all text under the id element, which for a plain text element
                // is simply its text.
                id1 = transaction.getChild("id").getValue();
                return id1;
            } catch (JDOMException e) {
                e.printStackTrace();
                throw new WSException(0, request.mResponse.getRawResponse());
            }

        } else if (request.mResponse.getRawResponse().contains(">4320<")) {
            // SMS OTP limit reached: the server tells how long to wait
            try {
                SAXBuilder builder = new SAXBuilder();
                Document doc = builder.build(new StringReader(request.mResponse.getRawResponse()));
                Element root = doc.getRootElement();
                Element authopts, transaction;
                authopts = root.getChild("auth-opts");
                transaction = authopts.getChild("transaction");
                // remaining_secs must be an integer string; if it is absent or not numeric,
                // Integer.parseInt throws NumberFormatException instead. The
                // SmsOtpLimitExeededException thrown here is not a JDOMException, so the catch
                // below lets it pass to the caller.
                throw new SmsOtpLimitExeededException(Integer.parseInt(transaction.getChildText("remaining_secs")),transaction.getChildText("last_transaction_id"));
            } catch (JDOMException e) {
                e.printStackTrace();
                throw new WSException(0, request.mResponse.getRawResponse());
            }

        } else
            throw new WSException(0, request.mResponse.getRawResponse());
    }

    /**
     * Exchanges a code from an authenticator app for an OTP token by posting to /7/totp/post with
     * an empty auth_id. On success it returns the text of User/OTPToken, which is null if User has
     * no such child. A reply without User fails inside the try and becomes a WSException. Code
     * 4512 in a failed reply raises InvalidOtpCode.
     */
    public static String getOtpTokenAuthenticator(String id,String token,String otpCode) throws IOException, TfaNotSetupException, WSException, InvalidOtpCode {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        String Id = "      <ID>" + xmlText(id) + "</ID>\n";
        String tokenElement = "      <Token>" + xmlText(token) + "</Token>\n";
        String otpToken = "<token>" + xmlText(otpCode) + "</token>";
        request.m_request = "<COP>\n"
                + "    <User>\n"
                + Id
                + tokenElement
                + "    </User>\n"
                + "<auth-opts>"
                + "<authenticator>"
                + "<auth_id></auth_id>"
                + otpToken
                + "</authenticator>"
                + "</auth-opts>"
                + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                + "</COP>\n";
        // Must be set before Execute, since Execute sends to the path GetUrl builds from it.
        request.m_url = "/7/totp/post";
        if (request.Execute()) {
            String codes = "";
            SAXBuilder builder = new SAXBuilder();
            try {
                Document doc = builder.build(new StringReader(request.mResponse.getRawResponse()));
                Element root = doc.getRootElement();
                codes = root.getChild("User").getChildText("OTPToken");
                System.out.print("");
            } catch (Exception e) {
                throw new WSException(0, request.mResponse.getRawResponse());
            }
            return codes;
        } else if (request.mResponse.getRawResponse().contains(">4512<")) {
            throw new InvalidOtpCode();
        } else
            throw new WSException(0, request.mResponse.getRawResponse());
    }

    /**
     * Same exchange as getOtpTokenAuthenticator, but for a code delivered by email or SMS. Id is
     * the user ID; id is a transaction id, such as the one requestForOTPCode returns, and it is
     * sent together with the code as totp.
     */
    public static String getOtpTokenEmailOrSMS(String Id,String token,String id,String otpCode) throws IOException, TfaNotSetupException, WSException, InvalidOtpCode {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        String Id1 = "      <ID>" + xmlText(Id) + "</ID>\n";
        String tokenElement = "      <Token>" + xmlText(token) + "</Token>\n";
        String otpId = "<id>" + xmlText(id) + "</id>";
        String otpToken = "<totp>" + xmlText(otpCode) + "</totp>";
        request.m_request = "<COP>\n"
                + "    <User>\n"
                + Id1
                + tokenElement
                + "    </User>\n"
                + "<auth-opts><transaction>"
                + otpId
                + otpToken
                + "</transaction></auth-opts>"
                + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                + "</COP>\n";
        request.m_url = "/7/totp/post";
        if (request.Execute()) {
            String codes = "";
            SAXBuilder builder = new SAXBuilder();
            try {
                Document doc = builder.build(new StringReader(request.mResponse.getRawResponse()));
                Element root = doc.getRootElement();
                codes = root.getChild("User").getChildText("OTPToken");
                System.out.print("");
            } catch (Exception e) {
                throw new WSException(0, request.mResponse.getRawResponse());
            }
            return codes;
        } else if (request.mResponse.getRawResponse().contains(">4512<")) {
            throw new InvalidOtpCode();
        } else
            throw new WSException(0, request.mResponse.getRawResponse());
    }

    /**
     * Returns one JSONObject per child of auth-opts/tfa-methods, mapping each grandchild's element
     * name to its text. For example, a method element with children named x and y becomes an
     * object with keys x and y. If two grandchildren share a name, the later value overwrites the
     * earlier one. A failed request throws IOException with the raw reply as its message, after
     * Execute has already had the chance to throw TfaNotSetupException.
     */
    public static List<JSONObject> getTFAAvailableMethods(String Id, String token) throws IOException, TfaNotSetupException {
        TFAAvailableMethodsRequest request = new TFAAvailableMethodsRequest();
        String id = "      <ID>" + xmlText(Id) + "</ID>\n";
        String tokenElement = "      <Token>" + xmlText(token) + "</Token>\n";
        request.m_request = "<COP>\n"
                + "    <User>\n"
                + id
                + tokenElement
                + "    </User>\n"
                + "  <ServiceCode>" + String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()) + "</ServiceCode>\n"
                + "</COP>\n";
        ArrayList<JSONObject> supportedTFAMethodsList = new ArrayList();
        if (!request.Execute())
            throw new IOException(request.mResponse.getRawResponse());

        SAXBuilder builder = new SAXBuilder();
        try {
            Document doc = builder.build(new StringReader(request.mResponse.getRawResponse()));
            Element root = doc.getRootElement();
            Element authopts, tfamethods;
            List tfamethodLists;
            authopts = root.getChild("auth-opts");
            tfamethods = authopts.getChild("tfa-methods");
            tfamethodLists = tfamethods.getChildren();
            for (Iterator it = tfamethodLists.iterator(); it.hasNext(); ) {
                Element e_authmach = (Element) it.next();
                List tfaInfo = e_authmach.getChildren();
                JSONObject tfaMethod = new JSONObject();
                for (Iterator it1 = tfaInfo.iterator(); it1.hasNext(); ) {
                    Element child = (Element) it1.next();
                    try {
                        // getValue concatenates all descendant text, so nested elements are
                        // flattened into one string.
                        tfaMethod.put(child.getName(), child.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                supportedTFAMethodsList.add(tfaMethod);
            }
        } catch (JDOMException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            // The list is only filled after build succeeds, so it is always empty here. A
            // malformed reply therefore always ends in TfaNotSetupException.
            if (supportedTFAMethodsList.size() == 0)
                throw new TfaNotSetupException();
        }
        return supportedTFAMethodsList;
    }

    @Override
    protected String GetUrl() {
        return URL + m_url;
    }

    /**
     * Sends the request and passes the reply to mResponse before checking for 4329, so mResponse
     * has seen the reply even when TfaNotSetupException is thrown. Otherwise it returns the
     * success flag, and an IOException from sending reaches the caller.
     */
    public boolean Execute() throws IOException, TfaNotSetupException {
        try {
            String response = ExecuteRequest();
            mResponse.Parse(response);
            // 4329: two-factor authentication is not set up for this user
            if (response.contains(">4329<")) {
                throw new TfaNotSetupException();
            }

            return mResponse.IsSucces();
        } catch (IOException e) {
            throw e;
        }
    }

    public TFAAvailableMethodsResponse GetResponse() {
        return mResponse;
    }

    /**
     * Escapes with TextUtils.htmlEncode. A null value is returned unchanged and is later
     * concatenated as the text null.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }
}
