/*
 * RecyclerView whose measured height is limited to 130dp whatever height the enclosing layout
 * offers, so longer lists scroll inside that box.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tallavik.android.ui.utils.UiUtils;

public class FixedheightRecycler extends RecyclerView {
    public FixedheightRecycler(Context context) {
        super(context);
    }

    public FixedheightRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedheightRecycler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Caps the height at 130dp
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(UiUtils.dpToPixel(130.0F), View.MeasureSpec.AT_MOST));
    }
}
