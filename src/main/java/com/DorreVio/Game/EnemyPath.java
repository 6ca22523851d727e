/*
 * Animates a three-cell marker that walks an enemy route on the map grid. Each constructor stores
 * the map, its matrix and its dimensions in static fields shared by all instances. UpdatePhysics
 * calls GetNextPoint every 200 ms. GetNextPoint shifts the trail and moves the head along cells
 * carrying the route's bits, turns at corners and reverses at dead ends. At the map edge it
 * restarts from the route's start marker through FindFirstPoint.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.DorreVio.Config.Maps;
import com.DorreVio.R;

public class EnemyPath
{	
	protected enum eDir
	{
		Left,
		Right,
		Up,
		Down
	}

	protected static Maps mMaps = null;
	protected static int[][] mMatrix = null;
	protected static int mSizeX = 0;
	protected static int mSizeY = 0;
	
	protected Bitmap mEnemyPath = null;
	protected int mNumber = -1;
	protected eDir mDirection = eDir.Right;
	protected int mCurTime = 0;
	/**
	 * Index 0 is the head and 1 and 2 are earlier steps; -1 marks trail cells not yet filled,
	 * which Draw places one cell before the origin.
	 */
	protected int[] mPosX = null;
	protected int[] mPosY = null;
	
	public EnemyPath (Context context, int number)
	{
		mMaps = Maps.GetInstance();
		mMatrix = mMaps.GetMatrix();
		mSizeX = mMatrix.length;
		mSizeY = mMatrix[0].length;
		mPosX = new int[3];
		mPosY = new int[3];
		mPosX[1] = -1;
		mPosY[1] = -1;		
		mPosX[2] = -1;
		mPosY[2] = -1;
		mNumber = number;
		if (mEnemyPath == null)
		{
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_enemypath);
			mEnemyPath = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
			if (temp != mEnemyPath) temp.recycle();
		}		
	}
	
    public void ClearAll()
    {
		if (mEnemyPath != null)
		{
			mEnemyPath.recycle();
			mEnemyPath = null;
		}
		
    }	
	
	protected boolean FindFirstPoint()
	{
		// Scans column by column for the start marker mNumber+20, e.g. 22 for route 2. If no cell
		// matches, the head and direction stay unchanged.
		for (int i = 0; i < mSizeX; i++)
		{
			for (int j = 0; j < mSizeY; j++)
			{
				if (mMatrix[i][j] == mNumber+20)
				{
					mPosX[0] = i;
					mPosY[0] = j;
					// The walk heads inward from the edge the start touches, testing left, right
					// and then top; anything else counts as the bottom edge.
					if (i == 0)
					{
						mDirection = eDir.Right;
					}
					else if (i == mSizeX-1)
					{
						mDirection = eDir.Left;
					}
					else if (j==0)
					{
						mDirection = eDir.Down;
					}
					else
					{
						mDirection = eDir.Up;
					}
					return true;
				}
			}
		}
		return false;
	}
	
	public void GetNextPoint ()
	{
		// The trail shifts before the head moves, so slot 1 holds the cell just left.
		for (int i = 2; i > 0; i--)
		{
			mPosX[i] = mPosX[i-1];
			mPosY[i] = mPosY[i-1];
		}
		switch (mDirection)
		{
		case Left:
			if (mPosX[0] == 0)
			{
				FindFirstPoint();
			}
			else if (mMatrix[mPosX[0] - 1][mPosY[0]] < 9 && (mMatrix[mPosX[0] - 1][mPosY[0]] & mNumber) == mNumber)
			{
				mPosX[0] = mPosX[0] - 1;
			}
			else if (mMatrix[mPosX[0]][mPosY[0] - 1]  < 9 && (mMatrix[mPosX[0]][mPosY[0] - 1] & mNumber) == mNumber)
			{
				mPosY[0] = mPosY[0] - 1;
				mDirection = eDir.Up;
			}
			else if (mMatrix[mPosX[0]][mPosY[0] + 1]  < 9 && (mMatrix[mPosX[0]][mPosY[0] + 1] & mNumber) == mNumber)
			{
				mPosY[0] = mPosY[0] + 1;
				mDirection = eDir.Down;
			}
			else 
			{
				// No neighbour fits, so the walk reverses into the cell it came from.
				mPosX[0] = mPosX[0] + 1;
				mDirection = eDir.Right;
			}
			break;

		case Right:
			if (mPosX[0] + 1 == mSizeX)
			{
				FindFirstPoint();
			}
			else if (mMatrix[mPosX[0] + 1][mPosY[0]]  < 9 && (mMatrix[mPosX[0] + 1][mPosY[0]] & mNumber) == mNumber)
			{
				mPosX[0] = mPosX[0] + 1;
			}
			else if (mMatrix[mPosX[0]][mPosY[0] - 1]  < 9 && (mMatrix[mPosX[0]][mPosY[0] - 1] & mNumber) == mNumber)
			{
				mPosY[0] = mPosY[0] - 1;
				mDirection = eDir.Up;
			}
			else if (mMatrix[mPosX[0]][mPosY[0] + 1]  < 9 && (mMatrix[mPosX[0]][mPosY[0] + 1] & mNumber) == mNumber)
			{
				mPosY[0] = mPosY[0] + 1;
				mDirection = eDir.Down;
			}
			else 
			{
				mPosX[0] = mPosX[0] - 1;
				mDirection = eDir.Left;
			}
			break;

		case Up:
			if (mPosY[0] == 0)
			{
				FindFirstPoint();
			}
			else if (mMatrix[mPosX[0]][mPosY[0] - 1]  < 9 && (mMatrix[mPosX[0]][mPosY[0] - 1] & mNumber) == mNumber)
			{
				mPosY[0] = mPosY[0] - 1;
			}
			else if (mMatrix[mPosX[0] - 1][mPosY[0]]  < 9 && (mMatrix[mPosX[0] - 1][mPosY[0]] & mNumber) == mNumber)
			{
				mPosX[0] = mPosX[0] - 1;
				mDirection = eDir.Left;
			}
			else if (mMatrix[mPosX[0] + 1][mPosY[0]]  < 9 && (mMatrix[mPosX[0] + 1][mPosY[0]] & mNumber) == mNumber)
			{
				mPosX[0] = mPosX[0] + 1;
				mDirection = eDir.Right;
			}
			else 
			{
				mPosY[0] = mPosY[0] + 1;
				mDirection = eDir.Down;
			}
			break;

		case Down:
			if (mPosY[0] + 1 == mSizeY)
			{
				FindFirstPoint();
			}
			else if (mMatrix[mPosX[0]][mPosY[0] + 1]  < 9 && (mMatrix[mPosX[0]][mPosY[0] + 1] & mNumber) == mNumber)
			{
				mPosY[0] = mPosY[0] + 1;
			}
			else if (mMatrix[mPosX[0] - 1][mPosY[0]]  < 9 && (mMatrix[mPosX[0] - 1][mPosY[0]] & mNumber) == mNumber)
			{
				mPosX[0] = mPosX[0] - 1;
				mDirection = eDir.Left;
			}
			else if (mMatrix[mPosX[0] + 1][mPosY[0]]  < 9 && (mMatrix[mPosX[0] + 1][mPosY[0]] & mNumber) == mNumber)
			{
				mPosX[0] = mPosX[0] + 1;
				mDirection = eDir.Right;
			}
			else
			{
				mPosY[0] = mPosY[0] - 1;
				mDirection = eDir.Up;
			}
			break;
		}
	}
	
    public void UpdatePhysics(long time)	// In milliseconds
    {
    	mCurTime += time;
    	// At most one step per call; % 200 drops whole extra periods, so 150 ms and then 270 ms
    	// give one step and keep 20.
    	if (mCurTime > 200)
    	{
    		GetNextPoint();
    		mCurTime %= 200;
    	}
    }

    public void Draw(Canvas c, float PosX, float PosY)
    {
		for (int i = 0; i < 3; i++)
		{
			float X = mPosX[i]*mMaps.GetSizeCase() - PosX;
			float Y = mPosY[i]*mMaps.GetSizeCase() - PosY;
			c.drawBitmap(mEnemyPath, X, Y, null);
		}

    }
}
