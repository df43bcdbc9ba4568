/*
 * Lists the social network providers, with UNDEFINED for none.
 */
package com.tallavik.android.core;

public enum SocialProvider {
    UNDEFINED,
    FACEBOOK,
    SKYPE
}
