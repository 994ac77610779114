package com.belmerix.prospeclite;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

/**
 * Draws a position marker on the plot and in the bottom band; msg.what is the position value.
 */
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
			int template;
			Paint paint = new Paint(), pen = new Paint();
	
			// Get relevant info from SpecGuage
			int offset = SpecSettings.getOffset();
			int start = SpecGuage.getWriteIndex();
			int stepsize = SpecGuage.getSampleStep();
			int fftLength = SpecGuage.getFftSize();
			SpectrumView.marginLeft = SpecGuage.getLeftEdge();
			SpectrumView.bottomEdge = SpecGuage.getPlotBottom();
			SpectrumView.paddingLeft = SpecGuage.getSideMargin();
			SpectrumView.marginTop = SpecGuage.getBottomMargin();
			SpectrumView.marginBottom = SpecGuage.getBottomBand();
			SpectrumView.paddingBottom = SpecGuage.getRightBand();
			float range = SpecGuage.getLevelOffset();
	 
			// Init paints
			paint.setStyle(Paint.Style.STROKE);
			pen.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			pen.setColor(Color.WHITE);
			pen.setAlpha(150);
	
			// Zoom calculations
			if(SpectrumView.zoomed == true)
			{
				// When zoomed, the offset zoomFactor times the scale times 1000 is subtracted
				// before the value is scaled.
				template = (int)(msg.what - (SpectrumView.zoomFactor*(SpecSettings.getScale()*1000)));
				template = (int) ((start*(template/range)));
			}
			else
			{
				// The position maps to pixels as start times what over range: start 300, what 500,
				// range 1000 gives 150.
				template = (int) ((start*(msg.what/(range))));
			}
			
			// Draw marker over the plot
			float barwidth = 5;
			int xCoord = SpectrumView.marginLeft+SpectrumView.paddingLeft+template; 
			int yCoord = SpectrumView.bottomEdge - SpectrumView.marginTop;
			// The whole bitmap is cleared so that only the current marker is shown.
			SpectrumView.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			RectF rect = new RectF(xCoord,0,xCoord+barwidth,yCoord);
			// The same rectangle is drawn as a translucent white fill and then a black outline.
			SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, pen);
			SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, paint);	
		
			// Draw marker in the bottom band
			yCoord = SpectrumView.height - SpectrumView.marginBottom;
			int yEndCoord = SpectrumView.height;
			rect = new RectF(xCoord, yCoord, xCoord+barwidth, yEndCoord);
	    	SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, pen);
			SpectrumView.canvas.drawRoundRect(rect, 2f, 2f, paint);
			
			this.view.invalidate();
		}
		
		catch(Exception error)
		{
			error.printStackTrace();
		}
		
		return false;
	}
}
