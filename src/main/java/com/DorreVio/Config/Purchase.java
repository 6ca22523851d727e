/*
 * Holds the player's shop progress: an award-money balance, upgrade levels named by colour and
 * number (Dmg, Spd and Scp stats), and unlock flags for the later entries, all in one lazily
 * created shared instance. Levels rise in fixed steps up to a cap, and each price is worked out
 * from the level being bought; once the cap is reached the price is -1. Load and Save move every
 * field through a binary stream in one fixed order headed by a version number, so the two methods
 * must change together. Lock checks ask Configuration.IsDemo() whether demo mode should hold back
 * an upgrade or unlock. Update and Unlocked methods neither check nor deduct award money, so
 * spending goes through Remove separately.
 */
package com.DorreVio.Config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Purchase
{
	/**
	 * Shared instance, null until the first GetInstance call creates it; every later call returns
	 * that same object.
	 */
	protected static Purchase mPurchase = null;
	
	/**
	 * Written first by Save. Load reads the second block of stats only when the stored number is
	 * at least 2, so a version-1 stream leaves those fields at whatever values they already held.
	 */
	protected final int mVersion = 2;
	/**
	 * Cap for every level. Update methods add only while the level is below 20, and price methods
	 * return -1 from 20 up. Levels start at 0 and grow by 2, so the last purchase goes from 18 to
	 * 20. A loaded odd level such as 19 can still step to 21.
	 */
	protected final int maxUpgradeTower = 20;
	/**
	 * Amount added by each Update call and by each Next getter; price formulas also add it before
	 * halving.
	 */
	protected final int nextLevel = 2;
	
	/**
	 * Balance that AddAwardMoney and Remove change with no bounds check, so it can drop below
	 * zero.
	 */
	protected int mAward = 0;
	protected int mRed1Dmg = 0;
	protected int mRed1Spd = 0;
	protected int mRed1Scp = 0;
	
	protected int mGreen1Dmg = 0;
	protected int mGreen1Spd = 0;
	protected int mGreen1Scp = 0;
	
	protected int mYellow1Dmg = 0;
	protected int mYellow1Spd = 0;
	protected int mYellow1Scp = 0;
	
	/**
	 * Unlock flags start false. Only the Unlocked methods set them to true, and only Load can set
	 * them back to false.
	 */
	protected boolean mIsUnlockedBlue1 = false;
	
	protected int mBlue1Dmg = 0;
	protected int mBlue1Spd = 0;
	protected int mBlue1Scp = 0;
	
	protected int mSlow1Spd = 0;
	protected int mSlow1Scp = 0;
	
	protected boolean mIsUnlockedRed2 = false;
	
	protected int mRed2Dmg = 0;
	protected int mRed2Spd = 0;
	protected int mRed2Scp = 0;
	
	protected boolean mIsUnlockedGreen2 = false;
	
	protected int mGreen2Dmg = 0;
	protected int mGreen2Spd = 0;
	protected int mGreen2Scp = 0;
	
	protected boolean mIsUnlockedYellow2 = false;
	
	protected int mYellow2Dmg = 0;
	protected int mYellow2Spd = 0;
	protected int mYellow2Scp = 0;
	
	protected boolean mIsUnlockedBertha1 = false;
	
	protected int mBertha1Dmg = 0;
	protected int mBertha1Spd = 0;
	protected int mBertha1Scp = 0;
	
	protected boolean mIsUnlockedBertha2 = false;
	
	protected int mBertha2Dmg = 0;
	protected int mBertha2Spd = 0;
	protected int mBertha2Scp = 0;
	
	protected boolean mIsUnlockedEm1 = false;
	
	protected int mEm1Spd = 0;
	protected int mEm1Scp = 0;
	
	protected boolean mIsUnlockedBlue2 = false;
	
	protected int mBlue2Dmg = 0;
	protected int mBlue2Spd = 0;
	protected int mBlue2Scp = 0;
	
	public static Purchase GetInstance()
	{
		if (mPurchase == null)
			mPurchase = new Purchase();
		
		return mPurchase;
	}
	
	/**
	 * Reads fields in exactly the order Save writes them: version, balance, the first stat of each
	 * entry with its unlock flag before it, then the remaining stats if the version allows. A
	 * field moved in Save and not here shifts every later read. A stream that ends early throws
	 * IOException, and fields assigned before that point keep their new values.
	 */
	public void Load(DataInputStream dis) throws IOException
	{
		// The version is only compared with 2, so any larger number also takes the full-read
		// branch.
		int version = dis.readInt();
		
		mAward = dis.readInt();
		mRed1Dmg = dis.readInt();
		mGreen1Dmg = dis.readInt();
		mYellow1Dmg = dis.readInt();
		
		mIsUnlockedBlue1 = dis.readBoolean();
		mBlue1Dmg = dis.readInt();
		mSlow1Spd = dis.readInt();
		
		mIsUnlockedRed2 = dis.readBoolean();
		mRed2Dmg = dis.readInt();
		
		mIsUnlockedGreen2 = dis.readBoolean();
		mGreen2Dmg = dis.readInt();
		
		mIsUnlockedYellow2 = dis.readBoolean();
		mYellow2Dmg = dis.readInt();
		
		mIsUnlockedBertha1 = dis.readBoolean();
		mBertha1Dmg = dis.readInt();
		
		mIsUnlockedBertha2 = dis.readBoolean();
		mBertha2Dmg = dis.readInt();
		
		mIsUnlockedEm1 = dis.readBoolean();
		mEm1Spd = dis.readInt();
		
		mIsUnlockedBlue2 = dis.readBoolean();
		mBlue2Dmg = dis.readInt();
		
		// A version-1 stream ends after mBlue2Dmg; the fields below were appended later in the
		// layout and are read in the same order Save writes them after its version 2 marker.
		if (version >= 2)
		{
			mRed1Spd = dis.readInt();
			mRed1Scp = dis.readInt();
			
			mGreen1Spd = dis.readInt();
			mGreen1Scp = dis.readInt();
			
			mYellow1Spd = dis.readInt();
			mYellow1Scp = dis.readInt();
			
			mBlue1Spd = dis.readInt();
			mBlue1Scp = dis.readInt();
			
			mSlow1Scp = dis.readInt();
			
			mRed2Spd = dis.readInt();
			mRed2Scp = dis.readInt();
			
			mGreen2Spd = dis.readInt();
			mGreen2Scp = dis.readInt();
			
			mYellow2Spd = dis.readInt();
			mYellow2Scp = dis.readInt();
			
			mBertha1Spd = dis.readInt();
			mBertha1Scp = dis.readInt();
			
			mBertha2Spd = dis.readInt();
			mBertha2Scp = dis.readInt();
			
			mEm1Scp = dis.readInt();
			
			mBlue2Spd = dis.readInt();
			mBlue2Scp = dis.readInt();
		}
	}
	
	/**
	 * Always writes mVersion, which is 2, followed by the complete layout. The result is 4-byte
	 * ints and 1-byte booleans from DataOutputStream, which Load reads back through the version-2
	 * branch.
	 */
	public void Save(DataOutputStream dos) throws IOException
	{
		dos.writeInt(mVersion);
		
		dos.writeInt(mAward);
		dos.writeInt(mRed1Dmg);
		dos.writeInt(mGreen1Dmg);
		dos.writeInt(mYellow1Dmg);
		
		dos.writeBoolean(mIsUnlockedBlue1);
		dos.writeInt(mBlue1Dmg);
		dos.writeInt(mSlow1Spd);
		
		dos.writeBoolean(mIsUnlockedRed2);
		dos.writeInt(mRed2Dmg);
		
		dos.writeBoolean(mIsUnlockedGreen2);
		dos.writeInt(mGreen2Dmg);
		
		dos.writeBoolean(mIsUnlockedYellow2);
		dos.writeInt(mYellow2Dmg);
				
		dos.writeBoolean(mIsUnlockedBertha1);
		dos.writeInt(mBertha1Dmg);
		
		dos.writeBoolean(mIsUnlockedBertha2);
		dos.writeInt(mBertha2Dmg);
	
		dos.writeBoolean(mIsUnlockedEm1);
		dos.writeInt(mEm1Spd);
		
		dos.writeBoolean(mIsUnlockedBlue2);
		dos.writeInt(mBlue2Dmg);
		
		// version 2
		dos.writeInt(mRed1Spd);
		dos.writeInt(mRed1Scp);
		
		dos.writeInt(mGreen1Spd);
		dos.writeInt(mGreen1Scp);
		
		dos.writeInt(mYellow1Spd);
		dos.writeInt(mYellow1Scp);
		
		dos.writeInt(mBlue1Spd);
		dos.writeInt(mBlue1Scp);
		
		dos.writeInt(mSlow1Scp);
		
		dos.writeInt(mRed2Spd);
		dos.writeInt(mRed2Scp);
		
		dos.writeInt(mGreen2Spd);
		dos.writeInt(mGreen2Scp);
		
		dos.writeInt(mYellow2Spd);
		dos.writeInt(mYellow2Scp);
		
		dos.writeInt(mBertha1Spd);
		dos.writeInt(mBertha1Scp);
		
		dos.writeInt(mBertha2Spd);
		dos.writeInt(mBertha2Scp);
		
		dos.writeInt(mEm1Scp);
		
		dos.writeInt(mBlue2Spd);
		dos.writeInt(mBlue2Scp);
	}
	
	public int GetAwardMoney()
	{
		return mAward;
	}
	
	/**
	 * Adds the value unchecked; a negative value lowers the balance, and very large sums wrap
	 * around under Java int arithmetic.
	 */
	public void AddAwardMoney(int value)
	{
		mAward += value;
	}
	
	/**
	 * Subtracts without comparing to the balance; the caller must check the price against
	 * GetAwardMoney first if the balance must not go negative.
	 */
	public void Remove(int value)
	{
		mAward -= value;
	}
	
	public int GetRed1Dmg()
	{
		return mRed1Dmg;
	}
	
	/**
	 * In demo mode this becomes true once the level passes 5. With steps of 2 that is level 6,
	 * after three purchases (0, 2, 4, 6). Outside demo mode it is always false.
	 */
	public boolean IsLockRed1Dmg()
	{
		return Configuration.IsDemo() ? (mRed1Dmg > 5) : false;
	}
	
	/**
	 * Not capped: at level 20 it reports 22, even though the price is -1 and UpdateRed1Dmg would
	 * not change the level.
	 */
	public int GetRed1DmgNext()
	{
		return mRed1Dmg + nextLevel;
	}
	
	/**
	 * Integer halving of the next level, times 7500. Level 0 gives (0+2)/2*7500 = 7500, level 18
	 * gives 10*7500 = 75000, and level 20 gives -1. An odd loaded level such as 5 gives 7/2 = 3,
	 * so 22500.
	 */
	public int GetRed1DmgPrice()
	{
		return mRed1Dmg < maxUpgradeTower ? ((mRed1Dmg + nextLevel) / 2) * 7500 : -1;
	}
	
	/**
	 * Does nothing at or above the cap. It spends no money, so a purchase is
	 * Remove(GetRed1DmgPrice()) plus this call.
	 */
	public void UpdateRed1Dmg()
	{
		if (mRed1Dmg < maxUpgradeTower)
			mRed1Dmg = mRed1Dmg + nextLevel;
	}
	
	public int GetRed1Spd()
	{
		return mRed1Spd;
	}
	
	/**
	 * Same demo rule as the Dmg lock, applied to the Spd level alone, so each stat locks
	 * independently.
	 */
	public boolean IsLockRed1Spd()
	{
		return Configuration.IsDemo() ? (mRed1Spd > 5) : false;
	}
	
	public int GetRed1SpdNext()
	{
		return mRed1Spd + nextLevel;
	}
	
	public int GetRed1SpdPrice()
	{
		// Same 7500 scale as Dmg. Buying all ten steps costs (1+2+...+10)*7500 = 412500.
		return mRed1Spd < maxUpgradeTower ? ((mRed1Spd + nextLevel) / 2) * 7500 : -1;
	}
	
	public void UpdateRed1Spd()
	{
		if (mRed1Spd < maxUpgradeTower)
			mRed1Spd = mRed1Spd + nextLevel;
	}
	
	public int GetRed1Scp()
	{
		return mRed1Scp;
	}
	
	public boolean IsLockRed1Scp()
	{
		// Scp completes the three stats for Red1; Load fills this field only from version-2
		// streams.
		return Configuration.IsDemo() ? (mRed1Scp > 5) : false;
	}
	
	public int GetRed1ScpNext()
	{
		return mRed1Scp + nextLevel;
	}
	
	public int GetRed1ScpPrice()
	{
		return mRed1Scp < maxUpgradeTower ? ((mRed1Scp + nextLevel) / 2) * 7500 : -1;
	}
	
	public void UpdateRed1Scp()
	{
		if (mRed1Scp < maxUpgradeTower)
			mRed1Scp = mRed1Scp + nextLevel;
	}
	
	public int GetGreen1Dmg()
	{
		return mGreen1Dmg;
	}
	
	public boolean IsLockGreen1Dmg()
	{
		// The Green1 stats repeat the Red1 rules and prices exactly, differing only in which
		// fields they read and write.
		return Configuration.IsDemo() ? (mGreen1Dmg > 5) : false;
	}
	
	public int GetGreen1DmgNext()
	{
		return mGreen1Dmg + nextLevel;
	}
	
	public int GetGreen1DmgPrice()
	{
		return mGreen1Dmg < maxUpgradeTower ? ((mGreen1Dmg + nextLevel) / 2) * 7500 : -1;
	}
	
	public void UpdateGreen1Dmg()
	{
		if (mGreen1Dmg < maxUpgradeTower)
			mGreen1Dmg = mGreen1Dmg + nextLevel;
	}
	
	public int GetGreen1Spd()
	{
		return mGreen1Spd;
	}
	
	public boolean IsLockGreen1Spd()
	{
		return Configuration.IsDemo() ? (mGreen1Spd > 5) : false;
	}
	
	public int GetGreen1SpdNext()
	{
		return mGreen1Spd + nextLevel;
	}
	
	public int GetGreen1SpdPrice()
	{
		// Level 8 costs (8+2)/2*7500 = 37500 and moves the level to 10.
		return mGreen1Spd < maxUpgradeTower ? ((mGreen1Spd + nextLevel) / 2) * 7500 : -1;
	}
	
	public void UpdateGreen1Spd()
	{
		if (mGreen1Spd < maxUpgradeTower)
			mGreen1Spd = mGreen1Spd + nextLevel;
	}
	
	public int GetGreen1Scp()
	{
		return mGreen1Scp;
	}
	
	public boolean IsLockGreen1Scp()
	{
		return Configuration.IsDemo() ? (mGreen1Scp > 5) : false;
	}
	
	public int GetGreen1ScpNext()
	{
		return mGreen1Scp + nextLevel;
	}
	
	public int GetGreen1ScpPrice()
	{
		return mGreen1Scp < maxUpgradeTower ? ((mGreen1Scp + nextLevel) / 2) * 7500 : -1;
	}
	
	public void UpdateGreen1Scp()
	{
		if (mGreen1Scp < maxUpgradeTower)
			mGreen1Scp = mGreen1Scp + nextLevel;
	}
	
	public int GetYellow1Dmg()
	{
		return mYellow1Dmg;
	}
	
	public boolean IsLockYellow1Dmg()
	{
		return Configuration.IsDemo() ? (mYellow1Dmg > 5) : false;
	}
	
	public int GetYellow1DmgNext()
	{
		return mYellow1Dmg + nextLevel;
	}
	
	public int GetYellow1DmgPrice()
	{
		// The Yellow1 stats use the same 7500 scale; the written form "- 1" still yields -1.
		return mYellow1Dmg < maxUpgradeTower ? ((mYellow1Dmg + nextLevel) / 2) * 7500 : -1;
	}
	
	public void UpdateYellow1Dmg()
	{
		if (mYellow1Dmg < maxUpgradeTower)
			mYellow1Dmg = mYellow1Dmg + nextLevel;
	}
	
	public int GetYellow1Spd()
	{
		return mYellow1Spd;
	}
	
	public boolean IsLockYellow1Spd()
	{
		return Configuration.IsDemo() ? (mYellow1Spd > 5) : false;
	}
	
	public int GetYellow1SpdNext()
	{
		return mYellow1Spd + nextLevel;
	}
	
	public int GetYellow1SpdPrice()
	{
		return mYellow1Spd < maxUpgradeTower ? ((mYellow1Spd + nextLevel) / 2) * 7500 : - 1;
	}
	
	public void UpdateYellow1Spd()
	{
		if (mYellow1Spd < maxUpgradeTower)
			mYellow1Spd = mYellow1Spd + nextLevel;
	}
	
	public int GetYellow1Scp()
	{
		return mYellow1Scp;
	}
	
	public boolean IsLockYellow1Scp()
	{
		return Configuration.IsDemo() ? (mYellow1Scp > 5) : false;
	}
	
	public int GetYellow1ScpNext()
	{
		return mYellow1Scp + nextLevel;
	}
	
	public int GetYellow1ScpPrice()
	{
		return mYellow1Scp < maxUpgradeTower ? ((mYellow1Scp + nextLevel) / 2) * 7500 : - 1;
	}
	
	public void UpdateYellow1Scp()
	{
		if (mYellow1Scp < maxUpgradeTower)
			mYellow1Scp = mYellow1Scp + nextLevel;
	}
	
	/**
	 * Always false, so buying the Blue1 unlock is never blocked in demo mode, unlike the Bertha1,
	 * Bertha2, Em1 and Blue2 unlocks.
	 */
	public boolean IsLockUnlockedBlue1()
	{
		return false;
	}
	
	public boolean IsUnlockedBlue1()
	{
		return mIsUnlockedBlue1;
	}
	
	public void UnlockedBlue1()
	{
		mIsUnlockedBlue1 = true;
	}
	
	/**
	 * Fixed price that does not depend on any level; the Unlocked method does not deduct it.
	 */
	public int GetUnlockedBlue1Price()
	{
		return 100000;
	}
	
	public int GetBlue1Dmg()
	{
		return mBlue1Dmg;
	}
	
	public boolean IsLockBlue1Dmg()
	{
		// Blue1 stats keep both per-level demo locks and the 7500 scale, even though the entry
		// must first be unlocked.
		return Configuration.IsDemo() ? (mBlue1Dmg > 5) : false;
	}
	
	public int GetBlue1DmgNext()
	{
		return mBlue1Dmg + nextLevel;
	}
	
	public int GetBlue1DmgPrice()
	{
		return mBlue1Dmg < maxUpgradeTower ? ((mBlue1Dmg + nextLevel) / 2) * 7500 : - 1;
	}
	
	public void UpdateBlue1Dmg()
	{
		if (mBlue1Dmg < maxUpgradeTower)
			mBlue1Dmg = mBlue1Dmg + nextLevel;
	}
	
	public int GetBlue1Spd()
	{
		return mBlue1Spd;
	}
	
	public boolean IsLockBlue1Spd()
	{
		return Configuration.IsDemo() ? (mBlue1Spd > 5) : false;
	}
	
	public int GetBlue1SpdNext()
	{
		return mBlue1Spd + nextLevel;
	}
	
	public int GetBlue1SpdPrice()
	{
		return mBlue1Spd < maxUpgradeTower ? ((mBlue1Spd + nextLevel) / 2) * 7500 : - 1;
	}
	
	public void UpdateBlue1Spd()
	{
		if (mBlue1Spd < maxUpgradeTower)
			mBlue1Spd = mBlue1Spd + nextLevel;
	}
	
	public int GetBlue1Scp()
	{
		return mBlue1Scp;
	}
	
	public boolean IsLockBlue1Scp()
	{
		return Configuration.IsDemo() ? (mBlue1Scp > 5) : false;
	}
	
	public int GetBlue1ScpNext()
	{
		return mBlue1Scp + nextLevel;
	}
	
	public int GetBlue1ScpPrice()
	{
		// Level 14 costs (14+2)/2*7500 = 60000.
		return mBlue1Scp < maxUpgradeTower ? ((mBlue1Scp + nextLevel) / 2) * 7500 : - 1;
	}
	
	public void UpdateBlue1Scp()
	{
		if (mBlue1Scp < maxUpgradeTower)
			mBlue1Scp = mBlue1Scp + nextLevel;
	}
	
	/**
	 * Slow1 has only Spd and Scp levels; neither the fields nor Load/Save include a Slow1 Dmg
	 * value.
	 */
	public int GetSlow1Spd()
	{
		return mSlow1Spd;
	}
	
	public boolean IsLockSlow1Spd()
	{
		// Demo rule as for the other first-tier stats: locked from level 6 onward.
		return Configuration.IsDemo() ? (mSlow1Spd > 5) : false;
	}
	
	public int GetSlow1SpdNext()
	{
		return mSlow1Spd + nextLevel;
	}
	
	public int GetSlow1SpdPrice()
	{
		return mSlow1Spd < maxUpgradeTower ? ((mSlow1Spd + nextLevel) / 2) * 7500 : - 1;
	}
	
	public void UpdateSlow1Spd()
	{
		if (mSlow1Spd < maxUpgradeTower)
			mSlow1Spd = mSlow1Spd + nextLevel;
	}
	
	public int GetSlow1Scp()
	{
		return mSlow1Scp;
	}
	
	public boolean IsLockSlow1Scp()
	{
		return Configuration.IsDemo() ? (mSlow1Scp > 5) : false;
	}
	
	public int GetSlow1ScpNext()
	{
		return mSlow1Scp + nextLevel;
	}
	
	public int GetSlow1ScpPrice()
	{
		return mSlow1Scp < maxUpgradeTower ? ((mSlow1Scp + nextLevel) / 2) * 7500 : - 1;
	}
	
	public void UpdateSlow1Scp()
	{
		if (mSlow1Scp < maxUpgradeTower)
			mSlow1Scp = mSlow1Scp + nextLevel;
	}
	
	/**
	 * Always false, so no unlock of Red2, Green2 or Yellow2 is held back by this check.
	 */
	public boolean IsLockUnlockedLevel2()
	{
		return false;
	}
	
	/**
	 * Red2, Green2 and Yellow2 have no per-stat lock methods. This single demo flag, true for the
	 * whole demo, is the only lock shown for them.
	 */
	public boolean IsLockLevel2()
	{
		return Configuration.IsDemo();
	}
	
	public boolean IsUnlockedRed2()
	{
		return mIsUnlockedRed2;
	}
	
	public void UnlockedRed2()
	{
		mIsUnlockedRed2 = true;
	}
	
	public int GetUnlockedRed2Price()
	{
		// Same 125000 price as the Green2, Yellow2 and Bertha1 unlocks.
		return 125000;
	}
	
	public int GetRed2Dmg()
	{
		return mRed2Dmg;
	}
	
	public int GetRed2DmgNext()
	{
		return mRed2Dmg + nextLevel;
	}
	
	public int GetRed2DmgPrice()
	{
		// Scale rises to 10000 for the level-2 entries: level 0 costs 10000, level 18 costs
		// 100000.
		return mRed2Dmg < maxUpgradeTower ? ((mRed2Dmg + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateRed2Dmg()
	{
		if (mRed2Dmg < maxUpgradeTower)
			mRed2Dmg = mRed2Dmg + nextLevel;
	}
	
	public int GetRed2Spd()
	{
		return mRed2Spd;
	}
	
	public int GetRed2SpdNext()
	{
		return mRed2Spd + nextLevel;
	}
	
	public int GetRed2SpdPrice()
	{
		return mRed2Spd < maxUpgradeTower ? ((mRed2Spd + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateRed2Spd()
	{
		if (mRed2Spd < maxUpgradeTower)
			mRed2Spd = mRed2Spd + nextLevel;
	}
	
	public int GetRed2Scp()
	{
		return mRed2Scp;
	}
	
	public int GetRed2ScpNext()
	{
		return mRed2Scp + nextLevel;
	}
	
	public int GetRed2ScpPrice()
	{
		return mRed2Scp < maxUpgradeTower ? ((mRed2Scp + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateRed2Scp()
	{
		if (mRed2Scp < maxUpgradeTower)
			mRed2Scp = mRed2Scp + nextLevel;
	}
	
	public boolean IsUnlockedGreen2()
	{
		return mIsUnlockedGreen2;
	}
	
	public void UnlockedGreen2()
	{
		mIsUnlockedGreen2 = true;
	}
	
	public int GetUnlockedGreen2Price()
	{
		return 125000;
	}
	
	public int GetGreen2Dmg()
	{
		return mGreen2Dmg;
	}
	
	public int GetGreen2DmgNext()
	{
		return mGreen2Dmg + nextLevel;
	}
	
	public int GetGreen2DmgPrice()
	{
		// Green2 uses the 10000 scale too; level 6 costs (6+2)/2*10000 = 40000.
		return mGreen2Dmg < maxUpgradeTower ? ((mGreen2Dmg + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateGreen2Dmg()
	{
		if (mGreen2Dmg < maxUpgradeTower)
			mGreen2Dmg = mGreen2Dmg + nextLevel;
	}
	
	public int GetGreen2Spd()
	{
		return mGreen2Spd;
	}
	
	public int GetGreen2SpdNext()
	{
		return mGreen2Spd + nextLevel;
	}
	
	public int GetGreen2SpdPrice()
	{
		return mGreen2Spd < maxUpgradeTower ? ((mGreen2Spd + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateGreen2Spd()
	{
		if (mGreen2Spd < maxUpgradeTower)
			mGreen2Spd = mGreen2Spd + nextLevel;
	}
	
	public int GetGreen2Scp()
	{
		return mGreen2Scp;
	}
	
	public int GetGreen2ScpNext()
	{
		return mGreen2Scp + nextLevel;
	}
	
	public int GetGreen2ScpPrice()
	{
		return mGreen2Scp < maxUpgradeTower ? ((mGreen2Scp + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateGreen2Scp()
	{
		if (mGreen2Scp < maxUpgradeTower)
			mGreen2Scp = mGreen2Scp + nextLevel;
	}
	
	public boolean IsUnlockedYellow2()
	{
		return mIsUnlockedYellow2;
	}
	
	public void UnlockedYellow2()
	{
		mIsUnlockedYellow2 = true;
	}
	
	public int GetUnlockedYellow2Price()
	{
		return 125000;
	}
	
	public int GetYellow2Dmg()
	{
		return mYellow2Dmg;
	}
	
	public int GetYellow2DmgNext()
	{
		return mYellow2Dmg + nextLevel;
	}
	
	public int GetYellow2DmgPrice()
	{
		// Yellow2 matches the other level-2 entries; reaching the cap from 0 costs 55*10000 =
		// 550000.
		return mYellow2Dmg < maxUpgradeTower ? ((mYellow2Dmg + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateYellow2Dmg()
	{
		if (mYellow2Dmg < maxUpgradeTower)
			mYellow2Dmg = mYellow2Dmg + nextLevel;
	}
	
	public int GetYellow2Spd()
	{
		return mYellow2Spd;
	}
	
	public int GetYellow2SpdNext()
	{
		return mYellow2Spd + nextLevel;
	}
	
	public int GetYellow2SpdPrice()
	{
		return mYellow2Spd < maxUpgradeTower ? ((mYellow2Spd + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateYellow2Spd()
	{
		if (mYellow2Spd < maxUpgradeTower)
			mYellow2Spd = mYellow2Spd + nextLevel;
	}
	
	public int GetYellow2Scp()
	{
		return mYellow2Scp;
	}
	
	public int GetYellow2ScpNext()
	{
		return mYellow2Scp + nextLevel;
	}
	
	public int GetYellow2ScpPrice()
	{
		return mYellow2Scp < maxUpgradeTower ? ((mYellow2Scp + nextLevel) / 2) * 10000 : - 1;
	}
	
	public void UpdateYellow2Scp()
	{
		if (mYellow2Scp < maxUpgradeTower)
			mYellow2Scp = mYellow2Scp + nextLevel;
	}
	
	/**
	 * Unlike Blue1, the Bertha1 unlock is blocked for the entire demo, whatever the levels are.
	 */
	public boolean IsLockUnlockedBertha1()
	{
		return Configuration.IsDemo();
	}
	
	public boolean IsUnlockedBertha1()
	{
		return mIsUnlockedBertha1;
	}
	
	public void UnlockedBertha1()
	{
		mIsUnlockedBertha1 = true;
	}
	
	public int GetUnlockedBertha1Price()
	{
		return 125000;
	}
	
	public int GetBertha1Dmg()
	{
		return mBertha1Dmg;
	}
	
	public int GetBertha1DmgNext()
	{
		return mBertha1Dmg + nextLevel;
	}
	
	public int GetBertha1DmgPrice()
	{
		// Bertha1 prices scale by 13000: level 18 costs 10*13000 = 130000.
		return mBertha1Dmg < maxUpgradeTower ? ((mBertha1Dmg + nextLevel) / 2) * 13000 : - 1;
	}
	
	public void UpdateBertha1Dmg()
	{
		if (mBertha1Dmg < maxUpgradeTower)
			mBertha1Dmg = mBertha1Dmg + nextLevel;
	}
	
	public int GetBertha1Spd()
	{
		return mBertha1Spd;
	}
	
	public int GetBertha1SpdNext()
	{
		return mBertha1Spd + nextLevel;
	}
	
	public int GetBertha1SpdPrice()
	{
		return mBertha1Spd < maxUpgradeTower ? ((mBertha1Spd + nextLevel) / 2) * 13000 : - 1;
	}
	
	public void UpdateBertha1Spd()
	{
		if (mBertha1Spd < maxUpgradeTower)
			mBertha1Spd = mBertha1Spd + nextLevel;
	}
	
	public int GetBertha1Scp()
	{
		return mBertha1Scp;
	}
	
	public int GetBertha1ScpNext()
	{
		return mBertha1Scp + nextLevel;
	}
	
	public int GetBertha1ScpPrice()
	{
		return mBertha1Scp < maxUpgradeTower ? ((mBertha1Scp + nextLevel) / 2) * 13000 : - 1;
	}
	
	public void UpdateBertha1Scp()
	{
		if (mBertha1Scp < maxUpgradeTower)
			mBertha1Scp = mBertha1Scp + nextLevel;
	}
	
	/**
	 * Same whole-demo lock as Bertha1.
	 */
	public boolean IsLockUnlockedBertha2()
	{
		return Configuration.IsDemo();
	}
	
	public boolean IsUnlockedBertha2()
	{
		return mIsUnlockedBertha2;
	}
	
	public void UnlockedBertha2()
	{
		mIsUnlockedBertha2 = true;
	}
	
	public int GetUnlockedBertha2Price()
	{
		// 175000, the price shared with the Em1 and Blue2 unlocks and the highest unlock price
		// here.
		return 175000;
	}
	
	public int GetBertha2Dmg()
	{
		return mBertha2Dmg;
	}
	
	public int GetBertha2DmgNext()
	{
		return mBertha2Dmg + nextLevel;
	}
	
	public int GetBertha2DmgPrice()
	{
		// Bertha2 prices scale by 18000. All ten steps from 0 to 20 cost 55*18000 = 990000.
		return mBertha2Dmg < maxUpgradeTower ? ((mBertha2Dmg + nextLevel) / 2) * 18000 : - 1;
	}
	
	public void UpdateBertha2Dmg()
	{
		if (mBertha2Dmg < maxUpgradeTower)
			mBertha2Dmg = mBertha2Dmg + nextLevel;
	}
	
	public int GetBertha2Spd()
	{
		return mBertha2Spd;
	}
	
	public int GetBertha2SpdNext()
	{
		return mBertha2Spd + nextLevel;
	}
	
	public int GetBertha2SpdPrice()
	{
		return mBertha2Spd < maxUpgradeTower ? ((mBertha2Spd + nextLevel) / 2) * 18000 : - 1;
	}
	
	public void UpdateBertha2Spd()
	{
		if (mBertha2Spd < maxUpgradeTower)
			mBertha2Spd = mBertha2Spd + nextLevel;
	}
	
	public int GetBertha2Scp()
	{
		return mBertha2Scp;
	}
	
	public int GetBertha2ScpNext()
	{
		return mBertha2Scp + nextLevel;
	}
	
	public int GetBertha2ScpPrice()
	{
		return mBertha2Scp < maxUpgradeTower ? ((mBertha2Scp + nextLevel) / 2) * 18000 : - 1;
	}
	
	public void UpdateBertha2Scp()
	{
		if (mBertha2Scp < maxUpgradeTower)
			mBertha2Scp = mBertha2Scp + nextLevel;
	}
	
	public boolean IsLockUnlockedEm1()
	{
		return Configuration.IsDemo();
	}
	
	public boolean IsUnlockedEm1()
	{
		return mIsUnlockedEm1;
	}
	
	public void UnlockedEm1()
	{
		mIsUnlockedEm1 = true;
	}
	
	public int GetUnlockedEm1Price()
	{
		return 175000;
	}
	
	/**
	 * Em1 has only Spd and Scp; there is no Em1 Dmg field, matching the Load and Save layouts.
	 */
	public int GetEm1Spd()
	{
		return mEm1Spd;
	}
	
	public int GetEm1SpdNext()
	{
		return mEm1Spd + nextLevel;
	}
	
	public int GetEm1SpdPrice()
	{
		// Largest scale here, 20000: level 2 costs (2+2)/2*20000 = 40000. The top single price,
		// 10*20000 = 200000, fits easily in an int.
		return mEm1Spd < maxUpgradeTower ? ((mEm1Spd + nextLevel) / 2) * 20000 : - 1;
	}
	
	public void UpdateEm1Spd()
	{
		if (mEm1Spd < maxUpgradeTower)
			mEm1Spd = mEm1Spd + nextLevel;
	}
	
	public int GetEm1Scp()
	{
		return mEm1Scp;
	}
	
	public int GetEm1ScpNext()
	{
		return mEm1Scp + nextLevel;
	}
	
	public int GetEm1ScpPrice()
	{
		return mEm1Scp < maxUpgradeTower ? ((mEm1Scp + nextLevel) / 2) * 20000 : - 1;
	}
	
	public void UpdateEm1Scp()
	{
		if (mEm1Scp < maxUpgradeTower)
			mEm1Scp = mEm1Scp + nextLevel;
	}
	
	/**
	 * Blue2 shares the whole-demo unlock lock with Bertha1, Bertha2 and Em1.
	 */
	public boolean IsLockUnlockedBlue2()
	{
		return Configuration.IsDemo();
	}
	
	public boolean IsUnlockedBlue2()
	{
		return mIsUnlockedBlue2;
	}
	
	public void UnlockedBlue2()
	{
		mIsUnlockedBlue2 = true;
	}
	
	public int GetUnlockedBlue2Price()
	{
		return 175000;
	}
	
	public int GetBlue2Dmg()
	{
		return mBlue2Dmg;
	}
	
	public int GetBlue2DmgNext()
	{
		return mBlue2Dmg + nextLevel;
	}
	
	public int GetBlue2DmgPrice()
	{
		// Blue2 prices scale by 12000, below the Bertha entries: level 10 costs (10+2)/2*12000 =
		// 72000.
		return mBlue2Dmg < maxUpgradeTower ? ((mBlue2Dmg + nextLevel) / 2) * 12000 : - 1;
	}
	
	public void UpdateBlue2Dmg()
	{
		if (mBlue2Dmg < maxUpgradeTower)
			mBlue2Dmg = mBlue2Dmg + nextLevel;
	}
	
	public int GetBlue2Spd()
	{
		return mBlue2Spd;
	}
	
	public int GetBlue2SpdNext()
	{
		return mBlue2Spd + nextLevel;
	}
	
	public int GetBlue2SpdPrice()
	{
		return mBlue2Spd < maxUpgradeTower ? ((mBlue2Spd + nextLevel) / 2) * 12000 : - 1;
	}
	
	public void UpdateBlue2Spd()
	{
		if (mBlue2Spd < maxUpgradeTower)
			mBlue2Spd = mBlue2Spd + nextLevel;
	}
	
	public int GetBlue2Scp()
	{
		return mBlue2Scp;
	}
	
	public int GetBlue2ScpNext()
	{
		return mBlue2Scp + nextLevel;
	}
	
	public int GetBlue2ScpPrice()
	{
		return mBlue2Scp < maxUpgradeTower ? ((mBlue2Scp + nextLevel) / 2) * 12000 : - 1;
	}
	
	public void UpdateBlue2Scp()
	{
		// As with every Update method, the level stops changing at the cap of 20, and
		// GetBlue2ScpPrice then reports -1.
		if (mBlue2Scp < maxUpgradeTower)
			mBlue2Scp = mBlue2Scp + nextLevel;
	}
}
