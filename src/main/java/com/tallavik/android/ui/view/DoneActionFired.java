/*
 * A single no-argument callback, fired when a done action occurs, with no result.
 */
package com.tallavik.android.ui.view;

public interface DoneActionFired
{
    void onDoneActionFired();
}
