/*
 * Custom view that plots the first value of each buffered sample as a scrolling line over a
 * background bitmap. setData appends a sample to a ThreeDataBuf ring while holding its lock,
 * widens the vertical scale when a value goes past maxAcce, and requests a redraw. onDraw replays
 * the ring under the same lock, joining each point to the one before it. The buffer and scale are
 * created in onSizeChanged, so setData ignores samples until the view has been sized.
 */
package com.solvetro.pulse.rate.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ThreeAxisWaveView extends View 
{

	/**
	 * rateX is the horizontal step in pixels between samples, set to 5; rateY is pixels per value
	 * unit, half the plot height divided by maxAcce.
	 */
	private float rateX;
	private float rateY;
	int i = 0;
	int[] xStart = { 100, 200, 205, 215, 235, 240 };
	int[] xEnd = { 200, 205, 215, 235, 240, 340 };
	int[] yStart = { 100, 100, 120, 30, 115, 100 };
	int[] yEnd = { 100, 120, 30, 115, 100, 100 };
	private Context mContext = null;
	public float baseLine = 0f;

	private float viewWidth;
	private float viewHeight;
	private Paint mPaintX;
	private Paint mPaintY;
	private Paint mPaintZ;
	private Paint mPaintMark;
	private Paint mPaintBack;
	private Bitmap bgBmp = null;
	private Paint mPaintBg = null;

	/**
	 * Holds the previous x,y pair for each of the three channels; only the first pair is moved
	 * after the seeding pass.
	 */
	private float[] oldX_Y = new float[6];
	Bitmap acce_red;
	Bitmap acce_blue;
	Bitmap acce_green;
	private ThreeDataBuf dataBuf;
	private int n;
	int index = 0;
	// the line in the graph
	private Boolean xLine = true;
	private Boolean yLine = true;
	private Boolean zLine = true;

	public ThreeAxisWaveView(Context context)
	{
		super(context);
		this.rateX = 5f;
		mContext = context;

		acce_red = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tr);
		acce_blue = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tr);
		acce_green = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tr);

		mPaintX = new Paint();
		mPaintX.setColor(Color.BLUE);
		mPaintX.setStrokeWidth(3.0f);
		mPaintX.setAntiAlias(true);

		mPaintY = new Paint();
		mPaintY.setColor(Color.RED);
		mPaintY.setStrokeWidth(3.0f);
		mPaintY.setAntiAlias(true);

		mPaintZ = new Paint();
		mPaintZ.setColor(Color.GREEN);
		mPaintZ.setStrokeWidth(3.0f);
		mPaintZ.setAntiAlias(true);

		mPaintBack = new Paint();
		mPaintBack.setColor(Color.WHITE);
		mPaintBack.setStrokeWidth(3.0f);
		mPaintBack.setTextSize(20.0f);
		mPaintBack.setAntiAlias(true);

		mPaintMark = new Paint();
		mPaintMark.setColor(Color.WHITE);
		mPaintMark.setStrokeWidth(3.0f);
		mPaintMark.setAntiAlias(true);
		mPaintMark.setTextSize(acce_red.getHeight());

		bgBmp = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.trans);
		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);
	}

	/**
	 * The absolute value that maps to half the plot height; it grows with larger samples and never
	 * shrinks.
	 */
	private int maxAcce = 30;


	/**
	 * Index 0 seeds the previous points at x=40. Each later index draws from the previous point to
	 * x = 40 + index*rateX. For example, index 3 gives x=55, and a value of 15 with rateY 40/30
	 * gives y = 40 − 20 = 20, since y grows downward.
	 */
	void SimpleDraw(Canvas canvas, float[] data, int index) 
	{
		if (index == 0) 
		{
			for (int i = 0; i < oldX_Y.length; i += 2) 
			{
				oldX_Y[i] = 40f;
				oldX_Y[i + 1] = baseLine - data[(i / 2)] * rateY;
			}
		} else {
			float f1 = 40f + index * rateX;
			float f2 = baseLine - data[0] * rateY;

			if (xLine == true)
				canvas.drawLine(oldX_Y[0], oldX_Y[1],f1, f2, mPaintX);
			
			oldX_Y[0] = f1;
			oldX_Y[1] = f2;
			
		}

	}

	public void setXLine(boolean xLine) 
	{
		
		this.xLine = xLine;
		
	}
	
	public void setYLine(boolean yLine)
	{
		
		this.yLine = yLine;
	
	}
	
	public void setZLine(boolean zLine)
	{
		
	this.zLine = zLine;
	
	}
	
	public void destroy() 
	{
		if (bgBmp != null && !bgBmp.isRecycled())
			bgBmp.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
			super.onDraw(canvas);
			
		// Drawing holds the same lock as setData, so a sample being written is never drawn
		// half-filled.
		synchronized (dataBuf)
		{
			canvas.drawBitmap(bgBmp, 0, 0, mPaintBg);
			int i;
				for (i = 0; i < dataBuf.getLength(); i++)
				{
					if (dataBuf != null)
					SimpleDraw(canvas,dataBuf.getData(i), i);
				}
			
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// The plot area is fixed at 80×80 whatever w and h are, while the background is scaled to
		// the full view. That gives n = (80−40)/5 + 2 = 10 slots, which hold 9 samples spanning x
		// = 40 to 80.
		viewWidth = 40 * 2;
		viewHeight = 40 * 2;
		baseLine = viewHeight * 0.5f;

		n = (int) ((viewWidth - 40) / rateX) + 2;
		dataBuf = new ThreeDataBuf(n);

		rateY = (float) (viewHeight * 0.5) / maxAcce;
		bgBmp = Bitmap.createScaledBitmap(bgBmp, w, h, true);
		
	}

	public void setData(float[] values)
	{
		if (dataBuf == null)
			return;
		synchronized (dataBuf) 
		{
			dataBuf.setData(values);
			{
				// For example, a value of 42.7 raises maxAcce to 43 and rateY to 40/43 ≈ 0.93, so
				// every point is redrawn at the smaller scale.
				if (Math.abs(values[0]) > maxAcce) 
				{
					maxAcce = ((int) Math.abs(values[0])) + 1;
					rateY = (float) (viewHeight * 0.5) / maxAcce;
				} 
			}

			this.invalidate();
		}

	}

}
