/*
 * Holds the HTTPS base address in a mutable public static field.
 */
package com.tallavik.android.core;

public class UtilsRequest
{
    public static String URL = "https://fs.vendor.example";
}
