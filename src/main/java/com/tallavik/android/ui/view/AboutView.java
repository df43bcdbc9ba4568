/*
 * Declares no members of its own and only carries the inherited View contract under a separate
 * type.
 */
package com.tallavik.android.ui.view;

public interface AboutView extends View
{
}
