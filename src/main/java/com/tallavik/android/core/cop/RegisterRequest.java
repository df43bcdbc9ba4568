/*
 * Builds the XML body for several registration flows and parses the server's reply. Each
 * constructor writes the whole COP document into the inherited m_request, creates the response
 * object and picks an endpoint path. GetUrl joins that path to URL, and Execute sends the body
 * through ExecuteRequest and parses the reply into m_response. Callers then read the result
 * through GetResponse or GetV5Response.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SignupRequest;
import com.tallavik.android.core.SynapseSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class RegisterRequest extends CopRequest
{
	/**
	 * The constructor picks the type: a RegisterResponse for the email, SignupRequest and token
	 * forms, and a plain CopResponse for the ID form with two passwords.
	 */
	private CopResponse	m_response;
	private String		m_url;
	
	public RegisterRequest(String email, String password)
	{
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		request.append("    <email>").append(Sanitize(email)).append("</email>\n");
		request.append("    <password>").append(Sanitize(password)).append("</password>\n");
		request.append("    <Language>en</Language>\n");
		request.append("  </User>\n");
		// %04d pads the service code to four digits, so 7 becomes 0007; Locale.ENGLISH keeps those
		// digits ASCII whatever the device locale is.
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		
		m_request = request.toString();
		
		m_response = new RegisterResponse();
		
		m_url = "/7/user/put";
	}

	/**
	 * Registers the fuller profile sent to the version 5 path. Each optional field is written only
	 * when its Has check passes, so absent fields are left out rather than sent empty.
	 */
	public RegisterRequest(SignupRequest request)
	{
		StringBuilder req = new StringBuilder();
		req.append("<COP>\n");
		req.append("  <User>\n");
		if (request.UserProfile.HasRazerId())
			req.append("    ").append(BuildTag("razer-id", request.UserProfile.GetRazerId()));
		req.append("    ").append(BuildTag("password", request.GetPassword()));
		req.append("    ").append(BuildTag("email", request.GetEmail()));
		req.append("    ").append(BuildTag("phone", request.GetPhone()));
		// The flag is inverted: asking to transfer the phone sends phone-conflict-check as false.
		req.append("    ").append(BuildTag("phone-conflict-check", !request.GetTrasnferPhone()));
		
		if(request.HasSocialNetwork())
		{
			String sns = request.GetSocialNetwork().BuidXml();
			
			// Indents each nested line of the social network XML by six more spaces, and trim
			// drops the trailing indent and newline, which the next check restores. For example
			// "<a>\n<b/>\n" becomes "<a>\n      <b/>" and then gets its final newline back.
			sns = sns.replaceAll("\n", "\n      ").trim();
			if(!sns.endsWith("\n"))
				sns += "\n";
			
			req.append("    <sns>\n");
			req.append("      ").append(sns);
			req.append("    </sns>\n");
		}
		
		if (request.UserProfile.HasLastName())
			req.append("    ").append(BuildTag("LastName", request.UserProfile.GetLastName()));
		if (request.UserProfile.HasFirstName())
			req.append("    ").append(BuildTag("FirstName", request.UserProfile.GetFirstName()));
		if (request.UserProfile.HasNickname())
			req.append("    ").append(BuildTag("Nickname", request.UserProfile.GetNickname()));
		if (request.UserProfile.HasGender())
			req.append("    ").append(BuildTag("Gender", request.UserProfile.GetGender().name()));
		
		if (request.UserProfile.HasBirthdate())
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(request.UserProfile.GetBirthdate());
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from zero, so a March birthdate gives 2 and is sent as 3; all
			// fields follow the device's default time zone.
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			
			req.append("    ").append(BuildTag("BirthYear", year));
			req.append("    ").append(BuildTag("BirthMonth", month));
			req.append("    ").append(BuildTag("BirthDay", day));
		}
		
		// The wrapper is written only when at least one of its three children exists, so no empty
		// fitnessInfo element is sent.
		if(request.UserProfile.HasWeight() || request.UserProfile.HasHeight() || request.UserProfile.HasFitnessUnit())
		{
			req.append("    <fitnessInfo>\n");
			if (request.UserProfile.HasWeight())
				req.append("      ").append(BuildTag("weight", request.UserProfile.GetWeight()));
			if (request.UserProfile.HasHeight())
				req.append("      ").append(BuildTag("height", request.UserProfile.GetHeight()));
			if (request.UserProfile.HasFitnessUnit())
				req.append("      ").append(BuildTag("unit", request.UserProfile.GetFitnessUnit().name().toLowerCase(Locale.US)));
			req.append("    </fitnessInfo>\n");
		}
		
		if (request.UserProfile.HasLanguage())
			req.append("    ").append(BuildTag("Language", request.UserProfile.GetLanguage().GetCopValue()));
		if(request.UserProfile.HasLocale())
			req.append("    ").append(BuildTag("Locale", request.UserProfile.GetLocale()));
        if(request.UserProfile.HasAvatar())
            req.append(BuildAvatarString(request.UserProfile.GetAvatar()));
		req.append("  </User>\n");
		req.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		req.append("</COP>\n");
		
		m_request = req.toString();
		
		m_response = new RegisterResponse();
		m_url = "/5/user/put";
	}
	
	/**
	 * ID-based registration with a password and its confirmation, sent to the version 1 path;
	 * razer-id and Nickname are left out when null or empty.
	 */
	public RegisterRequest(String id, String razerId, String nickname, String password, String passwordConfirm)
	{
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		request.append("    <ID>").append(Sanitize(id)).append("</ID>\n");
		request.append("    <Password1>").append(Sanitize(password)).append("</Password1>\n");
		request.append("    <Password2>").append(Sanitize(passwordConfirm)).append("</Password2>\n");
		if(!TextUtils.isEmpty(razerId))
			request.append("    <razer-id>").append(Sanitize(razerId)).append("</razer-id>\n");
		if(!TextUtils.isEmpty(nickname))
			request.append("    <Nickname>").append(Sanitize(nickname)).append("</Nickname>\n");
		request.append("    <Language>en</Language>\n");
		request.append("  </User>\n");
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		
		m_request = request.toString();
		
		m_response = new CopResponse();
		
		m_url = "/1/user/put";
	}
	
	public RegisterRequest(String email, String password, boolean optin, String razerId, String nickname, String readToken, 
			String consentToken, String loginType, String loginToken)
	{
		StringBuilder registerRequest = new StringBuilder();
		registerRequest.append("<COP>\n");
		registerRequest.append("  <User>\n");
		if (!TextUtils.isEmpty(loginType))
		{
			registerRequest.append("    <ID>").append(loginType).append("</ID>\n");
		}
		if (!TextUtils.isEmpty(loginToken))
		{
			registerRequest.append("    <Token>").append(loginToken).append("</Token>\n");
		}
		registerRequest.append("    <email>").append(Sanitize(email)).append("</email>\n");
		registerRequest.append("    <password>").append(Sanitize(password)).append("</password>\n");
		registerRequest.append("\t<Newsletter>").append((optin?"1":"0")).append("</Newsletter>\n");
		if (!TextUtils.isEmpty(nickname))
			registerRequest.append("    <Nickname>").append(Sanitize(nickname)).append("</Nickname>\n");
		if (!TextUtils.isEmpty(razerId))
			registerRequest.append("    <razer-id>").append(Sanitize(razerId)).append("</razer-id>\n");
		registerRequest.append("    <Language>en</Language>\n");
		registerRequest.append("  </User>\n");
		// Both tokens must be non-empty; with either one missing, the Tos block is left out
		// entirely.
		if (!TextUtils.isEmpty(readToken) && !TextUtils.isEmpty(consentToken)) {
			registerRequest.append("  <Tos>\n");
			registerRequest.append("<read-token>").append(readToken).append("</read-token>");
			registerRequest.append("<consent-token>").append(consentToken).append("</consent-token>");
			registerRequest.append("  </Tos>\n");
		}
		registerRequest.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		registerRequest.append("</COP>\n");
		
		m_request = registerRequest.toString();
		
		m_response = new RegisterResponse();
		
		m_url = "/7/user/put";
	}
	
	/**
	 * IOException is caught first and rethrown so that network errors reach the caller instead of
	 * the general handler. That handler logs every other failure, parse errors included, and
	 * returns false.
	 */
	public boolean Execute() throws IOException
	{
		try
		{
			String response = ExecuteRequest();
			
			m_response.Parse(response);
			
			return m_response.IsSucces();
		}
		catch(IOException e)
		{
			throw e;
		}
		catch(Exception ex)
		{
			Logger.e("RegisterRequest", "Execute failed", ex);
			return false;
		}
	}
	
	public CopResponse GetResponse()
	{
		return m_response;
	}
	
	/**
	 * The cast holds only after the email, SignupRequest or token constructor; after the ID
	 * constructor m_response is a plain CopResponse and this throws ClassCastException.
	 */
	public RegisterResponse GetV5Response()
	{
		return (RegisterResponse) m_response;
	}
	
	@Override
	protected String GetUrl()
	{
		return URL.concat(m_url);
	}

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect, and then as Base64 with
     * DEFAULT flags, which breaks lines every 76 characters. A null bitmap yields an empty string,
     * so no Avatar element is written.
     */
    private String BuildAvatarString(Bitmap avatar)
    {
        if(avatar == null)
            return "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        return "    <Avatar>" + encodedImage + "</Avatar>\n";
    }
}
