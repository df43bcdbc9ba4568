/*
 * Fragment wrapper that stores a title and content view and applies them to a new RzrDialog each
 * time the dialog is created. The setters also push values straight to a dialog that already
 * exists.
 */
package com.tallavik.android.ui.widgets.rzrdialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

public class RzrDialogFragment extends DialogFragment {
    String mTitle;
    View mCustomContent;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RzrDialog dialog =  new RzrDialog(getActivity());
        dialog.setCustomContent(mCustomContent);
        dialog.setDialogTitle(mTitle);

        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses on every pause, so the dialog does not outlive going to the background or a
        // configuration change.
        dismiss();
    }

    /**
     * The value is stored first so that a call made before onCreateDialog still takes effect.
     * Calling this again while the dialog exists adds a second view, because RzrDialog appends.
     */
    public void setCustomContent(View v){
        mCustomContent = v;
        if(getDialog()!=null){
            ((RzrDialog)getDialog()).setCustomContent(v);
        }

    }

    public void setTitle(String title){
        mTitle = title;
        if(getDialog()!=null){
            ((RzrDialog)getDialog()).setDialogTitle(title);
        }
    }
}
