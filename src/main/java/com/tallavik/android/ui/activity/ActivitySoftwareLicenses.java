/*
 * Shows license text passed in the intent, under a toolbar, in a light or dark theme.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.tallavik.android.ui.R;

/**
 * The open-source software notice: the text of the "softwareLicense" extra.
 */
public class ActivitySoftwareLicenses extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to come before super.onCreate and setContentView, or the theme does not
        // apply. A missing darkTheme extra means light.
        setTheme(getIntent().getBooleanExtra("darkTheme", false) ? R.style.cux_AppTheme_dark : R.style.cux_AppTheme_light);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_software_licenses);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.open_source_software_notice);
        setSupportActionBar(toolbar);
        AppCompatTextView text = findViewById(R.id.softwareLicenseText);
        // A missing extra leaves the view empty.
        text.setText(getIntent().getStringExtra("softwareLicense"));
    }
}
