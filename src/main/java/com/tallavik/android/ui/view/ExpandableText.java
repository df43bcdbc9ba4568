/*
 * Inflates a layout with a title, an arrow and a subtext into this frame, then fills the title and
 * subtext from XML attributes or from the setters. All three constructors route through init,
 * which must run before either setter because the setters write into the child views it looks up.
 * Each time subtext is set, a pre-draw listener records the subtext's drawn height in
 * subtextHeight.
 */
package com.tallavik.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;

/**
 * A title with an arrow and a subtext below it.
 */
public class ExpandableText extends FrameLayout
{

    /**
     * Height in pixels of the subtext view, taken at the first pre-draw where it is above zero;
     * stays 0 until the subtext has been laid out with a height.
     */
    private double subtextHeight = 0f;
    public String mTitle;
    public String mSubtext;
    private AppCompatTextView title;
    private android.view.View arrowGreen;
    private android.view.View titleParent;
    private boolean isOpen = true;
    private AppCompatTextView subtext;

    public ExpandableText(Context context)
    {
        super(context);
        init(null, 0);
    }

    public ExpandableText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public ExpandableText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public void setSubtext(String subtext)
    {
        this.mSubtext = subtext;
        this.subtext.setText(subtext);
        // New text can change the height, so a fresh listener is added on each call; each listener
        // removes itself at the first pre-draw where the height is above zero.
        this.subtext.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw()
            {
                // Record the measured height once it is known
                if (ExpandableText.this.subtext.getHeight() > 0)
                {
                    subtextHeight = ExpandableText.this.subtext.getHeight();
                    ExpandableText.this.subtext.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the pending draw go ahead whether or not the height was
                // known yet.
                return true;
            }
        });
    }

    public void setTitle(String title)
    {
        this.mTitle = title;
        this.title.setText(mTitle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Inflate the view from the layout resource.
        LayoutInflater.from(getContext()).inflate(R.layout.cux_expandable_view, this);

        title = findViewById(R.id.title);
        arrowGreen = findViewById(R.id.arrowGreen);
        arrowGreen.setRotation(90f);
        titleParent = findViewById(R.id.titleParent);
        titleParent.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(android.view.View view)
            {
            }
        });

        subtext = findViewById(R.id.subText);

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
            attrs, R.styleable.ExpandableText, defStyle, 0);

        if (a.hasValue(R.styleable.ExpandableText_title))
        {
            mTitle = a.getString(R.styleable.ExpandableText_title);
            title.setText(mTitle);
        }

        if (a.hasValue(R.styleable.ExpandableText_subtext))
        {
            mSubtext = a.getString(R.styleable.ExpandableText_subtext);
            subtext.setText(mSubtext);
        }

        // The TypedArray is returned to the system here and must not be read after this call.
        a.recycle();

        // Records the height for subtext that came from the XML attribute, which setSubtext never
        // sees.
        subtext.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public boolean onPreDraw()
            {
                // Record the measured height once it is known
                if (subtext.getHeight() > 0)
                {
                    subtextHeight = subtext.getHeight();
                    subtext.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }
}
