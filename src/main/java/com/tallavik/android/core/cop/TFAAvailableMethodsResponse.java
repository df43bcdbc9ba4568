/*
 * Response type built on CopResponse that adds no fields, parsing or setup of its own.
 */
package com.tallavik.android.core.cop;

public class TFAAvailableMethodsResponse extends CopResponse {
    public TFAAvailableMethodsResponse(){

    }
}
