package com.belmerix.prospeclite.CustomWidgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

/**
 * Banner that flips through the views added as layers, one at a time.
 */
public class AdBanner extends ViewFlipper {

    public AdBanner(Context context) {
        super(context);
    }

    public void addLayer(View layer) {
        addView(layer);
    }

    /**
     * Gives every layer added so far the banner's size.
     */
    public void setBannerSize(int width, int height) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }

    public void load() {
        setFlipInterval(4000);
        startFlipping();
    }

    public void dismiss() {
        stopFlipping();
        setVisibility(View.GONE);
    }
}
