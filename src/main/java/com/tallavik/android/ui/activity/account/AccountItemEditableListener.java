/*
 * Callbacks for an editable item: request an edit, then save typed data.
 */
package com.tallavik.android.ui.activity.account;

public interface AccountItemEditableListener<T> {
    void onEditRequested(int viewCode);
    void onEditSave(T data);
}
