/*
 * Draws the playback-position marker on SpectrumView's shared canvas, taking msg.what as the
 * playback position. It copies plot geometry from SpecGuage into SpectrumView's static fields and
 * scales the position to a pixel offset against the playback length. It then clears the canvas,
 * paints a 5-pixel-wide rounded bar over the plot and again in the bottom band, and invalidates
 * the view. Any exception is printed and otherwise ignored, and the message still returns false.
 */
package com.belmerix.prospeclite;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

final class SpectrumBarHandler implements Handler.Callback
{
	final SpectrumView view;
	
	SpectrumBarHandler(SpectrumView view) 
	{
		this.view = view;
	}
	
	public final boolean handleMessage(Message msg)
	{
		try
		{	
			int markerOffset;
			Paint paint = new Paint(), pen = new Paint();
	
			// Get relevant info from SpecGuage
			int start = SpecGuage.getWriteIndex();
			SpectrumView.leftEdge = SpecGuage.getLeftEdge();
			SpectrumView.plotBottom = SpecGuage.getPlotBottom();
			SpectrumView.sideMargin = SpecGuage.getSideMargin();
			SpectrumView.bottomMargin = SpecGuage.getBottomMargin();
			SpectrumView.bottomBand = SpecGuage.getBottomBand();
			SpectrumView.rightBand = SpecGuage.getRightBand();
			float range = SpecGuage.getPlaybackLength();
	 
			// Init paints
			paint.setStyle(Paint.Style.STROKE);
			pen.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			pen.setColor(Color.WHITE);
			pen.setAlpha(150);
	
			// Zoom calculations
			if(SpectrumView.zoomed == true)
			{
				// When zoomed, the offset numBlocks times the scale times 1000 is subtracted
				// before the value is scaled.
				markerOffset = (int)(msg.what - (SpectrumView.numBlocks*(SpecSettings.getScale()*1000)));
				markerOffset = (int) ((start*(markerOffset/range)));
			}
			else
			{
				// offset = start * position / range. With start 400, position 1500 and range 6000,
				// the marker sits 400 * 0.25 = 100 pixels past the left edge and side margin.
				markerOffset = (int) ((start*(msg.what/(range))));
			}
			
			// Draw marker over the plot
			float barwidth = 5;
			int xCoord = SpectrumView.leftEdge+SpectrumView.sideMargin+markerOffset; 
			int yCoord = SpectrumView.plotBottom - SpectrumView.bottomMargin;
			// The whole canvas is cleared first, so only the newest marker stays visible.
			SpectrumView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			RectF rect = new RectF(xCoord,0,xCoord+barwidth,yCoord);
			// Each rectangle is first filled with translucent white, then outlined in black.
			SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, pen);
			SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, paint);	
		
			// Draw marker in the bottom band
			yCoord = SpectrumView.height - SpectrumView.bottomBand;
			int yEndCoord = SpectrumView.height;
			rect = new RectF(xCoord, yCoord, xCoord+barwidth, yEndCoord);
	    	SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, pen);
			SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, paint);
			
			// Requests a redraw, so onDraw copies the updated bitmap to the screen.
			this.view.invalidate();
		}
		
		catch(Exception error)
		{
			error.printStackTrace();
		}
		
		return false;
	}
}
