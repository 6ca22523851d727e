/*
 * Runs a guided first level. A counter from 0 to 5 walks the player through five messages,
 * advanced by screen touches, placing a defender and selecting one. Until the counter reaches 5,
 * the level is held at 0 and finishing enemies neither earn nor cost anything. Starting at level 1
 * or more skips straight to step 5.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Statistic;
import com.DorreVio.R;

public class SpaceDefense2ThreadTutorial extends SpaceDefense2Thread
{
	/**
	 * Tutorial step; 5 means the tutorial is finished.
	 */
	int mLvlTutorial=0;
	/**
	 * Set by each touch-down and cleared whenever a step advances, so one touch moves at most one
	 * step.
	 */
	boolean mTouchScreen=false;
	String[] mListMessage;
	int mSizeText=0;
	public SpaceDefense2ThreadTutorial(SurfaceHolder surfaceHolder, Context c)
	{
		super (surfaceHolder, c);
		mSizeText = mConfig.GetSizePrint()+4;
		mListMessage = mContext.getString(R.string.tutorial0).split("\n");
		mExtraLife = c.getString(R.string.Life);
	}

	@Override
	public void run()
	{
		// A fresh tutorial resets to level 0 with 10 lives and empty defender and enemy lists
		// before the base loop starts.
		if (mLevel>=1)
		{
			mLvlTutorial = 5;
			mListMessage = null;
		}
		else
		{
			mIsLoaded = false;
			mLevel = 0;
			mLife.SetValue(10);
			mListDefenders.clear();
			mListEnemies.clear();
		}
		super.run();
	}
	@Override
	protected void OnTouchDown(MotionEvent event)
	{
		mTouchScreen = true;
		super.OnTouchDown(event);
	}
	@Override
	protected void UpdatePhysics()
	{
		// advance the tutorial step by step
		if (mLvlTutorial==0 && mTouchScreen)
		{
			mLvlTutorial++;
			mTouchScreen = false;
			mListMessage = mContext.getString(R.string.tutorial1).split("\n");
		}
		else if (mLvlTutorial==1 && mTouchScreen)
		{
			mLvlTutorial++;
			mTouchScreen = false;
			mListMessage = mContext.getString(R.string.tutorial2).split("\n");
		}
		else if (mLvlTutorial==2 && mListDefenders.size()>0)
		{
			mLvlTutorial++;
			mTouchScreen = false;
			mListMessage = mContext.getString(R.string.tutorial3).split("\n");
		}
		else if (mLvlTutorial==3 && mMenu.IsDefenderSelected())
		{
			mLvlTutorial++;
			mTouchScreen = false;
			mListMessage = mContext.getString(R.string.tutorial4).split("\n");
		}
		else if (mLvlTutorial==4 && mTouchScreen)
		{
			mLvlTutorial++;
			mTouchScreen = false;
			mListMessage = null;
		}
		// Holding mLevel at 0 during steps 0 to 4 keeps the player on the first level while
		// reading.
		if (mLvlTutorial<5)
			mLevel=0;
		super.UpdatePhysics();
		for (int i=0;i<mListEnemies.size();i++)
		{
			if (mListEnemies.get(i).IsFinished())
			{
				// Before step 5, finished enemies are only removed, with no score and no life
				// lost.
				if (mLvlTutorial==5)
				{
					if (!mListEnemies.get(i).IsAlive())
					{
						mScore+=mListEnemies.get(i).GetScore()* (Configuration.GetInstance().GetFloatDifficulty() * Configuration.GetInstance().GetFloatDifficulty());
						Statistic.GetInstance().AddKill();
					}
					else
					{
						mLife.Remove();
					}
				}
				mListEnemies.remove(i);
				i--;
			}
		}
		mLastTime = System.currentTimeMillis();
	}
	@Override
	protected void doDraw(Canvas canvas)
	{
		super.doDraw(canvas);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mSizeText);
		try
		{
			// Each line of the current message is centred, one text height below the previous,
			// starting at mid-screen. The size is then reduced by 4 back to the base print size
			// for the life counter.
			for (int i=0; mListMessage != null && i<mListMessage.length; i++)
				canvas.drawText(mListMessage[i], mWidth/2, mHeight/2 + mSizeText*i, mPaint);
			mPaint.setTextSize(mSizeText-4);
			if (mHeart!=null)
				canvas.drawBitmap(mHeart, mWidth - 1.5F*mConfig.GetSizePrint(), 1.5F*mConfig.GetSizePrint(), null);
			canvas.drawText(""+mLife.GetValue()+" ", mWidth- 2.0F*mConfig.GetSizePrint(), 2.5F*mConfig.GetSizePrint(), mPaint);
		} catch (Exception e)
		{
		}

	}
}
