/*
 * Creates the second blue laser defender, restored from a saved stream or placed fresh with base
 * stats, a cost cut to two thirds and percentage upgrades.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser;

import java.io.DataInputStream;

public class Blue2 extends Base
{
    public Blue2( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.BLUE2 );
        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );
        try {
        	// The weapon-type int follows the base data in the stream, so it is read only after
        	// super; read errors are ignored and the default type stays.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Blue2( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.BLUE2, true );

        mScope = 1.8f * mSizeCase;
        mDamage = 1000;
        mField = 0;
        mSpeedDamage = 750;
        mWeaponTop = false;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 300;

        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );

		GetCost();

		// Cost drops to two thirds after GetCost: 300 becomes 200.
		mCost = (mCost * 2) / 3;

	    Purchase purchase = Purchase.GetInstance();
        mDamage = (mDamage * (purchase.GetBlue2Dmg() + 100)) / 100;
        mField = (mField * (purchase.GetBlue2Dmg() + 100)) / 100;
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetBlue2Spd())) / 100;
        // Dividing by 100f keeps the fractional scope; a 10 percent upgrade on 1.8 cells gives
        // 1.98 cells.
        mScope = (mScope * (purchase.GetBlue2Scp() + 100)) / 100f;
    }
    
	@Override
	public boolean IsUnlocked()
	{
		return Purchase.GetInstance().IsUnlockedBlue2();
	}
}
