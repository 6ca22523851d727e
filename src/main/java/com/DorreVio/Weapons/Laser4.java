/*
 * Quad-beam laser costing 4 that, when its reload timer reaches zero, splits one shot at a single
 * enemy into four AddDamage calls of a quarter each and plays the laser2 sound. A static offset,
 * mDecal, shared by all instances, places four beam origins around the weapon's position for Draw.
 * UpdatePhysics fills mCurrentEnnemies on firing and empties it once mTime falls below
 * mHalfReloadTime, which bounds how long Draw shows the beams.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.util.ArrayList;

//------------------------------------------------------------------
public class Laser4 extends Base
{
	/**
	 * Shared by every Laser4: the first constructor sets it from Maps, and later ones leave it
	 * alone unless that value came out as 0, in which case the next constructor tries again.
	 */
	protected static float	mDecal			= 0;
	//------------------------------------------------------------------
	public Laser4( int PosX, int PosY, int Color, float Range, int ReloadTime )
	{
		super( PosX, PosY, Color, Range, ReloadTime );
		
		if( mDecal == 0 )
			mDecal = Maps.GetInstance().GetSizeCase() / 4;
		
		if( ReloadTime < 100 )
			new Exception();
		
		mNbEnemies = 1;
	}
	
	public int GetCost()
	{
		return 4;
	}
	//------------------------------------------------------------------
	public boolean UpdatePhysics( long TimeElapse, int Damage, int DField, ArrayList<Enemies> ListEnemies )
	{
		// Tire !
		if( mTime <= 0 )
		{
			Enemies		ennemy	= null;
			// Integer division truncates before the four hits: Damage 10 and DField 6 become 2 and
			// 1, so the four calls pass totals of 8 and 4.
			Damage	/= 4;
			DField	/= 4;
			
			for( int i = 0; i < mNbEnemies; ++i)
			{
				ennemy = GetEnnemies( ListEnemies );
				if( ennemy == null )
					break;
				
				mCurrentEnnemies.add( ennemy );
				
				if( Configuration.GetInstance().GetSound() )
					SoundManager.GetInstance().playSound( R.raw.laser2 );
				
				ennemy.AddDamage( Damage, DField );
				ennemy.AddDamage( Damage, DField );
				ennemy.AddDamage( Damage, DField );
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
			
			// Each enemy gets four lines from the points at plus or minus mDecal on both axes,
			// drawn with the halo paint first and then again with mPaint on top.
			c.drawLine( mPositionX - mDecal - StartX, mPositionY - mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint2 );
			c.drawLine( mPositionX - mDecal - StartX, mPositionY + mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint2 );
			c.drawLine( mPositionX + mDecal - StartX, mPositionY - mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint2 );
			c.drawLine( mPositionX + mDecal - StartX, mPositionY + mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint2 );
			
			c.drawLine( mPositionX - mDecal - StartX, mPositionY - mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint );
			c.drawLine( mPositionX - mDecal - StartX, mPositionY + mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint );
			c.drawLine( mPositionX + mDecal - StartX, mPositionY - mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint );
			c.drawLine( mPositionX + mDecal - StartX, mPositionY + mDecal - StartY, enemyPosX - StartX, enemyPosY - StartY, mPaint );
		}
	}
}
