/*
 * Builds an XML COP payload that updates a user's profile fields, sends it, and parses the reply.
 * A constructor writes the whole request string into m_request once and creates an empty
 * CopResponse. It adds a tag only for fields the user item reports as present. Execute sends that
 * string via ExecuteRequest, keeps the reply text in rawResponse, and parses it into m_response,
 * which GetResponse returns. The UserDataV7 constructor writes the same tags as the UserData one
 * except the fitnessInfo block.
 */
package com.tallavik.android.core.cop;

import android.graphics.Bitmap;
import android.util.Base64;

import com.tallavik.android.core.IRazerUser;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UserData;
import com.tallavik.android.core.UserDataV7;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Locale;

public class PutUserDataRequest extends CopRequest
{
	/**
	 * Holds a fresh, unparsed CopResponse until Execute fills it.
	 */
	private CopResponse m_response;
	/**
	 * Null until Execute runs; it is assigned before parsing, so it still holds the server text
	 * when Parse throws.
	 */
	public String rawResponse;
	public PutUserDataRequest(String id, String token, UserData userItem)
	{
		
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n")
		  .append("  <User>\n")
		  .append("    ").append(BuildTag("ID", id))
		  .append("    ").append(BuildTag("Token", token));

		// Each optional field is written only when its Has check passes, so absent fields are left
		// out rather than sent empty.
		if (userItem.HasRazerId())
			sb.append("    ").append(BuildTag("razer-id", userItem.GetRazerId()));

		if (userItem.HasLastName())
			sb.append("    ").append(BuildTag("LastName", userItem.GetLastName()));

		if (userItem.HasFirstName())
			sb.append("    ").append(BuildTag("FirstName", userItem.GetFirstName()));
		
		if (userItem.HasNickname())
			sb.append("    ").append(BuildTag("Nickname", userItem.GetNickname()));

		if (userItem.HasGender())
			sb.append("    ").append(BuildTag("Gender", userItem.GetGender().name()));
		
		if (userItem.HasBirthdate())
		{
			// MONTH is zero-based, hence the +1 below: a March birthdate gives MONTH 2, written as
			// BirthMonth 3. Fields are read in the calendar's default time zone.
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(userItem.GetBirthdate());
			
			sb.append("    ").append(BuildTag("BirthYear", gc.get(GregorianCalendar.YEAR)))
					.append("    ").append(BuildTag("BirthMonth", gc.get(GregorianCalendar.MONTH)+1))
					.append("    ").append(BuildTag("BirthDay", gc.get(GregorianCalendar.DAY_OF_MONTH)));
		}
		
		// The block opens if any of the three fitness values is present, and only the present ones
		// are written inside it.
		if (userItem.HasWeight() || userItem.HasHeight() || userItem.HasFitnessUnit())
		{
			sb.append("    <fitnessInfo>\n");
			
			if (userItem.HasWeight())
			{
				sb.append("      ").append(BuildTag("weight", userItem.GetWeight()));
			}
			
			if (userItem.HasHeight())
			{
				sb.append("      ").append(BuildTag("height", userItem.GetHeight()));
			}
			
			if (userItem.HasFitnessUnit())
			{
				sb.append("      ").append(BuildTag("unit", userItem.GetFitnessUnit().name().toLowerCase(Locale.US)));
			}
			
			sb.append("    </fitnessInfo>\n");
		}

		if (userItem.HasLanguage())
			sb.append("    ").append(BuildTag("Language", userItem.GetLanguage().GetCopValue()));
		
		if (userItem.HasLocale())
			sb.append("    ").append(BuildTag("Locale", userItem.GetLocale()));
		
		// BuildAvatarString supplies its own indent and newline, so no prefix is appended here.
		if (userItem.HasAvatar())
			sb.append(BuildAvatarString(userItem.GetAvatar()));

		// The service code is zero-padded to four digits, so 12 becomes 0012.
		sb.append("  </User>\n")
		  .append("  <ServiceCode>").append(String.format(Locale.US, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n")
		  .append("</COP>\n");

		m_request = sb.toString();
		m_response = new CopResponse();
	}
	
	public PutUserDataRequest(String id, String token, UserDataV7 userItem)
	{
		
		StringBuilder sb = new StringBuilder();
		sb.append("<COP>\n")
				.append("  <User>\n")
				.append("    ").append(BuildTag("ID", id))
				.append("    ").append(BuildTag("Token", token));

		if (userItem.HasRazerId())
			sb.append("    ").append(BuildTag("razer-id", userItem.GetRazerId()));

		if (userItem.HasLastName())
			sb.append("    ").append(BuildTag("LastName", userItem.GetLastName()));

		if (userItem.HasFirstName())
			sb.append("    ").append(BuildTag("FirstName", userItem.GetFirstName()));

		if (userItem.HasNickname())
			sb.append("    ").append(BuildTag("Nickname", userItem.GetNickname()));

		if (userItem.HasGender())
			sb.append("    ").append(BuildTag("Gender", userItem.GetGender().name()));

		if (userItem.HasBirthdate())
		{
			GregorianCalendar gc = new GregorianCalendar();
			gc.setTime(userItem.GetBirthdate());

			sb.append("    ").append(BuildTag("BirthYear", gc.get(GregorianCalendar.YEAR)))
					.append("    ").append(BuildTag("BirthMonth", gc.get(GregorianCalendar.MONTH)+1))
					.append("    ").append(BuildTag("BirthDay", gc.get(GregorianCalendar.DAY_OF_MONTH)));
		}

		// No fitnessInfo block is written for this item type; language follows the birthdate tags
		// directly.
		if (userItem.HasLanguage())
			sb.append("    ").append(BuildTag("Language", userItem.GetLanguage().GetCopValue()));

		if (userItem.HasLocale())
			sb.append("    ").append(BuildTag("Locale", userItem.GetLocale()));

		if (userItem.HasAvatar())
			sb.append(BuildAvatarString(userItem.GetAvatar()));

		sb.append("  </User>\n")
				.append("  <ServiceCode>").append(String.format(Locale.US, "%04d", SynapseSDK.GetInstance().GetServiceCode())).append("</ServiceCode>\n")
				.append("</COP>\n");

		m_request = sb.toString();
		m_response = new CopResponse();
	}
	
	/**
	 * Reuses the id and token of an existing user, delegating to the UserData constructor.
	 */
	public PutUserDataRequest(IRazerUser user, UserData userItem)
	{
		this(user.GetId(), user.GetToken(), userItem);
	}

	/**
	 * Returns true only when the reply parses and reports success. IOException reaches the caller,
	 * while any other failure, such as a parse error, is logged and yields false.
	 */
	public boolean Execute() throws IOException
	{
		boolean ret = false;
		try
		{
			rawResponse = ExecuteRequest();
			m_response.Parse(rawResponse);
			ret = m_response.IsSucces();
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			Logger.e("PutUserDataRequest", "Execute failed", e);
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
		return CopRequest.URL.concat("/5/user/post");
	}
	
	private String BuildAvatarString(Bitmap newAvatar)
	{
		if (newAvatar == null)
			return "";
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect. Base64.DEFAULT inserts line
		// breaks, so the Avatar text spans several lines.
		newAvatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		String base64imageBytes = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		
		StringBuilder sb = new StringBuilder();
		sb.append("    <Avatar>").append(base64imageBytes).append("</Avatar>\n");
		return sb.toString();
	}
}
