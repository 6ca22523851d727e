/*
 * Creates the second yellow Laser4 defender from a saved stream or a position, with its cost cut
 * to two thirds and damage, field, speed and scope scaled by purchased upgrades.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser4;

import java.io.DataInputStream;

public class Yellow2 extends Base
{
    public Yellow2( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.YELLOW2 );
        mDrawWeapons = new Laser4( mPositionX, mPositionY, Color.YELLOW, mScope, mSpeedDamage );
        try {
        	// Restores the weapon type stored after the base data; read errors are ignored.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Yellow2( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.YELLOW2, false );

        mScope = 1.5f * mSizeCase;
        mDamage = 200;
        mField = 100;
        mSpeedDamage = 550;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new Laser4( mPositionX, mPositionY, Color.YELLOW, mScope, mSpeedDamage );

		GetCost();

		// Two thirds of the cost: 60 becomes 40.
		mCost = (mCost * 2) / 3;

	    Purchase purchase = Purchase.GetInstance();
        // Damage 200 with a 50 percent upgrade becomes 300; field 100 becomes 150 on the next
        // line.
        mDamage = (mDamage * (purchase.GetYellow2Dmg() + 100)) / 100;
        mField = (mField * (purchase.GetYellow2Dmg() + 100)) / 100;
        // A 20 percent speed upgrade gives 550 * 80 / 100 = 440.
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetYellow2Spd())) / 100;
        mScope = (mScope * (purchase.GetYellow2Scp() + 100)) / 100f;
    }
    
	@Override
	public boolean IsUnlocked()
	{
		return Purchase.GetInstance().IsUnlockedYellow2();
	}
}
