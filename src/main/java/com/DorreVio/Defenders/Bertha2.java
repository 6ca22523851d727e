/*
 * A second shell defender with an Obus weapon; its stream constructor reads the trailing weapon
 * type id and ignores a failed read. A new one caches its price from the base stats and cuts it to
 * two thirds, e.g. 900 becomes 600. It then applies the purchased percentage bonuses, e.g. a 10%
 * speed bonus turns a 7500 ms interval into 6750. Availability depends on the Bertha2 purchase.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Obus;

import java.io.DataInputStream;

public class Bertha2 extends Base
{
	public Bertha2(Context context, DataInputStream dis)
	{
		super(context, dis, Type.BERTHA2);
		mDrawWeapons = new Obus(mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage);
		try { mDrawWeapons.SetType(com.DorreVio.Weapons.Base.eType.getType(dis.readInt())); }
		catch (Exception e) {}
	}
	
	public Bertha2(Context context, float X, float Y)
	{
		super(context, X, Y, Type.BERTHA2, true);
		mScope = 3.8f*mSizeCase;
		mDamage      = 5000;
		mField       = 5000;
		mSpeedDamage = 7500;
		mWeaponTop   = false;
		mTypeAttack  = 1;
		mStatNbFire     = 0;
		mStatTotalDomage= 0;
		mTimeRefresh    = 1000;
		mDrawWeapons = new Obus(mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage);
		GetCost();
		mCost = mCost*2/3;
		Purchase purchase = Purchase.GetInstance();
		mDamage      = mDamage    *(purchase.GetBertha2Dmg()+100)/100;
		mField       = mField     *(purchase.GetBertha2Dmg()+100)/100;
		mSpeedDamage = mSpeedDamage*(100-purchase.GetBertha2Spd())/100;
		mScope       = mScope     *(purchase.GetBertha2Scp()+100)/100f;
	}
	
	public boolean IsUnlocked()
	{ return Purchase.GetInstance().IsUnlockedBertha2(); }
}
