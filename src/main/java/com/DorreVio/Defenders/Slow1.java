/*
 * Creates the first slowing defender with an IceAll weapon, restored from a stream or placed
 * fresh; it deals no damage, so only speed and scope upgrades are applied.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.IceAll;

import java.io.DataInputStream;

public class Slow1 extends Base
{
    public Slow1( Context pContext, DataInputStream dis )
    {
        super( pContext, dis, Base.Type.SLOW1 );
        mDrawWeapons = new IceAll( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );
        try {
        	// Reads the saved weapon type; failures keep the default.
        	mDrawWeapons.SetType( com.DorreVio.Weapons.Base.eType.getType( dis.readInt() ) );
        }
        catch (Exception e) {}
    }

    public Slow1( Context pContext, float X, float Y )
    {
        super( pContext, X, Y, Base.Type.SLOW1, true );

        mScope = 1.75f * mSizeCase;
        mDamage = 0;
        mField = 0;
        mSpeedDamage = 1500;
        mTypeAttack = 1;
        mStatNbFire = 0;
        mStatTotalDomage = 0;
        mTimeRefresh = 200;

        mDrawWeapons = new IceAll( mPositionX, mPositionY, Color.BLUE, mScope, mSpeedDamage );

		GetCost();

	    Purchase purchase = Purchase.GetInstance();
        // A 10 percent speed upgrade turns 1500 into 1350.
        mSpeedDamage = (mSpeedDamage * (100 - purchase.GetSlow1Spd())) / 100;
        // A scope of 1.75 cells with a 20 percent upgrade becomes 2.1 cells.
        mScope = (mScope * (purchase.GetSlow1Scp() + 100)) / 100f;
    }
}
