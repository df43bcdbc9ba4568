package com.tallavik.android.core;

/**
 * 2 factor authentication was attempted and failed
 */
public class TFAFailed extends Exception{
}
