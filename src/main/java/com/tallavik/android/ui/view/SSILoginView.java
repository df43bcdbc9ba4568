/*
 * Minimal contract exposing only error display; unlike most siblings it does not extend View.
 */
package com.tallavik.android.ui.view;

public interface SSILoginView {
    void showError(String error);
}
