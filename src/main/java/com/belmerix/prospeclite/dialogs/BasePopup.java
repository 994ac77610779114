/*
 * Wraps a PopupWindow that closes on a touch outside it, with the content and an optional
 * background supplied by callers or subclasses. The constructor installs PopupTouchInterceptor.
 * setContentView must be called before show, which applies the background, a wrap-content size and
 * the touch settings to the window.
 */
package com.belmerix.prospeclite.dialogs;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
    protected WindowManager windowManager;
    protected View contentView;
    protected Context context ;
    protected PopupWindow popupWindow ;
    /**
     * Stays null unless a subclass sets it; show then falls back to an empty BitmapDrawable.
     */
    protected Drawable background = null ;

    public BasePopup(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final void show() {
        if (contentView == null) {
            throw new IllegalStateException( "setContentView was not called with a view to display.");
        }
        // PopupWindow needs a non-null background before outside touches and the back key can
        // dismiss it, which is why an empty drawable is used when none was given.
        if ( background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        else
        {
            popupWindow.setBackgroundDrawable( background );
        }

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable lets the popup take key input, and outside-touchable makes touches beyond its
        // bounds arrive at the interceptor as ACTION_OUTSIDE.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }

    public final void setContentView(View v) {
        contentView = v;
        popupWindow.setContentView(v);
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

    protected void onDismiss() { }
}
