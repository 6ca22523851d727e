/*
 * Basic single-target tower weapon: whenever the reload timer has reached zero, UpdatePhysics
 * fires at one enemy from GetEnnemies with plain AddDamage and the laser sound, and keeps the hit
 * enemy in mCurrentEnnemies. Draw renders a two-paint beam to each enemy in that list, so the beam
 * lasts from the shot until the timer falls under mHalfReloadTime.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.util.ArrayList;

//------------------------------------------------------------------
public class Laser extends Base
{
	//------------------------------------------------------------------
	public Laser( int PosX, int PosY, int Color, float Range, int ReloadTime )
	{
		super( PosX, PosY, Color, Range, ReloadTime);
		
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
					SoundManager.GetInstance().playSound( R.raw.laser );
				
				ennemy.AddDamage( Damage, DField );
				
				mAngle = GetAngle( ennemy );
				
				mTime = mReloadTime;
			}
			
			// With mNbEnemies fixed at 1, this returns true exactly on the frame a target is found
			// and hit; no time is subtracted on that frame.
			if( ennemy != null )
				return true;
		}
		else
		{
			mTime -= TimeElapse;
			// Clearing here limits the visible beam to the time before mTime drops under
			// mHalfReloadTime; while the target stays listed, mAngle keeps following it as it
			// moves.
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
		// In 32 bits 0xFF000000 is -0x01000000, so the difference lands in the alpha byte.
		// Subtracting it raises mColor's alpha by mTime - mHalfReloadTime, wrapping at 256.
		int colorAlpha		= (int)( 0xFF000000L * (mTime - mHalfReloadTime ) );
		int colorAlpha2		= (int)( colorAlpha - 0x55000000L ) & 0xFF000000;
		
		mPaint.setColor( mColor - colorAlpha );
		mPaint2.setColor( mColor - colorAlpha2 );
		
		for( int i = 0; i < mCurrentEnnemies.size(); ++i )
		{
			float enemyPosX		= mCurrentEnnemies.get( i ).GetPosX() + mSizeDep;
			float enemyPosY		= mCurrentEnnemies.get( i ).GetPosY() + mSizeDep;
			
			c.drawLine( mPositionX - StartX, mPositionY - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint2 );
			c.drawLine( mPositionX - StartX, mPositionY - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint );
		}
	}
}
