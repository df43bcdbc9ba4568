/*
 * Loads a typeface from the app's assets on its first request by path and keeps it in a static map
 * for the life of the process.
 */
package com.tallavik.android.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the app's assets (a name such as "fonts/x.ttf"), each loaded once.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * Synchronized so that concurrent callers do not race on the unsynchronized HashMap.
     */
    public static synchronized Typeface getFont(Context context, String fontName) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // A failed load returns null without caching anything, so the next call with that
                // name tries again.
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
