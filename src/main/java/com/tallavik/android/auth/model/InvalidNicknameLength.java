package com.tallavik.android.auth.model;

/**
 * Exception thrown when the nickname is out of range
 */
public class InvalidNicknameLength extends Exception {
}
