package com.belmerix.prospeclite.dialogs;

/**
 * Told the position of the ActionMenu item that was clicked.
 */
public interface QuickActionCallback {
    void onActionSelected(int position);
}
