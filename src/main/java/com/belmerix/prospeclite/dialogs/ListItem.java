/*
 * Holds the title, icon, index and selection flag of one list entry; only the title and icon can
 * be changed after creation.
 */
package com.belmerix.prospeclite.dialogs;

import android.graphics.drawable.Drawable;

public final class ListItem {
    private String title;
    private int index;
    private boolean selected;
    private Drawable icon;

    /**
     * The index starts at -1 and the selection flag at false, and the public constructor only
     * delegates here.
     */
    private ListItem() {
        title = null;
        icon = null;
        index = -1;
    }

    public ListItem(byte tag) {
        this();
    }

    public final String getTitle() {
        return title;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isSelected() {
        return selected;
    }

}
