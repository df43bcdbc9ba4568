package com.tallavik.android.core;

/** The user's gender; sent as its name. */
public enum Gender {
    Undefined,
    male,
    female,
    human
}
