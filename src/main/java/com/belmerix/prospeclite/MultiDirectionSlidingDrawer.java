package com.belmerix.prospeclite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/**
 * A drawer at the left: the first child is the panel, the second the handle. Closed, only the
 * handle shows; a click on it slides the panel out from the left with the handle at its right.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup 
{
    // A locked drawer ignores handle clicks.
    boolean locked;
    boolean opened;

    // How far the panel has slid out, in pixels.
    private int offset;
    private final DrawerHandler handler;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        handler = new DrawerHandler(this, (byte) 0);
    }

    @Override
    protected void onAttachedToWindow() 
    {
        super.onAttachedToWindow();
        getChildAt(0).setVisibility(opened ? View.VISIBLE : View.GONE);
        getChildAt(1).setOnClickListener(new DrawerClickListener(this, (byte) 0));
    }

    void open() 
    {
        opened = true;
        getChildAt(0).setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(1000);
    }

    void close() 
    {
        opened = false;
        handler.sendEmptyMessage(1000);
    }

    /**
     * One step of the slide (DrawerHandler's message 1000); the next step is sent until the panel
     * is fully out or in. The step comes after the relayout, so the slide goes frame by frame.
     * It overrides View.animate(), whose animator it still returns.
     */
    @Override
    public ViewPropertyAnimator animate() 
    {
        View content = getChildAt(0);
        int target = opened ? content.getMeasuredWidth() : 0;
        int step = content.getMeasuredWidth() / 8 + 1;
        if (offset < target) 
        {
            offset = Math.min(offset + step, target);
        } 
        else 
        {
            offset = Math.max(offset - step, target);
        }
        requestLayout();
        if (offset != target) 
        {
            handler.sendEmptyMessage(1000);
        } 
        else if (!opened) 
        {
            content.setVisibility(View.GONE);
        }
        return super.animate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View handle = getChildAt(1);
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        // The panel takes the width the handle leaves.
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width - handle.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) 
    {
        View content = getChildAt(0);
        View handle = getChildAt(1);
        // The panel ends where the handle starts; closed, it lies left of the drawer.
        content.layout(offset - content.getMeasuredWidth(), 0, offset, content.getMeasuredHeight());
        int top = (b - t - handle.getMeasuredHeight()) / 2;
        handle.layout(offset, top, offset + handle.getMeasuredWidth(), top + handle.getMeasuredHeight());
    }
}
