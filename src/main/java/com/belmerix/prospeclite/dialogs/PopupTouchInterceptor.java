/*
 * Closes its popup on a touch outside the popup and consumes that event. Every other touch is
 * returned unhandled, so the popup's content still receives it.
 */
package com.belmerix.prospeclite.dialogs;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchInterceptor implements View.OnTouchListener {
    private final BasePopup popup;

    PopupTouchInterceptor(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
