/*
 * A vertical ActionMenu that adapts QuickActionListener to QuickActionCallback and maps setAnchor
 * to showAt, so the popup shows as soon as the anchor is set.
 */
package com.belmerix.prospeclite.dialogs;

import android.content.Context;
import android.view.View;

/**
 * A vertical ActionMenu under the names the play screen calls.
 */
public final class QuickAction extends ActionMenu {

    public QuickAction(Context context) {
        super(context, 0);
    }

    public void addActionItem(ListItem item) {
        addItem(item);
    }

    public void setOnActionItemClickListener(final QuickActionListener listener) {
        setListener(new QuickActionCallback() {
            @Override
            public void onActionSelected(int position) {
                listener.onItemClick(position);
            }
        });
    }

    public void setAnchor(View anchor) {
        showAt(anchor);
    }
}
