/*
 * Shows a modal confirmation or error dialog whose texts, alignments and layout variant come from
 * a Builder. The Builder fills in defaults and passes everything to createInstance, which packs it
 * into the fragment's arguments Bundle. onCreateView reads that Bundle back to pick the layout and
 * fill in the title, body and buttons. onResume sets the window width to the screen width less
 * side margins. Button clicks, back-press cancels and dismissals are passed on to an optional
 * OnConfirmListener set after construction.
 */
package com.tallavik.android.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.utils.UiUtils;

public class FragmentConfirmDialog extends DialogFragment {

    /**
     * Set only through setOnConfirmListener and not stored in the arguments, so every callback
     * checks it for null first.
     */
    private OnConfirmListener mListener;
    /**
     * Layout variant read from the "type" argument: 0 comes from build(), 1 from
     * buildErrorDialog().
     */
    private int type;

    private AppCompatTextView title;
    private AppCompatTextView body;
    private CuxV2AccentedButton okay;
    private CuxV2AccentedButton cancel;
    private Dialog thisDialog;

    /**
     * Collects texts and alignments; nothing reaches the dialog until build() or
     * buildErrorDialog() passes them to createInstance. The Context is used only to resolve the
     * default confirm label.
     */
    public static class Builder {
        private Context mContext;

        private String mTitle;
        private String mBody;
        private String mConfirmLabel;
        private String mCancelLabel;

        /**
         * Defaults used when the setters are not called: a centred title and a left-aligned
         * message.
         */
        private int mTitleGravity = Gravity.CENTER;
        private int mMessageGravity = Gravity.LEFT;

        public Builder(Context c) {
            this.mContext = c;
        }

        public Builder setTitleGravity(int gravity) {
            mTitleGravity = gravity;
            return this;
        }
        public Builder setMessageGravity(int gravity) {
            mMessageGravity = gravity;
            return this;
        }
        public Builder setMessage(String body) {
            this.mBody = body;
            return this;
        }

        public Builder setTitle(String body) {
            this.mTitle = body;
            return this;
        }

        public Builder setConfirmLabel(String mOkLabel) {
            this.mConfirmLabel = mOkLabel;
            return this;
        }

        public Builder setCancelLabel(String mCancelLabel) {
            this.mCancelLabel = mCancelLabel;
            return this;
        }

        /**
         * Uses the same defaults as build() but sets type 1, so onCreateView inflates the error
         * layout instead of the confirm layout.
         */
        public FragmentConfirmDialog buildErrorDialog() {
            String okLabel = ((mConfirmLabel != null) ? mConfirmLabel : mContext.getString(R.string.ok));
            // A missing cancel label stays null, and onCreateView hides the cancel button when the
            // "cancel" argument is null.
            String cancelLabel = ((mCancelLabel != null) ? mCancelLabel : null);

            // A missing title or body becomes an empty string; an empty title is not forced
            // visible later.
            String title = (mTitle != null) ? mTitle : "";
            String bodyText = (mBody != null) ? mBody : "";

            FragmentConfirmDialog errorDialog = createInstance(title, bodyText, okLabel, cancelLabel, mTitleGravity,
                    mMessageGravity, 1);

            return errorDialog;
        }

        public FragmentConfirmDialog build() {
            String okLabel = ((mConfirmLabel != null) ? mConfirmLabel : mContext.getString(R.string.ok));
            String cancelLabel = ((mCancelLabel != null) ? mCancelLabel : null);

            String title = (mTitle != null) ? mTitle : "";
            String bodyText = (mBody != null) ? mBody : "";

            FragmentConfirmDialog confirmDialog = FragmentConfirmDialog.createInstance(title, bodyText, okLabel,
                    cancelLabel, mTitleGravity, mMessageGravity, 0);

            return confirmDialog;
        }
    }

    /**
     * Stores every value in the arguments Bundle rather than in fields, so the framework can
     * restore them when it recreates the fragment.
     */
    private static FragmentConfirmDialog createInstance(String title, String body, String ok, String cancel, int titleGravity,
                                                        int messageGravity, int type) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("body", body);
        b.putString("cancel", cancel);
        b.putString("ok", ok);

        b.putInt("titleGravity", titleGravity);
        b.putInt("messageGravity", messageGravity);
        b.putInt("type", type);



        FragmentConfirmDialog conf = new FragmentConfirmDialog();
        conf.setArguments(b);
        return conf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle b = getArguments();
        type = b.getInt("type");

        View v;
        // Any type other than 1 falls back to the confirm layout.
        if (type == 0) {
            v =  inflater.inflate(R.layout.cux_v7_confirm_dialog, null, false);
        } else if (type == 1) {
            v =  inflater.inflate(R.layout.cux_v7_error_dialog, null, false);
        } else {
            v =  inflater.inflate(R.layout.cux_v7_confirm_dialog, null, false);
        }

        title = v.findViewById(R.id.title);
        title.setText(b.getString("title"));
        // Only a non-empty title is made visible; otherwise its visibility stays as the layout
        // defines it.
        if (title.getText().length() > 0) {
            title.setVisibility(View.VISIBLE);
        }
        body = v.findViewById(R.id.body);
        body.setText(b.getString("body"));

        int titleGravity = b.getInt("titleGravity");
        title.setGravity(titleGravity);
        int messageGravity = b.getInt("messageGravity");
        body.setGravity(messageGravity);

        cancel = v.findViewById(R.id.cancel);

        // The cancel button is shown only when a cancel label was given; a Builder without
        // setCancelLabel yields a single-button dialog.
        if (b.getString("cancel") != null) {
            cancel.setText(b.getString("cancel"));
            cancel.setVisibility(View.VISIBLE);
        } else {
            cancel.setVisibility(View.GONE);
        }

        okay = v.findViewById(R.id.ok);
        okay.setText(b.getString("ok"));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.onCancel();
            }
        });

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) mListener.onOkay();
            }
        });

        return v;
    }


    @Override
    public void onResume() {
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            WindowManager windowmanager = getActivity().getWindowManager();

            Point size = new Point();
            windowmanager.getDefaultDisplay().getSize(size);

            // Screen width minus 32 dp on each side. For example, on a 1080 px wide display where
            // dpToPixel(32) returns 96, the window is 1080 - 192 = 888 px wide.
            int width = size.x - (UiUtils.dpToPixel(32) * 2);

            params.width = width;

            // The attributes object is changed in place and then set back so the window applies
            // the new width.
            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);

        super.onResume();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        thisDialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets only the inflated layout's own drawing show, and
        // setTitle(null) leaves no framework title.
        thisDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        thisDialog.setTitle(null);


        return thisDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null) mListener.onCancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) mListener.onDisimis();
    }

    /**
     * Returns this so it can be chained after build(); the callbacks read the field at click time.
     */
    public FragmentConfirmDialog setOnConfirmListener(OnConfirmListener mListener) {
        this.mListener = mListener;
        return this;
    }


    public interface OnConfirmListener {
        void onOkay();
        void onCancel();
        void onDisimis();
    }
}
