package com.tallavik.android.ui.model;

/**
 * Throw this exception if the id is already taken
 */
public class RazerITakenException extends Exception {

}
