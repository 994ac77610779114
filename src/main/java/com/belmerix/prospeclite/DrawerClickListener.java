/*
 * Click handler that toggles the sliding drawer: it closes the drawer when opened is true and
 * opens it otherwise. While the drawer's locked flag is set, clicks do nothing. Code outside this
 * class can only create it through the constructor that takes the extra byte argument.
 */
package com.belmerix.prospeclite;

import android.view.View;

final class DrawerClickListener implements View.OnClickListener 
{
	final MultiDirectionSlidingDrawer drawer;
	
    private DrawerClickListener(MultiDirectionSlidingDrawer drawer) 
    {
    	this.drawer = drawer;
	}

    DrawerClickListener(MultiDirectionSlidingDrawer drawer, byte unused) 
    {
    	this(drawer);
	}

	public void onClick(View v) 
    {
        if (!this.drawer.locked) 
        {
            if (this.drawer.opened) 
            {
                this.drawer.close();
            } 
            else 
            {
                this.drawer.open();
            }
        }        
    }
}
