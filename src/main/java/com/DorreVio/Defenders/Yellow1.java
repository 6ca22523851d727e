/*
 * Creates the first yellow defender with a Laser4 weapon, restored from a saved stream or placed
 * fresh with base stats that purchased upgrades scale by percentage.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser4;

import java.io.DataInputStream;

public class Yellow1 extends Base
{
    public Yellow1( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.YELLOW1 );
        mDrawWeapons = new Laser4( mPositionX, mPositionY, Color.YELLOW, mScope, mSpeedDamage );
        try {
        	// The weapon-type int is read after the base data; an exception leaves the default
        	// type.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Yellow1( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.YELLOW1, false );

        mScope = 1.5f * mSizeCase;
        mDamage = 400;
        mField = 400;
        mSpeedDamage = 500;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new Laser4( mPositionX, mPositionY, Color.YELLOW, mScope, mSpeedDamage );

		GetCost();

	    Purchase purchase = Purchase.GetInstance();
        mDamage = (mDamage * (purchase.GetYellow1Dmg() + 100)) / 100;
        // Damage and field share one upgrade percentage: at 25 percent both 400 values become 500.
        mField = (mField * (purchase.GetYellow1Dmg() + 100)) / 100;
        // Speed 500 with a 10 percent upgrade becomes 450.
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetYellow1Spd())) / 100;
        mScope = (mScope * (purchase.GetYellow1Scp() + 100)) / 100f;
    }
}
