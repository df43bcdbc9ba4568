/*
 * Builds and sends a version-1 profile update. The constructor writes one tag per profile item and
 * an optional Base64 PNG avatar into a COP/User envelope, and stores the text in m_request.
 * Execute posts it through ExecuteRequest and parses the reply into m_response, which GetResponse
 * returns.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.util.Base64;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UserProfile;
import com.tallavik.android.core.UserProfileItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

public class PutUserProfileRequest extends CopRequest
{
	private CopResponse m_response;

	public PutUserProfileRequest(IRazerUser user, UserProfile userProfile)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n")
		  .append("  <User>\n")
		  .append("    <ID>").append(user.GetId()).append("</ID>\n")
		  .append("    <Token>").append(user.GetToken()).append("</Token>\n");
		
		// The size is read once. Items are then fetched by index from GetProfileItems on each
		// pass.
		int size = userProfile.GetProfileItems().size();
		for (int i = 0; i < size; ++i)
			sb.append(BuildProfileString(userProfile.GetProfileItems().get(i)));

		// Always called. It adds nothing when the profile has no avatar.
		sb.append(BuildAvatarString(userProfile.GetAvatar()));
		
		sb.append("  </User>\n")
		  .append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n")
		  .append("</COP>\n");

		m_request = sb.toString();
		m_response = new CopResponse();
	}

	/**
	 * Gives true only on a parsed, successful reply. An IOException is rethrown; any other
	 * exception is logged and gives false.
	 */
	public boolean Execute() throws IOException
	{
		boolean ret = false;
		try
		{
			String rawData = ExecuteRequest();
			m_response.Parse(rawData);
			ret = m_response.IsSucces();
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			Logger.e("PutUserProfileRequest", "Execute failed", e);
		}

		return ret;
	}
	
	public CopResponse GetResponse()
	{
		return m_response;
	}

	@Override
	protected String GetUrl()
	{
		return URL.concat("/1/user/post");
	}

	private String BuildProfileString(UserProfileItem upi)
	{
		// Items with these names are left out of the body. The check ignores case, so "Password"
		// is also dropped.
		String[] skippedTags = new String[] { "contactemail", "id", "loginid", "password", "phone", "phonetype", "securityanswer", "securityquestion", "zipcode" };
		for (String tag : skippedTags)
		{
			if (upi.Name.equalsIgnoreCase(tag))
				return "";
		}

		StringBuilder sb = new StringBuilder();
		// The item's Name is used as the tag name on both sides. For example, Name City, Access
		// PUBLIC and Value Oslo gives <City access="public">, then the sanitized value, then
		// </City>.
		sb.append("    <").append(upi.Name);
		
		// With UNDEFINED access the tag has no access attribute at all.
		if (upi.Access != UserProfileItem.AccessType.UNDEFINED)
			sb.append(" access=\"").append(GetAccessTypeAsString(upi.Access)).append("\"");
		
		sb.append(">")
		  .append(Sanitize(upi.Value))
		  .append("</").append(upi.Name).append(">\n");
		
		return sb.toString();
	}

	private String GetAccessTypeAsString(UserProfileItem.AccessType access)
	{
		switch (access)
		{
		case PUBLIC:	return "public";
		case PRIVATE:	return "private";
		case FRIENDS:	return "friends";
		// Any access value without its own case is sent as private.
		default:		return "private";
		}
	}
	
	private String BuildAvatarString(Bitmap newAvatar)
	{
		if (newAvatar == null)
			return "";
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		newAvatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		String base64imageBytes = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		
		StringBuilder sb = new StringBuilder();
		sb.append("    <Avatar>").append(base64imageBytes).append("</Avatar>\n");
		return sb.toString();
	}
}
