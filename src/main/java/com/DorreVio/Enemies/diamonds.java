/*
 * Represents a diamond pickup, read either from level data through the Enemies constructor or
 * spawned from an existing enemy. Both constructors share one static cell-sized bitmap that the
 * first caller loads. UpdatePhysics moves it with the inherited position logic and marks it
 * finished once mWithDiamond is set. Draw paints it offset by the camera position.
 */
package com.DorreVio.Enemies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.DorreVio.R;

import java.io.DataInputStream;

public class diamonds extends Enemies
{	
	
	static public Bitmap mDiamond = null;
 	
	public diamonds(Context context, DataInputStream dis)
	{
		super(context, dis);
		
		if (mDiamond == null)
		{
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.diamond1);
			mDiamond = Bitmap.createScaledBitmap(temp, mSizeCase, mSizeCase, true);
			// createScaledBitmap can return its input when the size already matches, so the source
			// is recycled only when a new bitmap came back.
			if (temp != mDiamond) temp.recycle();
		}
		
	}
	
	// Diamond dropped by an enemy, moving back the opposite way
	public diamonds(Context context, Enemies enn)
	{
		super(context, Enemies.Type.RED1, 0, 0, 0);
		mSpeed = 10.0f;
		if (mDiamond == null)
		{
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.diamond1);
			mDiamond = Bitmap.createScaledBitmap(temp, mSizeCase, mSizeCase, true);
			if (temp != mDiamond) temp.recycle();
		}
		
		mPositionX = enn.mPositionX;
		mPositionY = enn.mPositionY;
		mNextPositionX = enn.mNextPositionX;
		mNextPositionY = enn.mNextPositionY;
		// Heads the opposite way to the enemy and moves its next target one cell in that
		// direction.
		if (enn.mDirection == eDir.Down)
		{
			mDirection = eDir.Up;
			mNextPositionY -= mSizeCase;			
		}
		else if (enn.mDirection == eDir.Up)
		{
			mDirection = eDir.Down;
			mNextPositionY += mSizeCase;
		}
		else if (enn.mDirection == eDir.Left)
		{
			mDirection = eDir.Right;
  			mNextPositionX += mSizeCase;
		}
		else
		{
			mDirection = eDir.Left;
			mNextPositionX -= mSizeCase;
		}
	}
	
	
	public void UpdatePhysics(long TimeElapse)	
	{
		UpdatePhysicsPosition(TimeElapse, null);
		
		if (mWithDiamond)
		{
			mFinished = true;
		}
	}
	
	@Override
	public void Draw(Canvas canvas, float PosX, float PosY)
	{
		float X = mPositionX - PosX;
		float Y = mPositionY - PosY;
		canvas.drawBitmap(mDiamond, X, Y, null);
	}
}
