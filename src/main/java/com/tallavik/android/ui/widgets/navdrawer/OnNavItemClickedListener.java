/*
 * Single callback reporting a navigation drawer item click by its integer id.
 */
package com.tallavik.android.ui.widgets.navdrawer;

public interface OnNavItemClickedListener {
    void onNavItemClicked(int id);
}
