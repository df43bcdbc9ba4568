package com.tallavik.android.ui.model;

/**
 *
 * Throw this exception if the nickname has invalid length or characters
 */
public class InvalidNicknameLength extends Exception {

}
