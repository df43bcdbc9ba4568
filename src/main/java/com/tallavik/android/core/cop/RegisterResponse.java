/*
 * Reads the registration key from a reply: Parse attaches a SAX listener to User/registration-key,
 * and the key stays null when that element is absent.
 */
package com.tallavik.android.core.cop;

import android.sax.EndTextElementListener;
import android.sax.RootElement;

public class RegisterResponse extends CopResponse
{
	private String m_registrationKey;
	
	public String GetRegistrationKey()
	{
		return m_registrationKey;
	}
	
	@Override
	protected void Parse(RootElement root)
	{
		root.getChild("User").getChild("registration-key").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String value)
			{
				m_registrationKey = value;
			}
		});
	}
}
