/*
 * Shows a splash screen whose layout and content come from ConfigurationHelper settings.
 * onCreateView picks a dark or green layout from a boolean flag. onViewCreated then fills in a
 * title and icon from resource IDs, falling back from the splash icon to the app icon. When either
 * ID is missing, it shows a wordmark image instead.
 */
package com.tallavik.android.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;

public class SplashFragment extends Fragment {
    private ImageView logoIv;
    private AppCompatTextView titleTv;
    private ImageView wordmarkIv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The choice is made once at inflation; changing the flag later does not swap the layout.
        boolean isDark = ConfigurationHelper.getInstance(getContext()).getBoolean("KEY_BOOLEAN_IS_DARK_THEME");
        View root = isDark ?
                inflater.inflate(R.layout.cux_activity_splash_dark ,null, false) :
                inflater.inflate(R.layout.cux_activity_splash_green ,null, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A value of 0 is treated as "not configured", since 0 is never a valid resource ID.
        int titleRes = ConfigurationHelper.getInstance(getContext())
                .getInt("KEY_INT_TITLE_RESOURCE");
        int splashIconRes = ConfigurationHelper.getInstance(getContext())
                .getInt("KEY_INT_SPLASH_ICON");
        // Example: splash icon 0 and app icon set means the app icon is used; if both are 0,
        // splashIconRes stays 0 and the wordmark branch runs.
        if(splashIconRes == 0) {
            splashIconRes = ConfigurationHelper.getInstance(getContext())
                    .getInt("KEY_INT_APP_ICON");
        }
        try {
            logoIv = view.findViewById(R.id.splash_logo);
            titleTv = view.findViewById(R.id.splash_title);

            // Missing either the title or the icon switches to the wordmark layout, so a
            // half-filled logo and title pair is never shown.
            if(titleRes == 0 || splashIconRes == 0) {

                // findViewById returns null when a layout lacks the ID, so both views are touched
                // only when both exist.
                if(logoIv != null && titleTv != null) {
                    titleTv.setVisibility(View.GONE);
                    logoIv.setVisibility(View.GONE);
                }

                wordmarkIv = view.findViewById(R.id.splash_wordmark);

                if(wordmarkIv != null) {
                    wordmarkIv.setVisibility(View.VISIBLE);
                }
            } else {

                if(logoIv != null && titleTv != null) {
                    titleTv.setText(getString(titleRes));
                    logoIv.setImageResource(splashIconRes);
                }
            }
        } catch (NoSuchFieldError ex) {
            Log.d(SplashFragment.class.getSimpleName(), "fields missing. developer chose to customize the whole activity view");
        }
    }
}
