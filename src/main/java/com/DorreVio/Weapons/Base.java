/*
 * Holds the shared state and targeting for defender weapons: a position at the centre of a map
 * cell, a squared range, reload timers and the enemies currently held as targets. Subclasses
 * override UpdatePhysics and Draw, calling GetEnnemies to pick a living, not yet held enemy in
 * range by the rule in mType, and GetAngle to aim. The held list keeps one weapon from picking the
 * same enemy twice in a volley.
 */
package com.DorreVio.Weapons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.DorreVio.Config.Maps;
import com.DorreVio.Enemies.Enemies;

import java.util.ArrayList;

public class Base
{
	/**
	 * Both paints and mSizeDep are static: the first weapon constructed creates them and all
	 * weapons share them. mSizeDep is half a map cell in pixels.
	 */
	protected static Paint mPaint = null;
	protected static Paint mPaint2 = null;
	protected static int mSizeDep= 0;
	protected float mPositionX = 0;
	protected float mPositionY = 0;
	protected int mReloadTime = 0;
	protected int mHalfReloadTime = 0;
	/**
	 * Stored squared so it compares directly with squared distances and no square root is taken.
	 */
	protected float mRange = 0.0f;
	protected int mColor = Color.GREEN;
	protected int mNbEnemies = 1;
	protected long mTime = 0;
	ArrayList<Enemies> mCurrentEnnemies = new ArrayList<Enemies>();
	protected float mAngle = 0;
	protected eType mType = eType.Closer;
	
	public float GetAngle()
	{
		return mAngle;
	}
	public void SetScope(float range)
	{
		// Squared as in the constructor, so a range of 3 is stored as 9.
		mRange = range*range;
	}
	public Base(int posX, int posY, int Color, float range, int reloadTime)
	{
		if (mPaint==null)
		{
			mSizeDep = Maps.GetInstance().GetSizeCase()/2;
			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setStrokeWidth(1.0F);
			mPaint2 = new Paint();
			mPaint2.setColor(0x77ffffff); 
			mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint2.setStrokeWidth(3.0F);
		}
		// Cell coordinates become pixels at the cell centre: with 40-pixel cells, cell (2, 3) maps
		// to (100, 140).
		mPositionX = Maps.GetInstance().GetSizeCase()*posX + mSizeDep;
		mPositionY = Maps.GetInstance().GetSizeCase()*posY + mSizeDep;
		mReloadTime = reloadTime;
		// Weapons drop their held targets once the remaining time falls below this half.
		mHalfReloadTime = reloadTime/2;
		mRange = range*range;
		mColor = Color;
	}
	
	public void UpdatePosition(int posX, int posY)
	{
		mPositionX = Maps.GetInstance().GetSizeCase()*posX + mSizeDep;
		mPositionY = Maps.GetInstance().GetSizeCase()*posY + mSizeDep;
	}
	
