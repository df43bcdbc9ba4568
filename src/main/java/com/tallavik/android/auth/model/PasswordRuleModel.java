/*
 * Pairs one password rule's pattern string with a string resource that explains it. Once bound to
 * a row view, setting the rule's broken state shows a red or green icon next to the explanation
 * text.
 */
package com.tallavik.android.auth.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.auth.R;

public class PasswordRuleModel {
    private Context mContext;
    private String mRegex;
    private int mReasonRes;
    private boolean ruleBroken = false;

    private ImageView imageView;
    private AppCompatTextView password_single_rule_text;

    public PasswordRuleModel(Context context, String mRegex, int mReasonRes) {
        this.mContext = context;
        this.mRegex = mRegex;
        this.mReasonRes = mReasonRes;
    }

    /**
     * Looks up the icon and text children by id. Calling setRuleBroken before this only records
     * the flag.
     */
    public void setView(View view) {
        this.imageView = (ImageView)view.findViewById(R.id.password_single_rule_icon);
        this.password_single_rule_text = (AppCompatTextView)view.findViewById(R.id.password_single_rule_text);
    }

    public String getRegex() {
        return mRegex;
    }

    public int getReason() {
        return mReasonRes;
    }

    /**
     * The null checks let the state be set before any view is bound. Both states set the same
     * reason text; only the icon differs.
     */
    public void setRuleBroken(boolean ruleBroken) {
        this.ruleBroken = ruleBroken;

        if (this.imageView != null) {
            this.imageView.setImageResource(this.ruleBroken ? R.drawable.red_circle_exclamation : R.drawable.green_circle_check);
        }
        if (this.password_single_rule_text != null) {
            this.password_single_rule_text.setText(mReasonRes);
        }
    }
}
