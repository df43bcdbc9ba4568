/*
 * Builds one page of a multi-section feedback form: a scrollable EditText whose hint depends on
 * the section number stored in the fragment's arguments. newInstance sets both that number and a
 * caller-supplied TextWatcher. The watcher is attached to the text field in onResume and detached
 * in onPause. The host can later read the typed text or hide the keyboard, which needs the view to
 * exist first.
 */
package com.tallavik.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;

import com.tallavik.android.ui.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    private View rootView;
    /**
     * Held only in this field, not in the arguments, so an instance made through the no-argument
     * constructor has no watcher and the null checks in onResume and onPause then skip it.
     */
    private TextWatcher mTextWatcher;
    private EditText editText;

    public PlaceholderFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaceholderFragment newInstance(int sectionNumber, TextWatcher textWatcher) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.mTextWatcher = textWatcher;
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cux_v2_fragment_send_feedback, null);

        editText = rootView.findViewById(R.id.editText);
        editText.setScroller(new Scroller(container.getContext()));
        editText.setVerticalScrollBarEnabled(true);
        editText.setMovementMethod(new ScrollingMovementMethod());

        // getArguments() must be non-null here, which newInstance guarantees by always calling
        // setArguments.
        int position = getArguments().getInt(ARG_SECTION_NUMBER);

        // The section number is kept as the view's tag, so anything holding the EditText can read
        // which section it belongs to.
        editText.setTag(position);
        // Positions 0 to 2 each get their own hint; any other value, for example 5 or -1, falls to
        // the default hint.
        switch (position) {
            case 0:
                editText.setHint(R.string.cux_v2_please_describe_your_problem);
                break;
            case 1:
                editText.setHint(R.string.cux_v2_how_can_we_improve);
                break;
            case 2:
                editText.setHint(R.string.let_us_know_how_we_can_help);
                break;
            default:
                editText.setHint(R.string.cux_v2_please_describe_your_concerns);
                break;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adding here and removing in onPause keeps the watcher registered only while the page is
        // resumed. Without the removal, each new resume would add it again and it would fire
        // several times per edit.
        if (editText != null && mTextWatcher != null)
            editText.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (editText != null && mTextWatcher != null)
            editText.removeTextChangedListener(mTextWatcher);
    }

    /**
     * Uses editText, so it needs onCreateView to have run first.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Same precondition as hideSoftKeyboard: editText is set only in onCreateView.
     */
    public String getDescription() {
        System.out.print("");
        return editText.getText().toString();
    }
}
