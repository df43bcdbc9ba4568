/*
 * An EditText that reports two events to an optional PasteListener. The first is a delete key
 * press while the field is empty; the second is a context-menu paste, passing the clipboard's
 * first item as a String. The public index is sent with the delete event, so one listener shared
 * by several fields can tell which one was emptied. With no listener set, neither event produces a
 * callback.
 */
package com.tallavik.android.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class PastableAppCompatEditText extends AppCompatEditText
{

    /**
     * Set by the caller and echoed to onDeletePressAndEmpty; it defaults to 0 and this class never
     * changes it.
     */
    public int index;
    private PasteListener mPasteListener;

    public PastableAppCompatEditText(Context context)
    {
        super(context);
    }

    public PastableAppCompatEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PastableAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        int len = getText().toString()
            .length();

        // Returning true without calling super keeps the default key handling from ever seeing a
        // delete on an empty field.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (len == 0))
        {
            if (mPasteListener != null)
            {
                mPasteListener.onDeletePressAndEmpty(index);
            }

            //Not calling Super
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id)
    {
        // Super runs first, so the pasted text is already in this field before the listener hears
        // about it.
        boolean consumed = super.onTextContextMenuItem(id);
        switch (id)
        {
            case android.R.id.paste:
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Gets the clipboard data from the clipboard
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null)
                {
                    String text;
                    // Gets the first item from the clipboard data
                    ClipData.Item item = clip.getItemAt(0);
                    // coerceToText yields a CharSequence; a SpannableString or String result is
                    // turned into a String for onPaste, and any other type is ignored.
                    if (item.coerceToText(getContext()) instanceof SpannableString)
                    {
                        //GETTING CONTENT BY RICHTEXTFORMAT
                        SpannableString richTextFormatText = (SpannableString) item.coerceToText(getContext());
                        text = richTextFormatText.toString();
                        if (mPasteListener != null)
                        {
                            mPasteListener.onPaste(text);
                        }
                    }
                    else if (item.coerceToText(getContext()) instanceof String)
                    {
                        //GETTING CONTENT BY PLAIN TEXT
                        text = (String) item.coerceToText(getContext());
                        if (mPasteListener != null)
                        {
                            mPasteListener.onPaste(text);
                        }
                    }
                }
                // Paste always reports as handled, whatever super returned and even when the
                // clipboard was empty.
                return true;
        }

        return consumed;
    }

    public void setPasteListener(PasteListener listener)
    {
        mPasteListener = listener;
    }

    public interface PasteListener
    {
        void onDeletePressAndEmpty(int index);

        void onPaste(String pastedContent);
    }
}
