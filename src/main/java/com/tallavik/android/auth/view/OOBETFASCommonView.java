/*
 * View told a sign-in needs a second factor, with its exception.
 */
package com.tallavik.android.auth.view;

import com.tallavik.android.core.Requires2FaException;

public interface OOBETFASCommonView extends OOBEView {
    void onTFARequired(Requires2FaException e);
}
