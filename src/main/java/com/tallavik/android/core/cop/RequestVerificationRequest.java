/*
 * Asks the server to send a verification to an email address or phone number. Both constructors
 * build the same COP XML and differ only in how the user is identified: a signed-in user's ID and
 * Token, or a registration key. Execute sends the body and reports the parsed success flag.
 */
package com.tallavik.android.core.cop;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.SynapseSDK;

import java.io.IOException;
import java.util.Locale;

public class RequestVerificationRequest extends CopRequest
{
	private CopResponse m_response;
	
	public RequestVerificationRequest(IRazerUser user, String address, LoginType type)
	{
		String field = "";
		// The login type picks the element name for the address; any type other than Email or
		// Phone throws IllegalArgumentException before any XML is built.
		if(type == LoginType.Email)
			field = "email";
		else if(type == LoginType.Phone)
			field = "phone";
		else
			throw new IllegalArgumentException("Invalid login type");
		
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		request.append("    ").append(BuildTag("ID", user.GetId()));
		request.append("    ").append(BuildTag("Token", user.GetToken()));
		request.append("    ").append(BuildTag(field, address));
		request.append("  </User>\n");
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		
		m_request = request.toString();
		
		m_response = new CopResponse();
	}
	
	/**
	 * Sends the registration key in place of the ID and Token pair.
	 */
	public RequestVerificationRequest(String registrationKey, String address, LoginType type)
	{
		String field = "";
		if(type == LoginType.Email)
			field = "email";
		else if(type == LoginType.Phone)
			field = "phone";
		else
			throw new IllegalArgumentException("Invalid login type");
		
		StringBuilder request = new StringBuilder();
		request.append("<COP>\n");
		request.append("  <User>\n");
		request.append("    ").append(BuildTag("registration-key", registrationKey));
		request.append("    ").append(BuildTag(field, address));
		request.append("  </User>\n");
		request.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n");
		request.append("</COP>\n");
		
		m_request = request.toString();
		
		m_response = new CopResponse();
	}
	
	/**
	 * Network IOExceptions are rethrown to the caller; any other failure, such as a reply that
	 * cannot be parsed, is logged and reported as false.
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
		catch(Exception e)
		{
			Logger.e("RequestVerificationRequest", "Execute failed", e);
			return false;
		}
	}
	
	public CopResponse GetResponse()
	{
		return m_response;
	}
	
	@Override
	protected String GetUrl()
	{
		// Both forms go to the same version 5 verification path.
		return URL.concat("/5/loginverification/put");
	}
}
