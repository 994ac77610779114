/*
 * Builds an HSV color picker inside an AlertDialog. The starting color is split into hsv, with hue
 * in degrees from 0 to 360 and saturation and value from 0 to 1. The touch listeners and the
 * button and cancel handlers are each given this dialog, and the two position methods turn hsv
 * back into cursor margins. Those methods read measured sizes, which are zero before layout, so
 * the constructor registers LayoutReadyListener on the view's global layout.
 */
package com.belmerix.prospeclite;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A dialog which allows the user to select a color.
 */
public final class ColorPickerDialog {
    /**
     *  Callback interface for selected color
     */
	final ColorListener listener;

    final ImageView satValCursor;
    final ImageView hueCursor;
    final AmbilWarnaKotak colorSquare;
    final View hueView;
    final View newColorView;
    final View oldColorView;
    final ViewGroup container;
    final AlertDialog dialog;

    /**
     * Holds the current color as hue, saturation and value; both position methods read it.
     */
    final float[] hsv = new float[3];

    /**
     * Create a dialog change the color.
     * 
     * @param context the dialog's parent context, must not be null
     * @param color the dialog's initial color
     * @param listener receives the selected color
     */
    public ColorPickerDialog(Context context, int color, ColorListener listener) {
        this.listener = listener;
        // colorToHSV ignores alpha; for example, pure red gives hue 0, saturation 1 and value 1.
        Color.colorToHSV(color, hsv);

        // The view is inflated with no parent because the dialog takes it through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_colorpicker, null);

        hueView = view.findViewById(R.id.ambilwarna_viewHue);
        colorSquare = (AmbilWarnaKotak) view.findViewById(R.id.ambilwarna_viewSatBri);

        hueCursor = (ImageView) view.findViewById(R.id.ambilwarna_cursor);
        satValCursor = (ImageView) view.findViewById(R.id.ambilwarna_target);

        newColorView = view.findViewById(R.id.ambilwarna_newColor);
        oldColorView = view.findViewById(R.id.ambilwarna_oldColor);

        container = (ViewGroup) view.findViewById(R.id.ambilwarna_viewContainer);

        colorSquare.setHue(hsv[0]);

        newColorView.setBackgroundColor(color);
        oldColorView.setBackgroundColor(color);

        hueView.setOnTouchListener(new HueTouchListener(this));
        colorSquare.setOnTouchListener(new SaturationValueTouchListener(this));

        dialog = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, new ColorConfirmListener(this)).setNegativeButton(android.R.string.cancel, new ColorNeutralListener(this)).setOnCancelListener(
                new ColorCancelListener(this)).create();
        // Zero spacing lets the inflated layout fill the dialog with no extra padding.
        dialog.setView(view, 0, 0, 0, 0);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
    }



    protected final void positionHueCursor() {
        // Hue runs from 360 at the top down to 0 at the bottom; for a 300-pixel strip and hue 120,
        // y = 300 - 100 = 200.
        float y = hueView.getMeasuredHeight() - hsv[0] * hueView.getMeasuredHeight() / 360.f;
        // Hue 0 would sit at the very bottom, so it is moved to the top; 0 and 360 are the same
        // hue.
        if (y == hueView.getMeasuredHeight()) y = 0.f;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();
        // The cursor is centred on the strip's left edge. Container padding is subtracted because
        // the margins start inside it.
        layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(hueCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        // Subtracting half the cursor height puts its middle at y.
        layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(hueCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        hueCursor.setLayoutParams(layoutParams);
    }

    protected final void positionSatValCursor() {
        // Saturation grows from left to right, and value shrinks from top to bottom; in a 200 by
        // 200 square, s 0.25 and v 0.75 give x 50 and y 50.
        float x = hsv[1] * colorSquare.getMeasuredWidth();
        float y = (1.f - hsv[2]) * colorSquare.getMeasuredHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) satValCursor.getLayoutParams();
        // As with the hue cursor, half the cursor size centres it on the point, and the container
        // padding is removed.
        layoutParams.leftMargin = (int) (colorSquare.getLeft() + x - Math.floor(satValCursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (colorSquare.getTop() + y - Math.floor(satValCursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        satValCursor.setLayoutParams(layoutParams);
    }

}
