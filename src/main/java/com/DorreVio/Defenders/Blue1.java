/*
 * Creates the first blue laser defender, either restored from a saved stream or placed fresh with
 * fixed base stats that purchased upgrades then scale by percentage.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser;

import java.io.DataInputStream;

public class Blue1 extends Base
{
    public Blue1( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.BLUE1 );
        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );
        // Reads one extra int after the base data for the weapon type; any failure is swallowed,
        // keeping the laser's default type.
        try {
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Blue1( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.BLUE1, true );

        mScope = 1.5f * mSizeCase;
        mDamage = 750;
        mField = 0;
        mSpeedDamage = 800;
        mWeaponTop = false;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 300;

        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );

		GetCost();

	    Purchase purchase = Purchase.GetInstance();
        // Scales by (percent + 100) / 100: a 20 percent damage upgrade turns 750 into 900, while
        // mField stays 0.
        mDamage = (mDamage * (purchase.GetBlue1Dmg() + 100)) / 100;
        mField = (mField * (purchase.GetBlue1Dmg() + 100)) / 100;
        // Speed upgrades lower the value instead: 10 percent gives 800 * 90 / 100 = 720.
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetBlue1Spd())) / 100;
        mScope = (mScope * (purchase.GetBlue1Scp() + 100)) / 100f;
    }
    
	@Override
	public boolean IsUnlocked()
	{
		return Purchase.GetInstance().IsUnlockedBlue1();
	}
}
