package com.tallavik.android.auth.view;

/** Base of the views that the sign-in presenters drive. */
public interface OOBEView {
}
