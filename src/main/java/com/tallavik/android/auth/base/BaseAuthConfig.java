/*
 * Holds a staging flag and three ID strings. Only the Builder can fill it, because the constructor
 * is private, and anything not set stays false or null.
 */
package com.tallavik.android.auth.base;

/**
 * Settings of the auth library that the app hands to {@link com.tallavik.android.auth.AuthCore#init}.
 * AuthCore stores them under the {@link com.tallavik.android.auth.utils.ConfigurationHelper} keys that the
 * presenters and models read.
 */
public class BaseAuthConfig {
    private boolean isStaging;
    private String facebookId;
    private String googleId;
    private String twitchId;

    private BaseAuthConfig() {
    }

    public boolean isStaging() {
        return isStaging;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getTwitchId() {
        return twitchId;
    }

    public static class Builder {
        /**
         * The Builder keeps one instance and build returns that same object each time. A setter
         * called after build therefore also changes configs already built.
         */
        private final BaseAuthConfig config = new BaseAuthConfig();

        public Builder setIsStaging(boolean isStaging) {
            config.isStaging = isStaging;
            return this;
        }

        public Builder setFacebookid(String facebookId) {
            config.facebookId = facebookId;
            return this;
        }

        public Builder setGoogleid(String googleId) {
            config.googleId = googleId;
            return this;
        }

        public Builder setTwitchid(String twitchId) {
            config.twitchId = twitchId;
            return this;
        }

        /**
         * Nothing is validated: null IDs and the default false staging flag pass through as they
         * are.
         */
        public BaseAuthConfig build() {
            return config;
        }
    }
}
