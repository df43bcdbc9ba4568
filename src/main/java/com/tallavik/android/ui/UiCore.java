/*
 * Static entry point of the UI library. init stores the app's profile and account Activity
 * classes, hands display metrics to UiUtils and starts Fresco. setConfig writes a UiConfig into
 * the ConfigurationHelper preferences that the screens read. Until init runs, getProfileClass and
 * getAccountClass return null.
 */
package com.tallavik.android.ui;

import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.base.UiConfig;
import com.tallavik.android.ui.utils.UiUtils;

/**
 * Entry of the UI library: the app's profile and account screens, and the UiConfig turned into the
 * settings (ConfigurationHelper keys) that the screens read.
 */
public class UiCore {

    private static Class<?> profileClass;
    private static Class<?> accountClass;

    private UiCore() {
    }

    public static void init(Context context, Class<?> profileActivityClass, Class<?> accountActivityClass) {
        profileClass = profileActivityClass;
        accountClass = accountActivityClass;
        UiUtils.setDisplayMetrics(context.getResources().getDisplayMetrics());
        // Keeps a second init, or an app that set Fresco up itself, from initialising it twice.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    public static void setConfig(Context context, UiConfig config) {
        // The landing Intent is stored as an intent-scheme URI string, which Intent.parseUri can
        // turn back into an Intent. With no landing page, null is stored.
        Intent landing = config.getLandingPage();
        // All values go into one editor, and commit writes them synchronously. The settings are
        // therefore stored before this returns, so a screen started next reads them.
        ConfigurationHelper.getInstance(context).getPreferences().edit()
                .putBoolean("KEY_BOOLEAN_IS_DARK_THEME", config.isDarkTheme())
                .putBoolean("KEY_BOOLEAN_CLEAR_TASK", config.isClearTaskAfterLogin())
                .putBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT", config.isMuliptleAccount())
                .putBoolean("KEY_BOOLEAN_HAS_SKIP", config.isEnableGuest())
                .putBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST", config.goInDirectlyWhenGuest())
                .putInt("KEY_INT_TITLE_RESOURCE", config.getAppTitle())
                .putInt("KEY_INT_APP_ICON", config.getAppIcon())
                .putInt("KEY_INT_SPLASH_ICON", config.getSplashLogo())
                .putLong("KEY_LONG_MINIMUM_SPLASH_TIME", config.getSplashMinShowTime())
                .putString("KEY_LANDING_INTENT", landing == null ? null : landing.toUri(Intent.URI_INTENT_SCHEME))
                .commit();
    }

    public static Class<?> getProfileClass() {
        return profileClass;
    }

    public static Class<?> getAccountClass() {
        return accountClass;
    }
}
