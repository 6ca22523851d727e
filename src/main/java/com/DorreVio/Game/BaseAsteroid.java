/*
 * Draws a map asteroid at a grid cell and switches between two cell-sized frames about once per
 * second as UpdatePhysics adds up elapsed time. The frames are static: the first constructor loads
 * them and all instances share them. ClearAll recycles them so that the next constructor loads
 * them again.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.DorreVio.Config.Maps;
import com.DorreVio.R;

public class BaseAsteroid
{	
	private static Bitmap mAsteroid1 = null;
	private static Bitmap mAsteroid2 = null;
	
	protected int mTime = 0;
	protected float mX = 0.0f;
	protected float mY = 0.0f;
	protected boolean mbAsteroid1 = true;
		
	public BaseAsteroid (Context context, int X, int Y)
	{
		int sizeCase = Maps.GetInstance().GetSizeCase();
		// Grid cell to pixels, e.g. cell 3 with a 48 px cell gives 144.
		mX = X* sizeCase;
		mY = Y* sizeCase;
		if (mAsteroid1 == null)
		{
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.base_asteroid1);
			mAsteroid1 = Bitmap.createScaledBitmap(temp, sizeCase, sizeCase, true);
			if (temp != mAsteroid1) temp.recycle();
			temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.base_asteroid2);
			mAsteroid2 = Bitmap.createScaledBitmap(temp, sizeCase, sizeCase, true);
			if (temp != mAsteroid2) temp.recycle();
		}
	}
	
	protected static void ClearAll()
	{
		// Only mAsteroid1 is tested because the constructor always sets both frames together.
		if (mAsteroid1 != null)
		{
			mAsteroid1.recycle();
			mAsteroid2.recycle();
			mAsteroid1 = null;
			mAsteroid2 = null;
		}
	}
	
	public void UpdatePhysics(long TimeElapse)
	{	
		mTime += TimeElapse;
		// Subtracting keeps the remainder, so 1010 ms and then 995 ms flip the frame twice.
		if (mTime > 1000)
		{
			mbAsteroid1 = !mbAsteroid1;
			mTime -= 1000;
		}
	}
	
	public void Draw(Canvas canvas, float PosX, float PosY)
	{
		float X = mX - PosX;
		float Y = mY - PosY;
		if (mbAsteroid1)
		{
			canvas.drawBitmap(mAsteroid1, X, Y, null);
		}
		else
		{
			canvas.drawBitmap(mAsteroid2, X, Y, null);			
		}
	}
}
