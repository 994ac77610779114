package com.belmerix.prospeclite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour picker's square for one hue: saturation grows along x, value falls along y.
 */
public class AmbilWarnaKotak extends View {

    private final Paint paint = new Paint();
    private final float[] color = { 1.f, 1.f, 1.f };

    public AmbilWarnaKotak(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the hue (0 to 360) and redraws the square.
     */
    public void setHue(float hue) {
        color[0] = hue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // White to the full hue from left to right, then transparent to black from top to bottom
        // laid over it.
        Shader saturation = new LinearGradient(0.f, 0.f, width, 0.f, Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP);
        Shader value = new LinearGradient(0.f, 0.f, 0.f, height, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
        paint.setShader(new ComposeShader(saturation, value, PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(0.f, 0.f, width, height, paint);
    }
}
