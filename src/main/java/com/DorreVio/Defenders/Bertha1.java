/*
 * Heavy shell defender built on an Obus weapon. The stream constructor then reads the saved weapon
 * type id and keeps the default type if that read fails. A new one sets its stats and caches its
 * price with GetCost before applying purchased percentage bonuses, so the bonuses do not change
 * the price; e.g. a 20% damage bonus turns 7000 into 8400. Availability depends on the Bertha1
 * purchase.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.graphics.Color;

import com.DorreVio.Config.Purchase;
import com.DorreVio.Weapons.Obus;

import java.io.DataInputStream;

public class Bertha1 extends Base
{
	public Bertha1(Context context, DataInputStream dis)
	{
		super(context, dis, Type.BERTHA1);
		mDrawWeapons = new Obus(mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage);
		try { mDrawWeapons.SetType(com.DorreVio.Weapons.Base.eType.getType(dis.readInt())); }
		catch (Exception e) {}
	}
	
	public Bertha1(Context context, float X, float Y)
	{
		super(context, X, Y, Type.BERTHA1, true);
		mScope       = 3.5f*mSizeCase;
		mDamage      = 7000;
		mField       = 7000;
		mSpeedDamage = 9000;
		mWeaponTop   = false;
		mTypeAttack  = 1;
		mStatNbFire     = 0;
		mStatTotalDomage= 0;
		mTimeRefresh    = 1000;
		mDrawWeapons = new Obus(mPositionX, mPositionY, Color.RED, mScope, mSpeedDamage);
		GetCost();
		Purchase purchase = Purchase.GetInstance();
		mDamage      = mDamage    *(purchase.GetBertha1Dmg()+100)/100;
		mField       = mField     *(purchase.GetBertha1Dmg()+100)/100;
		mSpeedDamage = mSpeedDamage*(100-purchase.GetBertha1Spd())/100;
		mScope       = mScope     *(purchase.GetBertha1Scp()+100)/100f;
	}
	
	public boolean IsUnlocked()
	{ return Purchase.GetInstance().IsUnlockedBertha1(); }
}
