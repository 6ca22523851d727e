/*
 * Runs the standard mode on top of SpaceDefense2Thread: after the base physics step it settles
 * every enemy that has finished, scoring kills and taking a life for each one that finished still
 * alive, and it draws the heart icon and the life count in the top-right corner.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Statistic;
import com.DorreVio.R;

public class SpaceDefense2ThreadNormal extends SpaceDefense2Thread
{
	public SpaceDefense2ThreadNormal(SurfaceHolder surfaceHolder, Context c)
	{
		super (surfaceHolder, c);
		mExtraLife = c.getString(R.string.Life);
	}
	@Override
	public void run()
	{
		super.run();
	}
	@Override
	protected void UpdatePhysics()
	{
		super.UpdatePhysics();
		for (int i=0;i<mListEnemies.size();i++)
		{
			if (mListEnemies.get(i).IsFinished())
			{
				if (!mListEnemies.get(i).IsAlive())
				{
					// A kill adds its score times the squared difficulty, so 10 points at
					// difficulty 1.5 add 22.5.
					mScore+=mListEnemies.get(i).GetScore()* (Configuration.GetInstance().GetFloatDifficulty()* Configuration.GetInstance().GetFloatDifficulty());
					Statistic.GetInstance().AddKill();
				}
				else
				{
					mLife.Remove();
				}
				mListEnemies.remove(i);
				// Stepping i back after the removal keeps the enemy that slid into slot i from
				// being skipped.
				i--;
			}
		}
		mLastTime = System.currentTimeMillis();
	}
	@Override
	protected void doDraw(Canvas canvas)
	{
		if (mHeart==null)
		{
			mMenuLvl = null;
			InitPointer();
		}
		super.doDraw(canvas);
		// Any exception while drawing the counter is dropped, so the frame still finishes.
		try
		{
			mPaint.setTextAlign(Paint.Align.RIGHT);
			if (mHeart!=null)
				canvas.drawBitmap(mHeart, mWidth - 1.5F*mConfig.GetSizePrint(), 1.5F*mConfig.GetSizePrint(), null);
			canvas.drawText(""+mLife.GetValue()+" ", mWidth- 2.0F*mConfig.GetSizePrint(), 2.5F*mConfig.GetSizePrint(), mPaint);
		} catch (Exception e)
		{
		}

	}
}
