package com.tallavik.android.ui.model;

/**
 * Throw this exception if the accounts password (or other credentials) has changed between the server and a local storage method (like a local database, or android account manager)
 */
public class ConflictWithAccountManagerStorageException extends Exception {

}
