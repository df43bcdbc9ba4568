/*
 * Builds a toolbar from a layout and splices it into the activity's decor hierarchy ahead of the
 * existing content. It then sends profile and search icon clicks to a NavBarActions listener. Both
 * constructors store the listener and then call init, which does all view work once. The search
 * toggles and onClick rely on the fields that init sets from a non-null activity.
 */
package com.tallavik.android.ui.widgets.navbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.ui.R;

/**
 * Rzr Navigation bar. This utility constructs the navigation bar UI as well as the
 * underlying click handling
 */

public class RzrNavBar  implements View.OnClickListener{
    /**
     * Parent of the android.R.id.content view; the toolbar wrapper and the original child are
     * re-added here.
     */
    ViewGroup mViewRoot;

    AppCompatActivity mActivityRef;

    public SimpleDraweeView profileIcon;

    NavBarActions mListener;

    public RzrNavBar(AppCompatActivity activity, NavBarActions listener, @StringRes int titleResId){
        mListener = listener;
        init(activity, activity.getString(titleResId));
    }

    public RzrNavBar(AppCompatActivity activity, NavBarActions listener, String title){
        mListener = listener;
        init(activity, title);

    }

    private void init(AppCompatActivity activity, String title) {
        if(activity!=null){
            mActivityRef = activity;
            // Requires the activity's content view to exist already, since getParent is called on
            // the lookup result.
            mViewRoot = (ViewGroup) activity.findViewById(android.R.id.content).getParent();

            // For allowing the toolbar to be anchored at top, we need to remove the already existing view
            // and host it yourself
            View backup = mViewRoot.getChildAt(1);
            // Assumes the root has at least two children; the child at index 1 is detached and
            // kept so it can be appended again after the toolbar.
            mViewRoot.removeViewAt(1);

            RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout screenRoot = new RelativeLayout(activity);
            screenRoot.setLayoutParams(frame);
            // With a non-null root, inflate attaches the layout to screenRoot and returns
            // screenRoot itself, so the later lookups search inside that wrapper.
            View toolBarLayout = LayoutInflater.from(activity).inflate(R.layout.cux_nav_bar_view, screenRoot);

            // Now set the support Action Bar if any
            Toolbar toolbar = (Toolbar) toolBarLayout.findViewById(R.id.nav_bar_toolbar);
            if (toolbar != null) {
                activity.setSupportActionBar(toolbar);
            }

            // Now update the Title
            AppCompatTextView textView = toolBarLayout.findViewById(R.id.nav_bar_title);
            if(textView!=null && title!=null){
                textView.setText(title);
            }

            if(toolBarLayout!=null){
                mViewRoot.addView(toolBarLayout);
                // Re-adding the saved child after the toolbar wrapper places it below the toolbar
                // in child order.
                mViewRoot.addView(backup);
                // Public so callers can load an image into the profile icon after construction.
                profileIcon = toolBarLayout.findViewById(R.id.nav_bar_profile_icon);

                if(profileIcon!=null){
                    profileIcon.setOnClickListener(this);
                }

                View searchIcon = toolBarLayout.findViewById(R.id.nav_bar_search_icon);
                if(searchIcon!=null){
                    searchIcon.setOnClickListener(this);
                }
            }
        }
    }

    public void disableSearch(){
        // Only usable after construction with a non-null activity, since mViewRoot stays unset
        // otherwise; a layout without the icon makes this a no-op.
        View v = mViewRoot.findViewById(R.id.nav_bar_search_icon);
        if(v!=null){
            v.setVisibility(View.GONE);
        }
    }

    public void enableSearch(){
        View v = mViewRoot.findViewById(R.id.nav_bar_search_icon);
        if(v!=null){
            v.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no listener was given. For search, the listener runs first, then
        // the activity's search UI opens with no initial query and a non-global scope.
        if (mListener != null) {
            if (v.getId() == R.id.nav_bar_profile_icon) {
                mListener.onProfileClicked();
            } else if (v.getId() == R.id.nav_bar_search_icon) {
                mListener.onSearchClicked();
                mActivityRef.startSearch(null, false, null, false);
            }
        }
    }
}
