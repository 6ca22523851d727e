/*
 * Creates the first red defender with a Laser2 weapon, restored from a saved stream or placed
 * fresh with base stats that purchased upgrades then scale.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser2;

import java.io.DataInputStream;

public class Red1 extends Base
{
    public Red1( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.RED1 );
        mDrawWeapons = new Laser2( mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage );
        try {
        	// The weapon-type int is the last value this constructor reads; a missing or bad value
        	// is silently skipped.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Red1( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.RED1, true );

        mScope = 2.2f * mSizeCase;
        mDamage = 650;
        mField = 150;
        mSpeedDamage = 650;
        mWeaponTop = false;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new Laser2( mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage );

		GetCost();

	    Purchase purchase = Purchase.GetInstance();
        mDamage = (mDamage * (purchase.GetRed1Dmg() + 100)) / 100;
        // Field damage uses the same damage percentage: 150 with a 20 percent upgrade becomes 180.
        mField = (mField * (purchase.GetRed1Dmg() + 100)) / 100;
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetRed1Spd())) / 100;
        // Base reach is 2.2 cells, so a 10 percent upgrade gives 2.42 cells.
        mScope = (mScope * (purchase.GetRed1Scp() + 100)) / 100f;
    }
}
