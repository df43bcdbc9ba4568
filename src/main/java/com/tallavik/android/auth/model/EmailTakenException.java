package com.tallavik.android.auth.model;

/**
 * Exception thrown when email has already been used in Synapse
 */
public class EmailTakenException extends Exception {
}
