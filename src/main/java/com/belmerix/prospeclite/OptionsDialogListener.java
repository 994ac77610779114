/*
 * Applies the colour mode picked from an options dialog. The chosen index sets SpecSettings colour
 * flags, records colorModeIndex, sends a numbered message to the static updateHandler, and
 * dismisses the dialog. Index 1 instead opens the colour picker and sends no message.
 */
package com.belmerix.prospeclite;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Toast;

final class OptionsDialogListener implements android.content.DialogInterface.OnClickListener {
    
    private final CharSequence[] items;
    final ProSpecLiteActivity activity;
    
    OptionsDialogListener(final ProSpecLiteActivity activity, final CharSequence[] items) {
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int item) {
        // The dialog's item index also indexes items, so items needs at least as many entries as
        // the dialog shows.
        Toast.makeText(activity.getApplicationContext(), items[item],
                Toast.LENGTH_SHORT).show();
        if (item == 0) {
            
            // Normal Option
            SpecSettings.setHeatColors(true);
            ProSpecLiteActivity.updateHandler.sendEmptyMessage(2);
            ProSpecLiteActivity.colorModeIndex = 0;
            dialog.dismiss();
            
        } else if (item == 1) {
        
            // Custom Option
            SpecSettings.setHeatColors(false);
            activity.showColorPicker();
            ProSpecLiteActivity.colorModeIndex = 1;
            dialog.dismiss();
            
        } else if (item == 2) {
            
            // Invert Option
            ProSpecLiteActivity.colorModeIndex = 2;
            
            // Invert works as a toggle, and each pick flips the flag. Turning it on changes a base
            // colour of exactly black to white, and turning it off changes exactly white to black.
            // Any other colour is kept.
            if (SpecSettings.isInvertColors()) {
                SpecSettings.setInvertColors(false);
                
                if (SpecSettings.getColor() == Color.WHITE)
                    SpecSettings.setColor(Color.BLACK);
            } else {
                SpecSettings.setInvertColors(true);
                if (SpecSettings.getColor() == Color.BLACK)
                    SpecSettings.setColor(Color.WHITE);
            }
            
            ProSpecLiteActivity.updateHandler.sendEmptyMessage(0);
            dialog.dismiss();
            
        } else if (item == 3) {
            
            // FullInvert Option
            ProSpecLiteActivity.colorModeIndex = 3;
            SpecSettings.setHeatColors(false);
            SpecSettings.setInvertColors(false);
            SpecSettings.setColor(Color.BLACK);
            ProSpecLiteActivity.updateHandler.sendEmptyMessage(3);
            dialog.dismiss();
            
        }
        
    }
}
