package com.daltanor.claire;

// Android's build writes this class; Maven does not, so it stands here with the fields the code reads.
public final class BuildConfig {
    public static final boolean MKIT_DEBUG = false;
}
