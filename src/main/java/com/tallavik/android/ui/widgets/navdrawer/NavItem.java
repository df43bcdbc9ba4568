/*
 * Holds the metadata for one navigation drawer entry: an id, a label and an icon, stored as plain
 * ints. Items are focusable unless the four-argument constructor passes false.
 */
package com.tallavik.android.ui.widgets.navdrawer;

/**
 * Class that encapsulates a navigation view item metadata
 */

public class NavItem {

    private int mId;
    private int mLabel;
    private int mIcon;

    /**
     * Defaults to true, so the three-argument constructor always yields a focusable item.
     */
    private boolean mFocusable = true;

    public NavItem(int id, int label, int icon){
        mId = id;
        mLabel = label;
        mIcon = icon;
    }

    public NavItem(int id, int label, int icon, boolean focusable){
        // Delegates so both constructors set id, label and icon the same way.
        this(id, label, icon);
        mFocusable = focusable;
    }

    public int getId() {
        return mId;
    }

    public int getLabel() {
        return mLabel;
    }

    public int getIcon() {
        return mIcon;
    }

    public boolean isFocusable(){
        return mFocusable;
    }
}
