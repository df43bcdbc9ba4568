/*
 * Opens a page in an in-app WebViewFragment. createIntent packs the title, url and dark-theme flag
 * as extras. onCreate reads them back, picks the theme from the flag and titles the toolbar; only
 * on a fresh start does it hand the title and url to a new fragment.
 */
package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.fragment.WebViewFragment;

/**
 * In-app browser: a page (title, url) in a WebViewFragment.
 */
public class WebViewActivity extends AppCompatActivity {

    static final String EXTRA_TITLE = "title";
    static final String EXTRA_URL = "url";
    static final String EXTRA_DARK_THEME = "darkTheme";

    public static Intent createIntent(Context context, String title, String url, boolean darkTheme) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url).putExtra(EXTRA_DARK_THEME, darkTheme);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK because there is no task for it to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivity(Context context, String title, String url, boolean darkTheme) {
        context.startActivity(createIntent(context, title, url, darkTheme));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the manifest theme; a missing extra gives the light theme.
        setTheme(getIntent().getBooleanExtra(EXTRA_DARK_THEME, false) ? R.style.cux_AppTheme_dark : R.style.cux_AppTheme_light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_container);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setSupportActionBar(toolbar);
        // After a recreation the fragment manager restores the earlier fragment, so adding another
        // here would put a second one in the container.
        if (savedInstanceState == null) {
            WebViewFragment fragment = new WebViewFragment();
            fragment.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
            fragment.setStartUrl(getIntent().getStringExtra(EXTRA_URL));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
