package com.tallavik.android.auth.model;

/**
 * Exception thrown when email is invalid
 */
public class InvalidEmailException extends Exception {
}
