package com.tallavik.android.ui.model;

/**
 * Throw this exception if the email is already taken
 */
public class EmailTakenException extends Exception {

}
