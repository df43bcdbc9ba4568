/*
 * Checked exception with a fixed message, for methods that need a signed-in user.
 */
package com.tallavik.android.core;

public class NotLoggedInException extends Exception {
	public NotLoggedInException()
	{
		super("Method requires a logged in user.");
	}
}
