/*
 * Single-target laser that plays the laser3 sound: each time the reload timer hits zero it damages
 * one enemy chosen by GetEnnemies and records it for drawing. The timer and mCurrentEnnemies link
 * UpdatePhysics to Draw, which draws the beam only while the target is still recorded.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.util.ArrayList;

//------------------------------------------------------------------
public class Laser2 extends Base
{
	//------------------------------------------------------------------
	public Laser2( int PosX, int PosY, int Color, float Range, int ReloadTime )
	{
		super( PosX, PosY, Color, Range, ReloadTime );
		
		if( ReloadTime < 100 )
			new Exception();
		
		mNbEnemies = 1;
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
				
				if( Configuration.GetInstance().GetSound() )
					SoundManager.GetInstance().playSound( R.raw.laser3 );
				
				ennemy.AddDamage( Damage, DField );
				
				mAngle = GetAngle( ennemy );
				
				mTime = mReloadTime;
			}
			
			if( ennemy != null )
				return true;
		}
		else
		{
			// Countdown runs only on frames after a shot; for example with mReloadTime 1000 and
			// frames of 16, mTime reads 984 after the next call, and the target stays listed until
			// mTime passes below mHalfReloadTime.
			mTime -= TimeElapse;
			if( mTime < mHalfReloadTime )
				mCurrentEnnemies.clear();
			
			if( mCurrentEnnemies.size() > 0 )
				mAngle = GetAngle( mCurrentEnnemies.get( 0 ) );
		}
		
		return false;
	}
	
	//------------------------------------------------------------------
	public void Draw( Canvas c, float StartX, float StartY )
	{
		int colorAlpha		= (int)( 0xFF000000L * (mTime - mHalfReloadTime ) );
		int colorAlpha2		= (int)( colorAlpha - 0x55000000L ) & 0xFF000000;
		
		mPaint.setColor( mColor - colorAlpha );
		mPaint2.setColor( mColor - colorAlpha2 );
		
		for( int i = 0; i < mCurrentEnnemies.size(); ++i )
		{
			float enemyPosX		= mCurrentEnnemies.get( i ).GetPosX() + mSizeDep;
			float enemyPosY		= mCurrentEnnemies.get( i ).GetPosY() + mSizeDep;
			
			// The mPaint2 line goes first so the mPaint line is painted over it; StartX and StartY
			// shift both ends into canvas space, and mSizeDep offsets the enemy end.
			c.drawLine( mPositionX - StartX, mPositionY - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint2 );
			c.drawLine( mPositionX - StartX, mPositionY - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint );
		}
	}
}
