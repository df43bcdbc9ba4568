/*
 * Callbacks for showing or hiding progress and refreshing one or all items.
 */
package com.daltanor.claire.ui.detail;

public interface ResetInterface {
    void hideProgress();
    void refreshItem(boolean isAll);
    void showProgress();
}
