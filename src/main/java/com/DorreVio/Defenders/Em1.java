/*
 * Creates the first EM defender with an EmLaser weapon, restored from a stream or placed fresh; it
 * deals no damage, its cost is cut to two thirds and only speed and scope upgrades apply.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.EmLaser;

import java.io.DataInputStream;

public class Em1 extends Base
{
    public Em1( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.EM1 );
        mDrawWeapons = new EmLaser( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );
        try {
        	// Reads the weapon type stored after the base data; errors are swallowed and the
        	// default type is kept.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Em1( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.EM1, true );

        mScope = 1.75f * mSizeCase;
        mDamage = 0;
        mField = 0;
        mSpeedDamage = 1200;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new EmLaser( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );

		GetCost();

		mCost = (mCost * 2) / 3;

	    Purchase purchase = Purchase.GetInstance();
        // A 25 percent speed upgrade gives 1200 * 75 / 100 = 900.
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetEm1Spd())) / 100;
        mScope = (mScope * (purchase.GetEm1Scp() + 100)) / 100f;
    }
    
	@Override
	public boolean IsUnlocked()
	{
		return Purchase.GetInstance().IsUnlockedEm1();
	}
}
