/*
 * Creates the second red Laser2 defender, restored from a stream or placed fresh with base stats,
 * a two-thirds cost and percentage upgrades on damage, field, speed and scope.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser2;

import java.io.DataInputStream;

public class Red2 extends Base
{
    public Red2( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.RED2 );
        mDrawWeapons = new Laser2( mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage );
        try {
        	// The weapon type follows the base data; read errors are swallowed and the default
        	// type stays.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Red2( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.RED2, true );

        mScope = 2.2f * mSizeCase;
        mDamage = 450;
        mField = 200;
        mSpeedDamage = 350;
        mWeaponTop = false;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new Laser2( mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage );

		GetCost();

		// Two thirds of the cost: 90 becomes 60.
		mCost = (mCost * 2) / 3;

	    Purchase purchase = Purchase.GetInstance();
        // A 30 percent damage upgrade gives 450 * 130 / 100 = 585, and the field line below turns
        // 200 into 260.
        mDamage = (mDamage * (purchase.GetRed2Dmg() + 100)) / 100;
        mField = (mField * (purchase.GetRed2Dmg() + 100)) / 100;
        // Speed 350 with a 20 percent upgrade becomes 280.
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetRed2Spd())) / 100;
        mScope = (mScope * (purchase.GetRed2Scp() + 100)) / 100f;
    }
    
	@Override
	public boolean IsUnlocked()
	{
		return Purchase.GetInstance().IsUnlockedRed2();
	}
}
