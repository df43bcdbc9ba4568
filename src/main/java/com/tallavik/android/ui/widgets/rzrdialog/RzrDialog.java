/*
 * Dialog without a system title bar that inflates a fixed layout holding a content frame, a title
 * text and an OK button. The constructor runs init, so all three views are found before any setter
 * can run. The OK button hides the dialog rather than dismissing it.
 */
package com.tallavik.android.ui.widgets.rzrdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;

class RzrDialog extends Dialog {

    FrameLayout mCustomContentView;

    AppCompatTextView mTitleTv;

    CuxV2AccentedButton mOkButton;


    RzrDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Appends rather than replaces: each call adds another child to the frame, and a null view is
     * ignored.
     */
    void setCustomContent(View v){
        if(v!=null) {
            mCustomContentView.addView(v);
        }
    }

    void setDialogTitle(String title){
        // A null or empty title sets the title view to GONE, so it takes no space.
        if(TextUtils.isEmpty(title)){
            mTitleTv.setVisibility(View.GONE);
        } else {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(title);
        }
    }

    private void init(){
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cux_dialog_custom);

        mCustomContentView = findViewById(R.id.rzr_dialog_content);
        mTitleTv = findViewById(R.id.rzr_dialog_title);
        mOkButton = findViewById(R.id.rzr_dialog_btn);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() leaves the dialog attached, unlike dismiss(), so it can be shown again.
                hide();
            }
        });
    }
}
