package com.belmerix.prospeclite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.View;

/**
 * Overlay view that draws a marker bar from a static bitmap; the bitmap and canvas are shared by
 * all instances.
 */
public final class SpectrumView extends View
{
	private static int width;
	static int height, leftEdge, sideMargin, bottomMargin, plotBottom, bottomBand, rightBand;
	static float numBlocks;
	private static boolean visible=false;
	private Handler handler;
	static boolean zoomed = false;
	private static Bitmap bitmap = null; 
	static Canvas canvas = null;
	
	public SpectrumView(Context context)
	{
		super(context); 
		this.handler = new Handler(new SpectrumBarHandler(this));
	}
	
	
	public static void show()
	{
		visible = true;
	}

	public static void setZoom(boolean zoomed, float numBlocks)
	{
		SpectrumView.zoomed = zoomed;
		SpectrumView.numBlocks = numBlocks;
	}
	
	public static void hide()
	{
		visible = false;
	}
	
	/* Handle requests to draw from the Android UI event queue */
	protected final void onDraw(Canvas canvas) 
	{ 
		super.onDraw(canvas);
		// Declare new matrix object
		Matrix matrix = new Matrix();

		if(visible)
		{
			// The bitmap is only created in onMeasure, so showing the view before it has been
			// measured fails with a null bitmap.
			canvas.drawBitmap(bitmap, matrix, null);	
		}
	}
	
																	
	/* Measure the view, create the backing bitmap once and register the progress handler */
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// First make sure the superclass performs wha it needs to
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						
		// Determine view width and height
		SpectrumView.width = MeasureSpec.getSize(widthMeasureSpec);
		SpectrumView.height = MeasureSpec.getSize(heightMeasureSpec); 
		setMeasuredDimension(SpectrumView.width,SpectrumView.height);
		
		// Create bitmap and canvas for use by onDraw(). Takes place in the UI thread.
		if(bitmap == null)
		{
			// Created once with the size from the first measure; later size changes do not resize
			// it.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			canvas = new Canvas(bitmap);
		}
		
		// Registered on every measure, so the most recently measured view receives the progress
		// updates.
		ProSpecLiteActivity.setProgressHandler(this.handler);
	}
	

}
