/*
 * Runs an area freeze weapon. When its timer is up, every living enemy within range takes ice
 * damage in the same update, and the reload restarts and one sound plays only if at least one
 * enemy was hit. It draws nothing itself.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.util.ArrayList;

public class IceAll extends Base
{
	public IceAll(int posX, int posY, int Color, float range, int reloadTime)
	{
		super(posX, posY, Color, range, reloadTime);
		if (reloadTime<100) new Exception();
		mNbEnemies = 0;
	}
	@Override
	public int GetCost()
	{
		return 3;
	}
	@Override
	public boolean UpdatePhysics(long TimeElapse, int Damage, int DField, ArrayList<Enemies> ListEnemies)
	{
		boolean flag = false;
		if (mTime<=0)
		{
			float dist = 0.0f;
			float distance = mRange+0.1f;
			for (int i=0;i<ListEnemies.size();i++)
			{
				if (!ListEnemies.get(i).IsAlive()) continue;
				dist = (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX) * (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX);
				dist +=(ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY) * (ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY);
				if (dist < distance)
				{
					ListEnemies.get(i).AddIceDamage(Damage, DField);
					// With no enemy in range, mTime stays at or below zero, so the area is checked
					// again on every update until something enters it.
					mTime = mReloadTime;
					flag = true;
				}
			}
			if (flag && Configuration.GetInstance().GetSound())
				SoundManager.GetInstance().playSound(R.raw.ice);
			return flag;
		}
		mTime -=TimeElapse;
		if (mTime<mHalfReloadTime)
			mCurrentEnnemies.clear();
		return flag;
	}
	
	@Override
	public void Draw(Canvas canvas, float X, float Y)
	{
	}
}
