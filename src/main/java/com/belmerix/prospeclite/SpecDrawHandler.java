package com.belmerix.prospeclite;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;

/*
 * Rebuilds the palette, colour bar and decorations of the spectrogram when display settings change.
*/
final class SpecDrawHandler implements Handler.Callback
{
	final SpecGuage guage;
	
	SpecDrawHandler(SpecGuage guage) 
	{
		this.guage = guage;
	}
	
	public final boolean handleMessage(Message msg)
	{
		// what 0 does a full setup: it picks palette, fill and background from the invert and
		// heat colours flags, then redraws all decorations.
		if(msg.what == 0)
		{
			/* Pick palette, fill and background colours from the invert and heat colours flags */ 
			if (SpecSettings.isInvertColors() == true && SpecSettings.isHeatColors() == true)
			{
				SpecGuage.palette = SpecGuage.makePalette();	
				SpecGuage.fillPaint.setColor(Color.WHITE);
				SpecGuage.plotCanvas.drawColor(Color.BLACK);
			}
			else if (SpecSettings.isInvertColors() == false && SpecSettings.isHeatColors() == true)
			{
				SpecGuage.palette = SpecGuage.makeAltPalette();
				SpecGuage.fillPaint.setColor(Color.BLACK);
				SpecGuage.plotCanvas.drawColor(Color.WHITE);		
			}	
			else if (SpecSettings.isInvertColors() == false && SpecSettings.isHeatColors() == false)
			{
				SpecGuage.plotCanvas.drawColor(Color.WHITE);
				SpecGuage.palette = SpecGuage.makeTintPalette(SpecSettings.getColor());
				SpecGuage.fillPaint.setColor(Color.BLACK);
				// The gradient runs vertically from the bottom edge to y = 15, fading from the
				// chosen colour to the background colour.
				SpecGuage.colorBarGradient = new LinearGradient(10, SpecGuage.bottomEdgeY, 10, 15, SpecSettings.getColor(), Color.WHITE,Shader.TileMode.CLAMP);
			}
			else if (SpecSettings.isInvertColors() == true && SpecSettings.isHeatColors() == false)
			{
				// A black foreground on a black background would be invisible, so it is switched
				// to white.
				if (SpecSettings.getColor() == Color.BLACK)
				{
					SpecSettings.setColor(Color.WHITE);
				}
				
				SpecGuage.plotCanvas.drawColor(Color.BLACK);
				SpecGuage.palette = SpecGuage.makeFadePalette(SpecSettings.getColor());
				SpecGuage.fillPaint.setColor(Color.WHITE);
				SpecGuage.colorBarGradient = new LinearGradient(10, SpecGuage.bottomEdgeY, 10, 15, SpecSettings.getColor(), Color.BLACK,Shader.TileMode.CLAMP);							
			}
						
			// Runs for every flag combination, after the palette and colours have been set.
			SpecGuage.drawAxisLabels();
			SpecGuage.drawColorBar();
			SpecGuage.drawLevelScale();
		}
		/* Rebuild palette and colour bar gradient from the current foreground color */
		else if (msg.what == 1)
		{
			// The colour bar gradient always ends in the background colour: black when inverted,
			// white otherwise.
			if (SpecSettings.isInvertColors() == true)
			{
				SpecGuage.palette = SpecGuage.makeFadePalette(SpecSettings.getColor());
				SpecGuage.colorBarGradient = new LinearGradient(10, SpecGuage.bottomEdgeY, 10, 15, SpecSettings.getColor(), Color.BLACK,Shader.TileMode.CLAMP);	
			}
			else
			{
				SpecGuage.palette = SpecGuage.makeTintPalette(SpecSettings.getColor());
				SpecGuage.colorBarGradient = new LinearGradient(10, SpecGuage.bottomEdgeY, 10, 15, SpecSettings.getColor(), Color.WHITE,Shader.TileMode.CLAMP);	
			}
			
			SpecGuage.drawColorBar();
			SpecGuage.drawLevelScale();
		}
		/* Change color scheme based on invertColor flag  */
		else if (msg.what == 2)
		{
			if (SpecSettings.isInvertColors() == true)
			{
				SpecGuage.palette = SpecGuage.makePalette();
				SpecGuage.drawColorBar();
				SpecGuage.drawLevelScale();
			}
			else
			{
				SpecGuage.palette = SpecGuage.makeAltPalette();
				SpecGuage.drawColorBar();
				SpecGuage.drawLevelScale();
			}
		}
		/* Rebuild palette, clear the plot and redraw all decorations */
		else if (msg.what == 3)
		{
			if(SpecSettings.isInvertColors() == true)
			{
				SpecGuage.palette = SpecGuage.makeFadePalette(SpecSettings.getColor());
			}
			else
			{
				SpecGuage.palette = SpecGuage.makeTintPalette(SpecSettings.getColor());
			}
			
			// The plot is cleared to white whatever the invert flag is.
			SpecGuage.plotCanvas.drawColor(Color.WHITE);
			SpecGuage.drawColorBar();
			SpecGuage.drawLevelScale();
			SpecGuage.drawAxisLabels();
		}
		/* Reset the display */
		else if (msg.what == 4)
		{
			SpecGuage.resetState();
		}

		return false;
	}
}
