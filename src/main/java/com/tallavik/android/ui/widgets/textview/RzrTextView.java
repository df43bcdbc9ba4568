/*
 * Text view that applies a typeface named by the rzrFont XML attribute, looked up through
 * FontCache. Every constructor funnels into init. Without attributes, as with views created in
 * code, the default typeface stays.
 */
package com.tallavik.android.ui.widgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.widgets.FontCache;

/**
 * Rzr Text view which will support custom font rendering via XML custom attributes
 */

public class RzrTextView extends AppCompatTextView {

    public RzrTextView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RzrTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RzrTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            // defStyleRes is always 0 here, since no constructor accepts one; theme defaults
            // arrive only through defStyleAttr.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RzrTextView, defStyleAttr, defStyleRes);
            if (a != null) {
                // We have all attributes, perform custom rendering if necessary
                String font = a.getString(R.styleable.RzrTextView_rzrFont);
                // An absent attribute yields null, leaving the inherited typeface untouched.
                if (font != null) {
                    setTypeface(FontCache.getFont(context, font));
                }
                // Returns the TypedArray for reuse; this has to follow reading the font string.
                a.recycle();
            }
        }
    }

}
