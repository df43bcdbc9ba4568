/*
 * Click callbacks for a navigation bar's profile and search actions.
 */
package com.tallavik.android.ui.widgets.navbar;

public interface NavBarActions {
    void onProfileClicked();

    void onSearchClicked();
}
