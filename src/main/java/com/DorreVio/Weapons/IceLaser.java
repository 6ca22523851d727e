/*
 * Single-target tower weapon that applies ice damage through AddIceDamage to one enemy picked by
 * GetEnnemies once its reload timer runs out, playing the ice laser sound if sound is enabled.
 * UpdatePhysics runs the timer and fills the target list that Draw then reads, so the beam is
 * drawn only while that list still holds the target.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.util.ArrayList;

//------------------------------------------------------------------
public class IceLaser extends Base
{
	public IceLaser( int PosX, int PosY, int Color, float Range, int ReloadTime )
	{
		super( PosX, PosY, Color, Range, ReloadTime );
		
		if( ReloadTime < 100 )
			new Exception();
		
		mNbEnemies = 1;
	}
	
	public int GetCost()
	{
		// Fixed price of 2, whatever range, reload or colour was passed to the constructor.
		return 2;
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
					SoundManager.GetInstance().playSound( R.raw.laser_ice );
				
				ennemy.AddIceDamage( Damage, DField );
				
				mAngle = GetAngle( ennemy );
				
				// Restarting the timer here sends later frames into the else branch to count down;
				// if no target was found the timer stays at or below zero and a shot is retried on
				// every call.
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
	//------------------------------------------------------------------
	public void Draw( Canvas c, float StartX, float StartY )
	{
		// When mTime equals mHalfReloadTime, colorAlpha is 0, so mPaint takes mColor unchanged,
		// and colorAlpha2 masks to 0xAB000000, so mPaint2 gets mColor plus 0x55000000 in its alpha
		// byte.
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
