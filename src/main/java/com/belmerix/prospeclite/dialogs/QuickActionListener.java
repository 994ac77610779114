package com.belmerix.prospeclite.dialogs;

/**
 * Told the position of the QuickAction item that was clicked.
 */
public interface QuickActionListener {
    void onItemClick(int position);
}
