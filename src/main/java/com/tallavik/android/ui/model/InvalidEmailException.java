package com.tallavik.android.ui.model;

/**
 * Throw if user email format is not valid
 */
public class InvalidEmailException extends Exception {

}
