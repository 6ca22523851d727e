/*
 * Weapon costing 35 that, once its reload timer reaches zero, hits one enemy from GetEnnemies with
 * four AddDamage calls of a quarter of Damage each and plays the obus sound. Draw is empty, so
 * here mCurrentEnnemies is used only to keep mAngle turned toward the target until mTime drops
 * below mHalfReloadTime.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.util.ArrayList;

//------------------------------------------------------------------
public class Obus extends Base
{
	
	//------------------------------------------------------------------
	public Obus( int PosX, int PosY, int Color, float Range, int ReloadTime )
	{
		super( PosX, PosY, Color, Range, ReloadTime);
		
		if( ReloadTime < 100 )
			new Exception();
		
		mNbEnemies = 1;
	}
	//------------------------------------------------------------------
	public void Draw( Canvas c, float StartX, float StartY )
	{
	}
	//------------------------------------------------------------------
	public boolean UpdatePhysics( long TimeElapse, int Damage, int DField, ArrayList<Enemies> ListEnemies )
	{
		// Tire !
		if( mTime <= 0 )
		{
			Enemies		ennemy	= null;
			
			for( int i = 0; i < mNbEnemies; ++i)
			{
				ennemy = GetEnnemies( ListEnemies );
				if( ennemy == null )
					break;
					
				mCurrentEnnemies.add( ennemy );
				// Only Damage is quartered, with truncation: Damage 10 gives four hits of 2, or 8
				// in total, while DField is passed whole to each of the four calls.
				Damage /= 4;
				
				if( Configuration.GetInstance().GetSound() )
					SoundManager.GetInstance().playSound( R.raw.obus );
				
				for( int j = 0; j < 4; ++j )
					ennemy.AddDamage( Damage, DField );
				
				mAngle = GetAngle( ennemy );
				
				mTime = mReloadTime;
			}
			
			if( ennemy != null )
				return true;
		}
		else
		{
			mTime -= TimeElapse;
			if( mTime < mHalfReloadTime )
				mCurrentEnnemies.clear();
			
			if( mCurrentEnnemies.size() > 0 )
				mAngle = GetAngle( mCurrentEnnemies.get( 0 ) );
		}
		
		return false;
	}
	
	public int GetCost()
	{
		return 35;
	}
}