	public float GetAngle(Enemies enemy)
	{
		// just get angle in degree between us and enemy
		float A = enemy.GetPosX() + mSizeDep - mPositionX;
		float B = mPositionY - enemy.GetPosY() - mSizeDep;
		if (B==0.0F)
			return (A>0 ? 180F : 0.0F);
		else
		{
			double a = Math.sqrt(B*B+(A)*(A));
	        double b = Math.sqrt(B*B+(1+A)*(1+A));
	        try
	        {
		        // The expression reduces to -A / a, so the angle is measured from the negative x
		        // axis. For A = 3 and B = 4 it gives a = 5, cos = -0.6 and about 126.9 degrees,
		        // which is negated when B is below zero.
		        double cos = (1*1+a*a-b*b)/2/1/a;
		        
		        // Rounding can push cos just past ±1, where acos would return NaN.
		        if (Math.abs(cos)>1)
		        	return 0.0F;
		        double angle = Math.acos(cos)*180.0D/Math.PI;
		        if (B<0) angle=-angle;
		        if (A>0 && B==0.0F)
		        	angle=180.0D;
		        return (float) angle;
	        } catch (Exception e)
	        {
	        	return 0.0F;
	        }
		}
	}
	public int GetCost()
	{
		return 1;
	}
	public void Clear()
	{
		mCurrentEnnemies.clear();
	}
	public enum eType{
		Closer(0),
		Length(1),
		MaxField(2),
		MinField(3);
		private int mID = 0;
		eType(int id)
		{
			mID = id;
		}
		public int getTypeID()
		{
			return mID;
		}
		/**
		 * Unknown IDs fall back to Closer.
		 */
		static public eType getType(int typeID)
		{
			for (eType p : eType.values())
			{
				if (p.getTypeID() == typeID)
					return p;
			}
			return eType.Closer;
		}
	};
	public Base.eType GetType()
	{
		return mType;
	}
	public void SetType(eType type)
	{
		mType = type;
	}
	public Enemies GetEnnemies(ArrayList<Enemies> ListEnemies)
	{
		switch (mType)
		{
		case Closer:
			return GetFirstEnnemies(ListEnemies);
		case Length:
			return GetLengthEnnemies(ListEnemies);
		case MaxField:
			return GetMaxLifeEnnemies(ListEnemies);
		case MinField:
			return GetMinLifeEnnemies(ListEnemies);
		default:
			return GetFirstEnnemies(ListEnemies);
		}
	}
	public Enemies GetFirstEnnemies(ArrayList<Enemies> ListEnemies)
	{
		float dist = 0.0f;
		Enemies SelectedEnnemies = null;
		// The 0.1 margin lets an enemy exactly at the range edge still be chosen. The comparisons
		// are strict, so on ties the earliest enemy in the list wins.
		float distance = mRange+0.1f;
		for (int i=0;i<ListEnemies.size();i++)
		{
			if (mCurrentEnnemies.contains(ListEnemies.get(i)) || !ListEnemies.get(i).IsAlive())
				continue;
			dist = (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX) * (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX);
			dist +=(ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY) * (ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY);
			if (dist < distance)
			{
				distance = dist;
				SelectedEnnemies = ListEnemies.get(i);
			}
		}
		return SelectedEnnemies;
	}
	public Enemies GetLengthEnnemies(ArrayList<Enemies> ListEnemies)
	{
		Enemies SelectedEnnemies = null;
		float distance = mRange+0.1f;
		float dist=0;
		float maxDistance = 0.0f;
		float enemyDist = 0.0f;
		for (int i=0;i<ListEnemies.size();i++)
		{
			if (mCurrentEnnemies.contains(ListEnemies.get(i)) || !ListEnemies.get(i).IsAlive())
				continue;
			dist = (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX) * (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX);
			dist +=(ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY) * (ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY);
			enemyDist = ListEnemies.get(i).GetDistance();
			// Picks the in-range enemy with the largest GetDistance; one whose value is 0 is never
			// chosen.
			if (dist < distance && enemyDist>maxDistance)
			{
				maxDistance = enemyDist;
				SelectedEnnemies = ListEnemies.get(i);
			}
		}
		return SelectedEnnemies;
	}
	public Enemies GetMaxLifeEnnemies(ArrayList<Enemies> ListEnemies)
	{
		int Life;
		float dist = 0.0f;
		Enemies SelectedEnnemies = null;
		float distance = mRange+0.1f;
		int MaxLife = 0;
		for (int i=0;i<ListEnemies.size();i++)
		{
			if (mCurrentEnnemies.contains(ListEnemies.get(i)) || !ListEnemies.get(i).IsAlive())
				continue;
			dist = (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX) * (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX);
			dist +=(ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY) * (ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY);
			Life = ListEnemies.get(i).GetCurField();
			// Only an enemy with a GetCurField above 0 can be chosen.
			if (dist < distance && Life>MaxLife)
			{
				MaxLife = Life;
				SelectedEnnemies = ListEnemies.get(i);
			}
		}
		return SelectedEnnemies;
	}
	public Enemies GetMinLifeEnnemies(ArrayList<Enemies> ListEnemies)
	{
		int Life;
		float dist = 0.0f;
		Enemies SelectedEnnemies = null;
		float distance = mRange+0.1f;
		// The start value acts as a ceiling: an enemy whose GetCurField is 100000000 or more is
		// never chosen.
		int MinLife = 100000000;
		for (int i=0;i<ListEnemies.size();i++)
		{
			if (mCurrentEnnemies.contains(ListEnemies.get(i)) || !ListEnemies.get(i).IsAlive())
				continue;
			dist = (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX) * (ListEnemies.get(i).GetPosX() + mSizeDep-mPositionX);
			dist +=(ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY) * (ListEnemies.get(i).GetPosY() + mSizeDep-mPositionY);
			Life = ListEnemies.get(i).GetCurField();
			if (dist < distance && Life<MinLife)
			{
				MinLife = Life;
				SelectedEnnemies = ListEnemies.get(i);
			}
		}
		return SelectedEnnemies;
	}
	public boolean UpdatePhysics(long TimeElapse, int Damage, int DField, ArrayList<Enemies> ListEnemies)
	{
		// The base weapon never fires and reports no shot; both weapons below return true when
		// they hit.
		return false;
	}
	
	public void Draw(Canvas canvas, float X, float Y)
	{
		
	}
}
