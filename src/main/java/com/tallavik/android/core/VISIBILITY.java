/*
 * Two visibility levels, separate from UserProfileItem.AccessType, which adds FRIENDS and
 * UNDEFINED.
 */
package com.tallavik.android.core;

public enum VISIBILITY {
    PUBLIC,
    PRIVATE
}
