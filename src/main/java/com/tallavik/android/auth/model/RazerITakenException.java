/*
 * A checked exception that declares no fields or constructors of its own.
 */
package com.tallavik.android.auth.model;

public class RazerITakenException extends Exception {
}
