/*
 * Two click callbacks for a yes/no choice, each taking the clicked View.
 */
package com.tallavik.android.ui.dialogs.databinding;

import android.view.View;

public interface LogoutActions {
    void onYesClicked(View v);
    void onNoClicked(View v);
}
