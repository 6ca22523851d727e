/*
 * Runs the ore mode. Before the base loop starts, a fresh game gets 20 ore and path ends are
 * walled off with asteroids. Each physics step then scores dead enemies and takes one ore for
 * every enemy that finished alive. The ore count is drawn as text at the top right.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Statistic;
import com.DorreVio.R;

public class SpaceDefense2ThreadOre extends SpaceDefense2Thread
{
	public SpaceDefense2ThreadOre(SurfaceHolder surfaceHolder, Context c)
	{
		super (surfaceHolder, c);
		mExtraLife = c.getString(R.string.Ore);
	}
	@Override
	public void run()
	{
		if (!mIsLoaded)
			mLife.SetValue(20);
		// block the cell behind each path end with an asteroid
		for (int x=2; x<(mMaps.sizeX-2); x++)
		{
			for (int y=2; y<(mMaps.sizeY-2); y++)
			{
				// i runs over the path values 1 to 3. A neighbour joins the path when it is below
				// 9 and has every bit of i, so for i = 3 it needs both bits.
				for (int i=1;i<4;i++)
				{
					if (mMaps.GetMatrix()[x][y] == i)
					{
						// get provisionnal coord
						int ProvX=x;
						int ProvY=y;
						int nb=0;
						if (mMaps.GetMatrix()[x+1][y]<9 && (mMaps.GetMatrix()[x+1][y]&i)==i)
						{
							nb++;
							ProvX=x-1;
						}
						if (mMaps.GetMatrix()[x-1][y]<9 && (mMaps.GetMatrix()[x-1][y]&i)==i)
						{
							nb++;
							ProvX=x+1;
						}
						if (mMaps.GetMatrix()[x][y+1]<9 && (mMaps.GetMatrix()[x][y+1]&i)==i)
						{
							nb++;
							ProvY=y-1;
						}
						if (mMaps.GetMatrix()[x][y-1]<9 && (mMaps.GetMatrix()[x][y-1]&i)==i)
						{
							nb++;
							ProvY=y+1;
						}
						// Exactly one matching neighbour marks an end. With the only match at
						// (x+1, y), ProvX becomes x-1, and that cell behind the end is set to 9;
						// later neighbour checks then ignore it because they require values below
						// 9.
						if (nb==1)
						{
							mMaps.GetMatrix()[ProvX][ProvY]=9;
							mListAsteroid.add(new BaseAsteroid(mContext, ProvX, ProvY));
						}
					}
				}
			}
		}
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
					mScore+=mListEnemies.get(i).GetScore()* (Configuration.GetInstance().GetFloatDifficulty() * Configuration.GetInstance().GetFloatDifficulty());
					Statistic.GetInstance().AddKill();
				}
				else
				{
					mLife.Remove();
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
		if (mLife!=null)
		{
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("Ore: " + mLife.GetValue() + " ", mWidth, 2.5F*mConfig.GetSizePrint(), mPaint);
		}
	}
}
