/*
 * Creates the second green laser defender from a saved stream or at a position, with a cost
 * reduced to two thirds and damage, field, speed and scope scaled by purchased upgrades.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser;

import java.io.DataInputStream;

public class Green2 extends Base
{
    public Green2( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.GREEN2 );
        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.GREEN, mScope, mSpeedDamage );
        try {
        	// Any exception while reading the stored weapon type is ignored, leaving the laser's
        	// default type.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Green2( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.GREEN2, false );

        mScope = 1.9f * mSizeCase;
        mDamage = 300;
        mField = 475;
        mSpeedDamage = 325;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.GREEN, mScope, mSpeedDamage );

		GetCost();

		// Two thirds of the cost from GetCost: 150 becomes 100.
		mCost = (mCost * 2) / 3;

	    Purchase purchase = Purchase.GetInstance();
        mDamage = (mDamage * (purchase.GetGreen2Dmg() + 100)) / 100;
        mField = (mField * (purchase.GetGreen2Dmg() + 100)) / 100;
        // A 20 percent speed upgrade turns 325 into 325 * 80 / 100 = 260.
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetGreen2Spd())) / 100;
        mScope = (mScope * (purchase.GetGreen2Scp() + 100)) / 100f;
    }
    
	@Override
	public boolean IsUnlocked()
	{
		return Purchase.GetInstance().IsUnlockedGreen2();
	}
}
