/*
 * Creates the first green laser defender, restored from a stream or placed fresh with base damage
 * and field values that purchased upgrades scale together.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Laser;

import java.io.DataInputStream;

public class Green1 extends Base
{
    public Green1( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.GREEN1 );
        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.GREEN, mScope, mSpeedDamage );
        try {
        	// Restores the weapon type saved after the base data; a failed read keeps the default
        	// type.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Green1( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.GREEN1, false );

        mScope = 1.7f * mSizeCase;
        mDamage = 200;
        mField = 400;
        mSpeedDamage = 300;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new Laser( mPositionX, mPositionY, Color.GREEN, mScope, mSpeedDamage );

		GetCost();

	    Purchase purchase = Purchase.GetInstance();
        mDamage = (mDamage * (purchase.GetGreen1Dmg() + 100)) / 100;
        // mField shares the damage upgrade percentage: with 50 percent, 400 becomes 600 and
        // mDamage 200 becomes 300.
        mField = (mField * (purchase.GetGreen1Dmg() + 100)) / 100;
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetGreen1Spd())) / 100;
        // Scope grows as a float: 1.7 cells with a 10 percent upgrade gives 1.87 cells.
        mScope = (mScope * (purchase.GetGreen1Scp() + 100)) / 100f;
    }
}
