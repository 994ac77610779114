package com.belmerix.prospeclite.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Popup list of items, one row each (icon and title); orientation 0 stacks them, 1 lines them up
 * side by side. A click dismisses the popup and reports the item's position.
 */
public class ActionMenu extends BasePopup implements View.OnClickListener {
    private final LinearLayout itemLayout;
    private final int orientation;
    private QuickActionCallback listener;

    public ActionMenu(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(orientation == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.DKGRAY);
        setContentView(itemLayout);
    }

    public final void addItem(ListItem item) {
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER);
        row.setPadding(10, 10, 10, 10);
        // Side by side the icon sits above its title, in a column beside it.
        if (orientation == 1) {
            row.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        } else {
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        }
        row.setOnClickListener(this);
        itemLayout.addView(row);
    }

    public final void setListener(QuickActionCallback listener) {
        this.listener = listener;
    }

    /**
     * Configures the popup and shows it below the anchor; a later show() only configures again.
     */
    public final void showAt(View anchor) {
        show();
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        listener.onActionSelected(itemLayout.indexOfChild(v));
    }
}
