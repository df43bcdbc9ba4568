/*
 * Checked exception whose only constructor sets a fixed invalid-or-expired message.
 */
package com.tallavik.android.core;

public class InvalidTokenException extends Exception {
	public InvalidTokenException()
	{
		super("The user token is invalid or expired");
	}
}
