/*
 * Kinds of login identifier, plus an Undefined entry.
 */
package com.tallavik.android.core;

public enum LoginType {
	Undefined,
	Email,
	Phone,
	OAUTH
}
