package com.tallavik.android.ui.activity.profilenav;

/**
 * The profile hub of a guest (ProfileNavActivity's guest page, cux_activity_profile_guest): it has no toolbar.
 */
public abstract class ProfileGuestActivity extends ProfileNavActivity {
}
