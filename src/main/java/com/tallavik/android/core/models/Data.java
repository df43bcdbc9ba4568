package com.tallavik.android.core.models;

/** What a sign-in step hands back: the signed-in user's {@link AuthData}, or a {@link RequireTFA}. */
public interface Data {
}
