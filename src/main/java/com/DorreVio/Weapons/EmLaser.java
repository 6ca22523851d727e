/*
 * Runs a single-target electromagnetic laser. When its timer reaches zero, it takes the target
 * chosen by GetEnnemies, applies EM damage, plays a sound if enabled and restarts the reload.
 * While the target is held during the first half of the reload, the laser keeps aiming at it and
 * draws the beam.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.util.ArrayList;

public class EmLaser extends Base
{
	public EmLaser(int posX, int posY, int Color, float range, int reloadTime)
	{
		super(posX, posY, Color, range, reloadTime);
		if (reloadTime<100) new Exception();
		mNbEnemies = 1;
	}
	@Override
	public int GetCost()
	{
		return 3;
	}
	@Override
	public boolean UpdatePhysics(long TimeElapse, int Damage, int DField, ArrayList<Enemies> ListEnemies)
	{
		if (mTime<=0)
		{
			Enemies CurrentEnnemies = null;
			// Each pick goes into mCurrentEnnemies, so with more than one shot per volley each
			// shot would hit a different enemy. The result is true when the last pick found a
			// target.
			for (int i=0;i<mNbEnemies;i++)
			{
				CurrentEnnemies = GetEnnemies(ListEnemies);
				if (CurrentEnnemies==null) break;
					
				// Fire
				if (Configuration.GetInstance().GetSound())
					SoundManager.GetInstance().playSound(R.raw.laser_em);
				mCurrentEnnemies.add(CurrentEnnemies);
				CurrentEnnemies.AddEmDamage(Damage, DField);
				mAngle = GetAngle(CurrentEnnemies);
				mTime = mReloadTime;
			}
			return (CurrentEnnemies!=null);
		}
		mTime -=TimeElapse;
		// Once less than half the reload is left, the target is released, which ends both the beam
		// drawing and the aiming.
		if (mTime<mHalfReloadTime)
		{
			mCurrentEnnemies.clear();
		}
		if (mCurrentEnnemies.size()>0)
			mAngle = GetAngle(mCurrentEnnemies.get(0));
		return false;
	}
	
	@Override
	public void Draw(Canvas canvas, float X, float Y)
	{
		int trans = (int) (0xff000000L * (mTime-mHalfReloadTime));
		int trans2 = (trans - 0x55000000) & 0xff000000;
		mPaint.setColor(mColor-trans);
		mPaint2.setColor(mColor-trans2);
		float PosX,PosY;
		for (int i=0;i<mCurrentEnnemies.size();i++)
		{
			PosX = mCurrentEnnemies.get(i).GetPosX() + mSizeDep;
			PosY = mCurrentEnnemies.get(i).GetPosY() + mSizeDep;
			// The wider translucent line is drawn first and the thin main line over it; X and Y
			// shift world coordinates to the screen.
			canvas.drawLine(mPositionX-X, mPositionY-Y, PosX-X, PosY-Y , mPaint2);
			canvas.drawLine(mPositionX-X, mPositionY-Y, PosX-X, PosY-Y , mPaint);
		}
	}
}
