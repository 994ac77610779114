package com.belmerix.prospeclite;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler 
{
	final MultiDirectionSlidingDrawer drawer;
	
    private DrawerHandler(MultiDirectionSlidingDrawer drawer) 
    {
    	this.drawer = drawer;
	}

    DrawerHandler(MultiDirectionSlidingDrawer drawer, byte unused) 
    {
    	this(drawer);
	}

	/*
     * Advance the drawer animation on each animation frame message.
     * 
     * @param m the message
     */
	@Override
    public void handleMessage(final Message m) 
	{
        switch (m.what) 
        {
            // Only message 1000 is handled; it advances the animation by one step.
            case 1000:
            	this.drawer.animate();
            	break;
        }
    }
}
