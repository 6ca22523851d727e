/*
 * Models one enemy that walks a numbered path across the shared map grid, loses field shield and
 * then life to hits, and draws itself with life and field bars. All enemies share static tables
 * and scaled bitmaps that InitAll builds once from mListID; both constructors call it before
 * reading those tables. Each frame the caller runs UpdatePhysics, which counts down the sleep
 * delay and moves through UpdatePhysicsPosition. That method asks GetNextPoint for a new target
 * case each time one is reached, then regenerates the field and lets DrawBitmap advance its
 * animation. Save and the stream constructor must keep the same field order, and ClearAll frees
 * the shared bitmaps so the next InitAll reloads them.
 */
package com.DorreVio.Enemies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Game.Life;
import com.DorreVio.Game.Money;
import com.DorreVio.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Enemies {

	/**
	 * Holds six rows per enemy kind, in Type id order. They are a stats row {speed, life, field,
	 * field regen per half second, dollars, minimum hits to kill, DrawBitmap refresh time}, then
	 * walk frames, destroy frames, the field/ice/EM overlay trio, two present images and a name
	 * string id. InitAll reads it with a stride of 6, so these ten groups give ten table entries.
	 */
	private static final int[][] mListID = {
		{ 100, 500, 100, 1, 2, 1, 200 },
		{ R.drawable.enemy_red1_1, R.drawable.enemy_red1_2, R.drawable.enemy_red1_3, R.drawable.enemy_red1_4 },
		{ R.drawable.enemy_red1_destroy1, R.drawable.enemy_red1_destroy2, R.drawable.enemy_red1_destroy3, R.drawable.enemy_red1_destroy4},
		{ R.drawable.enemy_red1_field, R.drawable.enemy_red1_ice, R.drawable.enemy_red1_em },
		{ R.drawable.enemy_red1_present1, R.drawable.enemy_red1_present2 },
		{ R.string.enn_red1_name},
		{ 200, 200, 300, 3, 2, 1, 200 },
		{ R.drawable.enemy_green1_1, R.drawable.enemy_green1_2, R.drawable.enemy_green1_3, R.drawable.enemy_green1_4 },
		{ R.drawable.enemy_green1_destroy1, R.drawable.enemy_green1_destroy2, R.drawable.enemy_green1_destroy3, R.drawable.enemy_green1_destroy4},
		{ R.drawable.enemy_green1_field, R.drawable.enemy_green1_ice, R.drawable.enemy_green1_em },
		{ R.drawable.enemy_green1_present1, R.drawable.enemy_green1_present2 },
		{ R.string.enn_green1_name},
		{ 150, 200, 200, 2, 4, 6, 200 },
		{ R.drawable.enemy_yellow1_1, R.drawable.enemy_yellow1_2, R.drawable.enemy_yellow1_3 },
		{ R.drawable.enemy_yellow1_destroy1, R.drawable.enemy_yellow1_destroy2, R.drawable.enemy_yellow1_destroy3},
		{ R.drawable.enemy_yellow1_field, R.drawable.enemy_yellow1_ice, R.drawable.enemy_yellow1_em },
		{ R.drawable.enemy_yellow1_present1, R.drawable.enemy_yellow1_present2 },
		{ R.string.enn_yellow1_name},
		{ 175, 100, 500, 6, 5, 1, 200 },
		{ R.drawable.enemy_blue1_1, R.drawable.enemy_blue1_2, R.drawable.enemy_blue1_3 },
		{ R.drawable.enemy_blue1_destroy1, R.drawable.enemy_blue1_destroy2, R.drawable.enemy_blue1_destroy3},
		{ R.drawable.enemy_blue1_field, R.drawable.enemy_blue1_ice, R.drawable.enemy_blue1_em },
		{ R.drawable.enemy_blue1_present1, R.drawable.enemy_blue1_present2 },
		{ R.string.enn_blue1_name},
		{ 120, 600, 120, 2, 4, 2, 200 },
		{ R.drawable.enemy_red2_1, R.drawable.enemy_red2_2, R.drawable.enemy_red2_3, R.drawable.enemy_red2_4 },
		{ R.drawable.enemy_red2_destroy1, R.drawable.enemy_red2_destroy2, R.drawable.enemy_red2_destroy3, R.drawable.enemy_red2_destroy4},
		{ R.drawable.enemy_red2_field, R.drawable.enemy_red2_ice, R.drawable.enemy_red2_em },
		{ R.drawable.enemy_red2_present1, R.drawable.enemy_red2_present2 },
		{ R.string.enn_red2_name},
		{ 100, 1000, 250, 3, 6, 3, 300 },
		{ R.drawable.enemy_cruser1_1, R.drawable.enemy_cruser1_2, R.drawable.enemy_cruser1_3, R.drawable.enemy_cruser1_4 },
		{ R.drawable.enemy_cruser1_destroy1, R.drawable.enemy_cruser1_destroy2, R.drawable.enemy_cruser1_destroy3, R.drawable.enemy_cruser1_destroy4},
		{ R.drawable.enemy_cruser1_field, R.drawable.enemy_cruser1_ice, R.drawable.enemy_cruser1_em },
		{ R.drawable.enemy_cruser1_present1, R.drawable.enemy_cruser1_present2 },
		{ R.string.enn_cruser1_name},
		{ 100, 800, 800, 6, 8, 3, 300 },
		{ R.drawable.enemy_cruser2_1, R.drawable.enemy_cruser2_2, R.drawable.enemy_cruser2_3, R.drawable.enemy_cruser2_4 },
		{ R.drawable.enemy_cruser2_destroy1, R.drawable.enemy_cruser2_destroy2, R.drawable.enemy_cruser2_destroy3, R.drawable.enemy_cruser2_destroy4},
		{ R.drawable.enemy_cruser2_field, R.drawable.enemy_cruser2_ice, R.drawable.enemy_cruser2_em },
		{ R.drawable.enemy_cruser2_present1, R.drawable.enemy_cruser2_present2 },
		{ R.string.enn_cruser2_name},
		{ 150, 1000, 500, 1, 2, 5, 500 },
		{ R.drawable.enemy_dollars_1, R.drawable.enemy_dollars_2 },
		{ R.drawable.enemy_bonus_destroy1, R.drawable.enemy_bonus_destroy2, R.drawable.enemy_bonus_destroy3 },
		{ R.drawable.enemy_bonus_field, R.drawable.enemy_bonus_ice, R.drawable.enemy_dollars_em },
		{ R.drawable.enemy_bonus_present1, R.drawable.enemy_bonus_present2 },
		{ R.string.enn_dollars_name},
		{ 150, 1000, 500, 1, 2, 5, 500 },
		{ R.drawable.enemy_life_1, R.drawable.enemy_life_2 },
		{ R.drawable.enemy_bonus_destroy1, R.drawable.enemy_bonus_destroy2, R.drawable.enemy_bonus_destroy3},
		{ R.drawable.enemy_bonus_field, R.drawable.enemy_bonus_ice, R.drawable.enemy_life_em },
		{ R.drawable.enemy_bonus_present1, R.drawable.enemy_bonus_present2 },
		{ R.string.enn_life_name},
		{ 150, 1000, 500, 1, 2, 5, 500 },
		{ R.drawable.enemy_score_1, R.drawable.enemy_score_2 },
		{ R.drawable.enemy_bonus_destroy1, R.drawable.enemy_bonus_destroy2, R.drawable.enemy_bonus_destroy3},
		{ R.drawable.enemy_bonus_field, R.drawable.enemy_bonus_ice, R.drawable.enemy_score_em },
		{ R.drawable.enemy_bonus_present1, R.drawable.enemy_bonus_present2 },
		{ R.string.enn_score_name},
		};


	/**
	 * Each constant pairs an id, which is the index of its group in the shared tables and the
	 * value Save writes, with a value that getValue uses to choose a kind from a number.
	 */
	public enum Type { 
		RED1(0,0), GREEN1(1,3), YELLOW1(2,6), BLUE1(3,8), RED2(4,10),
		CRUSER1(5,11), CRUSER2(6,12),
		BONUS_DOLLARS(7,20), BONUS_LIFE(8,21), BONUS_SCORE(9,22);
		
        public static int getMax() { return 13; }
        
        private int mID;
        private int mValue;

        Type(int id, int value)
        { mID = id; mValue = value; }
        
        public int  getTypeID() { return mID; }
        public int  getValue() { return mValue; }

        /**
         * Linear search over the constants; an unknown id, such as one read from a damaged save,
         * falls back to RED1 instead of failing.
         */
        public static Type getType(int typeID)
        {
            for( Type type : Type.values() ) {
                if( type.getTypeID() == typeID )  return type;
            }
            
            return RED1;
        }

        /**
         * Returns the kind with the largest value not above the argument. For 9 the candidates are
         * 0, 3, 6 and 8, so BLUE1 wins; for 15 it is CRUSER2 (12). Any argument below 0 keeps the
         * RED1 starting point.
         */
        public static Type getValue(int value)
        {
        	Type	tmp = RED1;
            for( Type type : Type.values() ) {
                if( type.getValue() <= value )
                {
                	if (tmp.getValue() < type.getValue())	tmp = type;
                }
            }
            
            return tmp;
        }
	}
	
	/**
	 * Ids are what Save writes for the direction; getDir maps any unknown id to Right.
	 */
	protected enum eDir { 
		Left(0), Right(1), Up(2), Down(3);
		
        private int mID;

        eDir(int id)
        { mID = id; } 
        
        public int  getDirID() { return mID; }

        public static eDir getDir(int DirID)
        {
            for( eDir dir : eDir.values() ) {
                if( dir.getDirID() == DirID )  return dir;
            }
            
            return Right;
        }		
	}
	
	/**
	 * Grid taken from Maps in InitAll and indexed [case X][case Y]. A cell below 9 is a bitmask of
	 * the path numbers allowed through it. The value path number + 20 marks that path's start
	 * cell, which GetNextPoint also treats as walkable.
	 */
	protected static int[][] 				mMatrix = null;
	/**
	 * Number of cases along X, the first matrix index.
	 */
	protected static int 					mSizeX = 0;
	protected static int 					mSizeY = 0;
	/**
	 * Side of one case in pixels. Every shared bitmap is scaled to this square, and case
	 * boundaries are multiples of it.
	 */
	protected static int 					mSizeCase = 0;
	
	/**
	 * Re-fetched on every InitAll, even when the other statics are cached, so GetSpeed and
	 * UpdatePosition read the map's current case size.
	 */
	private static Maps						mMaps = null;
	
	// Parameters
	private static Paint   					mPaint = null;				// Paint variable
	private static int						mSizePaint = 0;				// Size of this paint
	private static Bitmap[][]               mEnemies = null;			// Bitmap of all the enemies
	private static Bitmap[][]               mDestroy = null;			// Bitmap of all the explosion
	private static Bitmap[] 				mEnemieField = null;		// Bitmap of enemies with ligth effect
	private static Bitmap[] 				mEnemieIce = null;			// Bitmap of enemies with ice effect
	private static Bitmap[] 				mEnemieEm = null;			// Bitmap of enemies with EM effect
	private static Bitmap[][]				mImagePresent = null;		// Image presents of enemies
	private static String[][]				mString = null;				// List of strings for each enemies
	/**
	 * These stat tables are indexed by Type id and filled from the stats rows; they are read only
	 * when an enemy is created or loaded.
	 */
	private static int[]					mTabSpeed = null;			// Tables of info
	private static int[]					mTabLife = null;			// Tables of info
	private static int[]					mTabField = null;			// Tables of info
	private static int[]					mTabGenField = null;		// Tables of info
	private static int[]					mTabDollars = null;			// Tables of info
	private static int[]					mTabNbMinFire = null;		// Tables of info
	private static int[]					mTabRefresh = null;			// Tables of info
	
	// Variables
	protected final int			mVersion = 2;		// Version of the save structure	
	/**
	 * Path number, used both as a bit tested in path cells and, plus 20, as the start marker
	 * searched for.
	 */
	protected int				mNumber = -1;		// Number of the enemy	
	protected eDir				mDirection = eDir.Right;	// Direction of the enemy
	protected float				mPositionX = 0;		// Current position X
	protected float				mPositionY = 0;		// Current position Y
	/**
	 * Pixel position of the case the enemy is heading to; movement stops exactly here and then
	 * asks GetNextPoint for the following case.
	 */
	protected float				mNextPositionX = 0;	// Next position X
	protected float				mNextPositionY = 0;	// Next position Y
	protected Type				mType = Type.RED1;	// Type
	/**
	 * Pixels per second: the table speed scaled so that 100 means one case per second.
	 */
	protected float				mMaxSpeed = 100;	// Speed max of this enemies
	protected float				mSpeed = 100;		// Speed of the enemies
	protected int				mLife = 100;		// Life point of the enemie
	protected int				mMaxLife = 100;		// Life max of this enemie
	/**
	 * Cap applied to the physical part of each hit: max life divided by the type's minimum hit
	 * count.
	 */
	protected int				mMaxDamage = 30;	// Max damage per fire
	protected int				mField = 100;		// Field value
	protected int				mMaxField = 100;	// Field max
	protected int				mGenField = 100;	// What amount of field value it generates each half second	
	protected int				mDollars = 0;		// Amount of dollars for each enemy	
	protected int				mTimeRefresh = 200;	// Refresh time given to the bitmap contener
	/**
	 * Milliseconds before the enemy starts moving; counted down by UpdatePhysics, and IsAlive is
	 * false while it is positive.
	 */
	protected int				mSleep = 0;			// Sleep time
	/**
	 * Grows by 800 for every hit that reaches life and is the divisor of GetScore.
	 */
	protected int				mHit = 0;			// nb of hit by the player
	protected float				mDistance = 0;		// Distance done
	/**
	 * Index into the shared tables, equal to the type id at creation; it is saved so that a load
	 * can rebuild images and name.
	 */
	protected int				mIdBitmap = 0;		// Here will be save the id of the bitmap
	protected DrawBitmap		mDrawBitmap = null;	// Bitmap contener
	/**
	 * Set by GetNextPoint on a U-turn and cleared by IsHalfTurn when read.
	 */
	protected boolean 			mHalfTurn = false;	// true if you U-turn
	/**
	 * Overwritten each frame by DrawBitmap.UpdatePhysics, and set to false when the enemy walks
	 * off the map; IsFinished reports its negation.
	 */
	protected boolean			mFinished = true;	// TRUE if the enemies finished
	protected Bitmap			mPresent1 = null;	// Present bitmap (halph)
	protected Bitmap			mPresent2 = null;	// Present bitmap (full)
	protected String			mNameDef = null;	// Present bitmap name
	/**
	 * Once true, the diamond pickup test is skipped and a ring is drawn; any U-turn also sets it.
	 */
	protected boolean			mWithDiamond = false;// When collecting the diamond, you change the direction

	/**
	 * mSizeBar, mTotalFL and mBeginFieldBar are bar geometry computed by InitParameters from the
	 * max values.
	 */
	float						mSizeBar = 0;		// Contain the mSizeCase -10
	float						mTotalFL = 0;		// Total = Life + Field points
	float						mBeginFieldBar = 0;	// Begin fo the light field bar

	// Time variable
	protected int				mTimeCase = 0;		// Time to walk on a case
	// Time variable
	protected long				mTime = 0;			// Time variable

	
	
	
	/**
	 * Create an enemy
	 * @param context
	 * @param type   enemy type
	 * @param number path number of the enemy
	 * @param lvl    level used to scale life and field
	 * @param sleep  time before the enemy starts
	 */
	public Enemies(Context context, Type type, int number, int lvl, int sleep)
	{
		// Level scaling before the difficulty factor: lvl 50 gives 1 + 2500/55 ≈ 46.5. The middle
		// branch uses integer math, so lvl 60 gives 11*7/4 = 19, plus 50, for 69. Lvl 101 gives 1
		// + 10201/70 ≈ 146.7.
		float	mult;
        // Aply the lvl
        if (lvl <= 50)	mult = Configuration.GetInstance().GetFloatDifficulty() * (1 + (lvl*lvl) / 55.0F);
        else
        {
        	if (lvl <= 100)		mult = Configuration.GetInstance().GetFloatDifficulty() * ((lvl-49)*7/4 + 50);
        	else				mult = Configuration.GetInstance().GetFloatDifficulty() * (1 + (lvl*lvl) / 70.0F);
        }
        
        // Must run before the table lookups below, because on first use the static tables are
        // still null.
        InitAll(context);
        
        // Sleep parameters
        mSleep = sleep;
        
        // Direction parameters
        mNumber = number;
        mType = type;
        
        // Init all the data
        mIdBitmap = mType.getTypeID();
        mTimeRefresh = mTabRefresh[mIdBitmap];
        // The bitmap container must exist before FindFirstPoint, since that method calls SetAngle,
        // which rotates it.
        mDrawBitmap = new DrawBitmap(mEnemies[mIdBitmap],
        							mDestroy[mIdBitmap],
        							mEnemieField[mIdBitmap],
        							mEnemieIce[mIdBitmap],
        							mEnemieEm[mIdBitmap],
        							mTimeRefresh);
		// Milliseconds per case: speed 100 gives 1000 ms. With a 40 px case the next line gives 40
		// px/s, which matches one case per second.
		mTimeCase = 100000 / mTabSpeed[mIdBitmap];
		mMaxSpeed = mTabSpeed[mIdBitmap] * mSizeCase / 100.0F;
		// Only life, field and field regen scale with the level; speed, dollars and refresh come
		// straight from the tables. For example, RED1 at mult 2 gets life 1000 and field 200.
		mMaxLife = (int) (mTabLife[mIdBitmap] * mult);
		mMaxField = (int) (mTabField[mIdBitmap] * mult);
		mGenField = (int) (mTabGenField[mIdBitmap] * mult);
		mDollars = mTabDollars[mIdBitmap];
		mPresent1 = mImagePresent[mIdBitmap][0];
		mPresent2 = mImagePresent[mIdBitmap][1];
		mNameDef = mString[mIdBitmap][0];
		// RED1 has life 500 and minimum hits 1, so its cap is 500 and one hit can kill it. YELLOW1
		// has 200/6 = 33, so it needs at least seven hits.
		mMaxDamage = mMaxLife / mTabNbMinFire[mIdBitmap];
		mSpeed = mMaxSpeed;	
		mLife = mMaxLife;	
		mField = mMaxField;
        
		// Runs after the max values are final, since the bar geometry depends on them.
		InitParameters();
		
        
        // If path mNumber has no start marker, path 1 is tried. If that also fails, the position
        // stays at 0,0 with direction Right.
        if (!FindFirstPoint())
        {
        	mNumber = 1;
        	FindFirstPoint();	// @TODO : NEED TO FIND A MONSTER THAT LEAVE
        }
	}

	
	/**
	 * Load a monster
	 * @param context
	 * @param dis	Input stream written by Save
	 */
	public Enemies(Context context, DataInputStream dis)
	{
		// The shared tables must be loaded before mIdBitmap is used below.
		InitAll(context);
		
		try {
			// Fields are read in exactly the order Save writes them; a version 1 stream lacks the
			// trailing diamond flag.
			int version = dis.readInt();
			
			mNumber = dis.readInt();
			mDirection = eDir.getDir(dis.readInt());
			mPositionX = dis.readFloat();
			mPositionY = dis.readFloat();
			mNextPositionX = dis.readFloat();
			mNextPositionY = dis.readFloat();
			mType = Type.getType(dis.readInt());
			// Speed, life, field and damage come from the stream, not from the tables, so a loaded
			// enemy keeps the level scaling it was created with.
			mMaxSpeed = dis.readFloat();
			mSpeed = dis.readFloat();
			mLife = dis.readInt();
			mMaxLife = dis.readInt();
			mMaxDamage = dis.readInt();
			mField = dis.readInt();
			mMaxField = dis.readInt();
			mGenField = dis.readInt();
			mDollars = dis.readInt();
			mTimeRefresh = dis.readInt();
			
			mSleep = dis.readInt();
			mHit = dis.readInt();
			mIdBitmap = dis.readInt();
			mHalfTurn = dis.readBoolean();
			mFinished = dis.readBoolean();
			mDistance = dis.readFloat();
			if (version >= 2)	mWithDiamond = dis.readBoolean();
			
			// Images, name and time per case are not saved; they are rebuilt from mIdBitmap.
			mTimeCase = 100000 / mTabSpeed[mIdBitmap];
			mPresent1 = mImagePresent[mIdBitmap][0];
			mPresent2 = mImagePresent[mIdBitmap][1];
			mNameDef = mString[mIdBitmap][0];
			
	        mDrawBitmap = new DrawBitmap(mEnemies[mIdBitmap],
					mDestroy[mIdBitmap],
					mEnemieField[mIdBitmap],
					mEnemieIce[mIdBitmap],
					mEnemieEm[mIdBitmap],
					mTimeRefresh);

	        // The angle is applied once the container exists. FindFirstPoint is not called,
	        // because the position comes from the stream.
	        SetAngle();
	        InitParameters();
	        
	        // An enemy saved with no life resumes in its destroy animation.
	        if (mLife <= 0)		mDrawBitmap.SetDestroy();
		} catch (IOException e) {
			// On a read failure, the enemy keeps whatever was read plus the defaults. If
			// mDrawBitmap is still null, UpdatePhysics then marks it finished with zero life.
			e.printStackTrace();
		} 
		
	}
	
	public Type GetType() {
		return mType;
	}

	public float GetPosX() {
		return mPositionX;
	}

	public float GetPosY() {
		return mPositionY;
	}

	/**
	 * True after the enemy walked off the map, or when DrawBitmap.UpdatePhysics returned false.
	 */
	public boolean IsFinished() {
		return !mFinished;
	}

	public float GetSpeed() {
		// Converts pixels per second into cases per second, e.g. 40 px/s on a 40 px case gives 1.
		return mSpeed / mMaps.GetSizeCase();
	}
	
	/***
	 * Return the value of the current life and the max life.
	 * @return
	 */
	public String GetLife()
	{
		return mLife + "/" + mMaxLife;
	}

	/***
	 * Return the value of the current field and the max field.
	 * @return
	 */
	public String GetField()
	{
		return mField + "/" + mMaxField;
	}

	public int GetCurField()
	{
		return mField;
	}
	
	/***
	 * Return the score of the attack (dollars * life * max life / hit)
	 * @return
	 */
	public int GetScore()
	{
		// Integer math, evaluated left to right. With 2 dollars, life value 20, max life 500 and
		// three hits (mHit 2400), the result is 20000/2400 = 8. An enemy never hit scores a flat
		// 10.
		return (mHit == 0) ? 10 : mDollars * Life.GetInstance().GetValue() * mMaxLife / mHit;
	}

	/***
	 * Return if the enemy is always alive (not sleep and no 0 life). 
	 * @return
	 */
	public boolean IsAlive()
	{
		// A sleeping enemy counts as not alive even with full life.
		if (mSleep > 0)	return false;
		if (mLife > 0)	return true;
		return false;
	}
	
	/***
	 * return the total distance done by the enemies.
	 * @return distance
	 */
	public float GetDistance()
	{
		return mDistance;
	}
	
	public boolean HasDiamond()
	{
		return mWithDiamond;
	}
	
	/**
	 * Reverses the direction and snaps the position onto the current target case. On the next move
	 * the target is passed at once, so GetNextPoint picks a new case in the reversed direction and
	 * also updates the sprite angle.
	 */
	public void AddDiamond()
	{
		mWithDiamond = true;
		
		// Change direction
		if (mDirection == eDir.Down)		mDirection = eDir.Up;
		else
		{
			if (mDirection == eDir.Up)		mDirection = eDir.Down;
			else
			{
				if (mDirection == eDir.Left)		mDirection = eDir.Right;
				else								mDirection = eDir.Left;
			}
		}
		
		// put back the finding path
		mPositionX = mNextPositionX;
		mPositionY = mNextPositionY;
	}

	/**
	 * Init parameters
	 */
	protected void InitParameters()
	{
		// Leaves a 5 px margin on each side. With a 40 px case, max life 500 and max field 100,
		// the bar is 30 px and the field part starts at 5 + 30*500/600 = 30.
		mSizeBar = mSizeCase - 10;
		mTotalFL = mMaxField + mMaxLife;
		mBeginFieldBar = 5 + (mSizeBar * mMaxLife / mTotalFL);
	}

	
	
	/**
	 * Load the shared bitmaps, strings and tables of all the enemies
	 * @param context
	 */
	public void InitAll(Context context)
	{
		
		// mPaint doubles as the loaded flag: the tables and bitmaps below are built only when it
		// is null, which is after the first call or after ClearAll.
		mMaps = Maps.GetInstance();
		if (mPaint == null)
		{
			mMatrix = mMaps.GetMatrix();
			// Reads mMatrix[0], so the map grid is expected to have at least one column.
			mSizeX = mMatrix.length;
			mSizeY = mMatrix[0].length;
			mSizeCase = mMaps.GetSizeCase();
			mSizePaint = Configuration.GetInstance().GetSizePrint();
			
			mPaint = new Paint();
			mPaint.setColor(Color.YELLOW);
			mPaint.setTextSize(mSizePaint - 2);

		
			// Get information for the enemies	
			int		max = mListID.length / 6;
			
			// Each array gets one slot per six-row group of mListID.
			mEnemies = new Bitmap[max][];
			mDestroy = new Bitmap[max][];
			mEnemieField = new Bitmap[max];
			mEnemieIce = new Bitmap[max];
			mEnemieEm = new Bitmap[max];
			
			mTabSpeed = new int[max];
			mTabLife = new int[max];
			mTabField = new int[max];
			mTabGenField = new int[max];
			mTabDollars = new int[max];
			mTabNbMinFire = new int[max];
			mTabRefresh = new int[max];
			
			mImagePresent = new Bitmap[max][];
			mString = new String[max][];

			for (int i = 0; i < max; i++)
			{
				// ii points at the group's stats row and is advanced once before each following
				// row.
				int		ii = i * 6;
				Bitmap	bitmap;
				
				// Info
				mTabSpeed[i] = mListID[ii][0];
				mTabLife[i] = mListID[ii][1];
				mTabField[i] = mListID[ii][2];
				mTabGenField[i] = mListID[ii][3];
				mTabDollars[i] = mListID[ii][4];
				mTabNbMinFire[i] = mListID[ii][5];
				mTabRefresh[i] = mListID[ii][6];
				
				// Enemies images
				ii++;
				mEnemies[i] = new Bitmap[mListID[ii].length];
				for (int j = 0; j < mListID[ii].length; j++)
				{
					// createScaledBitmap may return its source when the size already matches, so
					// the decoded bitmap is recycled only when a separate copy was made.
					bitmap = BitmapFactory.decodeResource(context.getResources(), mListID[ii][j]);
					mEnemies[i][j] = Bitmap.createScaledBitmap(bitmap, mSizeCase, mSizeCase, true);
					if (bitmap != mEnemies[i][j]) bitmap.recycle();
				}
				
				// Destroy images
				ii++;
				mDestroy[i] = new Bitmap[mListID[ii].length];
				for (int j = 0; j < mListID[ii].length; j++)
				{
					bitmap = BitmapFactory.decodeResource(context.getResources(), mListID[ii][j]);
					mDestroy[i][j] = Bitmap.createScaledBitmap(bitmap, mSizeCase, mSizeCase, true);
					if (bitmap != mDestroy[i][j]) bitmap.recycle();
				}
				
				// Field / Ice / EM images
				ii++;
				// The overlay row is read by fixed index, so each group needs at least three
				// entries there.
				bitmap = BitmapFactory.decodeResource(context.getResources(), mListID[ii][0]);
				mEnemieField[i] = Bitmap.createScaledBitmap(bitmap, mSizeCase, mSizeCase, true);
				if (bitmap != mEnemieField[i]) bitmap.recycle();
				bitmap = BitmapFactory.decodeResource(context.getResources(), mListID[ii][1]);
				mEnemieIce[i] = Bitmap.createScaledBitmap(bitmap, mSizeCase, mSizeCase, true);
				if (bitmap != mEnemieIce[i]) bitmap.recycle();
				bitmap = BitmapFactory.decodeResource(context.getResources(), mListID[ii][2]);
				mEnemieEm[i] = Bitmap.createScaledBitmap(bitmap, mSizeCase, mSizeCase, true);
				if (bitmap != mEnemieEm[i]) bitmap.recycle();

				// Present images
				ii++;
				mImagePresent[i] = new Bitmap[mListID[ii].length];
				for (int j = 0; j < mListID[ii].length; j++)
				{
					bitmap = BitmapFactory.decodeResource(context.getResources(), mListID[ii][j]);
					mImagePresent[i][j] = Bitmap.createScaledBitmap(bitmap, mSizeCase, mSizeCase, true);
					if (bitmap != mImagePresent[i][j]) bitmap.recycle();
				}

				// Strings
				ii++;
				mString[i] = new String[mListID[ii].length];
				for (int j = 0; j < mListID[ii].length; j++)
				{
					// Names are resolved through the given context when loaded.
					mString[i][j] = context.getString(mListID[ii][j]);
				}
			}
		}
	}
	
	
	/**
	 * Recycles every shared bitmap and clears mPaint so the next InitAll reloads everything.
	 * Enemies still holding these bitmaps, through mPresent1 or their DrawBitmap, must not draw
	 * afterward. The stat tables are left in place and rebuilt on the next load.
	 */
	public void ClearAll()
	{
		if (mPaint != null)
		{
			mPaint = null;
			if (mEnemies != null)
			{
				for (int i = 0; i < mEnemies.length; i++)
				{
					for (int j = 0; j < mEnemies[i].length; j++)	mEnemies[i][j].recycle();
					for (int j = 0; j < mDestroy[i].length; j++)	mDestroy[i][j].recycle();
					for (int j = 0; j < mImagePresent[i].length; j++)	mImagePresent[i][j].recycle();
					mEnemieField[i].recycle();
					mEnemieIce[i].recycle();
					mEnemieEm[i].recycle();
				}
			}
			mEnemies = null;
			mDestroy = null;
			mEnemieField = null;
			mEnemieIce = null;
			mEnemieEm = null;
			mImagePresent = null;
			mString = null;
		}
	}
	
	/**
	 * Save the enemies
	 * Writes the data into the stream
	 * @param dos
	 * @exception IOException on failure to write data
	 */
	public void Save(DataOutputStream dos) throws IOException
	{
			// The write order must match the stream constructor exactly. Changing the layout needs
			// a new mVersion and a matching branch there.
			dos.writeInt(mVersion);	
			
			dos.writeInt(mNumber);
			dos.writeInt(mDirection.getDirID());
			dos.writeFloat(mPositionX);
			dos.writeFloat(mPositionY);
			dos.writeFloat(mNextPositionX);
			dos.writeFloat(mNextPositionY);
			dos.writeInt(mType.getTypeID());
			dos.writeFloat(mMaxSpeed);
			dos.writeFloat(mSpeed);
			dos.writeInt(mLife);
			dos.writeInt(mMaxLife);
			dos.writeInt(mMaxDamage);
			dos.writeInt(mField);
			dos.writeInt(mMaxField);
			dos.writeInt(mGenField);
			dos.writeInt(mDollars);
			dos.writeInt(mTimeRefresh);
			dos.writeInt(mSleep);
			dos.writeInt(mHit);
			dos.writeInt(mIdBitmap);
			dos.writeBoolean(mHalfTurn);
			dos.writeBoolean(mFinished);
			dos.writeFloat(mDistance);
			dos.writeBoolean(mWithDiamond);
	}	
	
	
	public int GetTime()
	{
		// Milliseconds needed to cross one case at table speed.
		return mTimeCase;
	}
	
	
	public Bitmap GetBitmapPresent1()
	{
		return mPresent1;
	}
	
	public Bitmap GetBitmapPresent2()
	{
		return mPresent2;
	}
	
	public String GetName()
	{
		return mNameDef;
	}
	
	public void UpdatePosition(float X, float Y)
	{
		// Snaps to the case's top-left corner: with a 40 px case, X 95 becomes 2*40 = 80.
		mPositionX = (int) (X / mMaps.GetSizeCase()) * mMaps.GetSizeCase();
		mPositionY = (int) (Y / mMaps.GetSizeCase()) * mMaps.GetSizeCase();
	}
	
	
	
	
	
	/**************************************************************
	 **** INITIALIZATION FUNCTION **** INITIALIZATION FUNCTION ****
     **************************************************************/

    /**
     * Set the position, the direction and the Orientation on the first point
     * @return
     */
    protected boolean FindFirstPoint()
    {
        // Scans column by column, and the first cell holding mNumber + 20 wins.
        for (int i = 0; i < mSizeX; i++)
        {
            for (int j = 0; j < mSizeY; j++)
            {
                if (mMatrix[i][j] == (mNumber+20))
                {
                    // The next position is the marker cell, and the enemy is placed one case
                    // outside the edge it lies on, so the first move walks it in. A marker at
                    // (0,3) with 40 px cases gives a position of (-40,120), a target of (0,120)
                    // and the direction Right.
                    mPositionX = (mSizeCase) * i;
                    mPositionY = (mSizeCase) * j;
                    mNextPositionX = mPositionX;
                    mNextPositionY = mPositionY;
                    
                    if (i == 0)				// Direction < Right >
                    {
                        mDirection = eDir.Right;
                        mPositionX -= mSizeCase;
                    }
                    else
                    {
                        if (i == (mSizeX-1))	// Direction < Left >
                        {
                            mDirection = eDir.Left;
                            mPositionX += mSizeCase;
                        }
                        else
                        {
                        	// A marker on neither the left nor the right edge enters from above
                        	// when on row 0. Anywhere else it enters upward from one case below.
                        	if (j == 0)			// Direction < Down >
                        	{
                        		mDirection = eDir.Down;
                        		mPositionY -= mSizeCase;
                        	}
                        	else				// Direction < Up >
                        	{
                        		mDirection = eDir.Up;
                        		mPositionY += mSizeCase;
                        	}
                        }
                    }
                    	
                    SetAngle();
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Set the good angle now
     */
    private void SetAngle()
    {
    	// Degrees for DrawBitmap: Right 0, Down 90, Left 180, Up 270.
    	switch (mDirection)
    	{
    		case Left: 	mDrawBitmap.SetRotate(180); break;
    		case Right: mDrawBitmap.SetRotate(0); break;
    		case Up:	mDrawBitmap.SetRotate(270); break;
    		case Down:	mDrawBitmap.SetRotate(90); break;
    	}
    }
    
    
    
	/**************************************************************
	 **** PATH FINDING FUNCTION **** PATH FINDING FUNCTION ********
     **************************************************************/

    /**
     * Return if the U-turn
     */
    public boolean IsHalfTurn()
    {
    	// Read-and-clear, so each U-turn is reported to only one caller.
    	boolean	tmp = mHalfTurn;
    	mHalfTurn = false;
    	return tmp;
    }
    
    
    /**
     * Find the next point to go. Returns false when the enemy is out of the map
     */
    public boolean GetNextPoint()
    {
        try {
        // Called once the position has been snapped onto a case, so the division is exact; -40
        // with a 40 px case gives -1, which is outside the grid.
        int caseX = (int) (mPositionX / mSizeCase);
        int caseY = (int) (mPositionY / mSizeCase);
        
        if (caseX > -1 &&
            caseX < mSizeX &&
            caseY > -1 &&
            caseY < mSizeY)
        {
	        // A neighbour is walkable if its value is below 9 and contains the bit mNumber, or if
	        // it equals mNumber + 20. For path 2, the value 3 passes, 5 fails and 22 passes. The
	        // order tried is straight, then Up or Left, then Down or Right; otherwise the enemy
	        // makes a U-turn.
	        switch (mDirection)
	        {
	            // Direction Left
	            case Left:
	                // At the edge
	                if (caseX == 0)                             		caseX--;
	                else
	                {
	                    // High priority : Go straight
	                    if (((mMatrix[caseX-1][caseY]) < 9 &&
	                    	 (((mMatrix[caseX-1][caseY]) & mNumber) == mNumber)) ||
	                    	 (mMatrix[caseX-1][caseY]) == (mNumber + 20))        	caseX--;
	                    else
	                    {
	                        // Medium priority : Turn Up
	                        if ((((mMatrix[caseX][caseY-1]) < 9 &&
	                          (((mMatrix[caseX][caseY-1]) & mNumber) == mNumber)) ||
	                        	(mMatrix[caseX][caseY-1]) == (mNumber + 20)))   	{ caseY--; mDirection = eDir.Up; }
	                        else
	                        {
	                            // Medium priority : Turn Down
	                            if ((((mMatrix[caseX][caseY+1]) < 9 &&
	                              (((mMatrix[caseX][caseY+1]) & mNumber) == mNumber)) ||
	                            	(mMatrix[caseX][caseY+1]) == (mNumber + 20)))	{ caseY++; mDirection = eDir.Down; }
	                            else                                            	{ caseX++; mDirection = eDir.Right; mHalfTurn = true; }
	                        }
	                    }
	                }
	                break;
	
	            // Direction Right
	            case Right:
	                // On the far edge the enemy steps one case outside the grid, so the following
	                // call fails the bounds test and reports that it left.
	                if (caseX + 1 == mSizeX)                            			caseX++;
	                else
	                {
	                    // High priority : Go straight
	                    if (((mMatrix[caseX+1][caseY]) < 9 &&
	                         (((mMatrix[caseX+1][caseY]) & mNumber) == mNumber)) ||
	                        (mMatrix[caseX+1][caseY]) == (mNumber + 20))        	caseX++;
	                    else
	                    {
	                        // Medium priority : Turn Up
	                        if ((((mMatrix[caseX][caseY-1]) < 9 &&
	                          (((mMatrix[caseX][caseY-1]) & mNumber) == mNumber)) ||
	                        	(mMatrix[caseX][caseY-1]) == (mNumber + 20)))   { caseY--; mDirection = eDir.Up; }
	                        else
	                        {
	                            // Medium priority : Turn Down
	                            if ((((mMatrix[caseX][caseY+1]) < 9 &&
	                              (((mMatrix[caseX][caseY+1]) & mNumber) == mNumber)) ||
	                            	(mMatrix[caseX][caseY+1]) == (mNumber + 20)))	{ caseY++; mDirection = eDir.Down; }
	                            else                                            	{ caseX--; mDirection = eDir.Left; mHalfTurn = true; }
	                        }
	                    }
	                }
	                break;
	
	            // Direction Up
	            case Up:
	                if (caseY == 0)                                     			caseY--;
	                else
	                {
	                    // High priority : Go straight
	                    if (((mMatrix[caseX][caseY-1]) < 9 &&
	                         (((mMatrix[caseX][caseY-1]) & mNumber) == mNumber)) ||
	                        (mMatrix[caseX][caseY-1]) == (mNumber + 20))        	caseY--;
	                    else
	                    {
	                        // Medium priority : Turn Left
	                        if ((((mMatrix[caseX-1][caseY]) < 9 &&
	                          (((mMatrix[caseX-1][caseY]) & mNumber) == mNumber)) ||
	                        	(mMatrix[caseX-1][caseY]) == (mNumber + 20)))   { caseX--; mDirection = eDir.Left; }
	                        else
	                        {
	                            // Medium priority : Turn Right
	                            if ((((mMatrix[caseX+1][caseY]) < 9 &&
	                              (((mMatrix[caseX+1][caseY]) & mNumber) == mNumber)) ||
	                            	(mMatrix[caseX+1][caseY]) == (mNumber + 20)))	{ caseX++; mDirection = eDir.Right; }
	                            else                                            	{ caseY++; mDirection = eDir.Down; mHalfTurn = true; }
	                        }
	                    }
	                }
	                break;
	
	            // Direction Down
	            case Down:
	                if (caseY + 1 == mSizeY)                            			caseY++;
	                else
	                {
	                    // High priority : Go straight
	                    if (((mMatrix[caseX][caseY+1]) < 9 &&
	                         (((mMatrix[caseX][caseY+1]) & mNumber) == mNumber)) ||
	                        (mMatrix[caseX][caseY+1]) == (mNumber + 20))        	caseY++;
	                    else
	                    {
	                        // Medium priority : Turn Left
	                        if ((((mMatrix[caseX-1][caseY]) < 9 &&
	                          (((mMatrix[caseX-1][caseY]) & mNumber) == mNumber)) ||
	                        	(mMatrix[caseX-1][caseY]) == (mNumber + 20)))   { caseX--; mDirection = eDir.Left; }
	                        else
	                        {
	                            // Medium priority : Turn Right
	                            if ((((mMatrix[caseX+1][caseY]) < 9 &&
	                              (((mMatrix[caseX+1][caseY]) & mNumber) == mNumber)) ||
	                            	(mMatrix[caseX+1][caseY]) == (mNumber + 20)))	{ caseX++; mDirection = eDir.Right; }
	                            else                                            	{ caseY--; mDirection = eDir.Up; mHalfTurn = true; }
	                        }
	                    }
	                }
	                break;
	        }
	        
	        // Any dead end U-turn also counts as carrying the diamond, so the enemy walks back
	        // with the ring drawn and is no longer picked up.
	        if (mHalfTurn)		mWithDiamond = true;
	        
	        // Converts the chosen case back to pixels as the new movement target.
	        mNextPositionX = mSizeCase * caseX;
	        mNextPositionY = mSizeCase * caseY;
		
			SetAngle();
	        return true;
        }
        } catch (Exception e) {
        }
        
        // Reached when the current case is outside the grid, or when any lookup above throws, such
        // as an index past the grid edge.
        return false;
    }
    
    
    
    
	/**************************************************************
	 **** EVENT FUNCTION **** EVENT FUNCTION **** EVENT FUNCTION **
     **************************************************************/

    /**
     * Update phyics postion with physics information
     */
    public boolean UpdatePhysicsPosition(long TimeElapse, ArrayList<diamonds> listdiamonds)
    {
        // No container means the enemy is destroyed. While EM-hit, the enemy stays in place and
        // gains no distance.
        if (mDrawBitmap == null)			return false;// In destroys state
        if (mDrawBitmap.IsEm())				return true; // EM state
        
        // Pixels to move this frame: 40 px/s over 50 ms gives 2 px, or 1 px on ice.
        float Action = (mSpeed * TimeElapse) / 1000;
		if (mDrawBitmap.IsIce())			Action /= 2;
		
		mDistance += Action;
        
        if (listdiamonds != null && !mWithDiamond)
        {
        	// Pickup test: squared distance times 5 below the case size, so with 40 px cases the
        	// enemy must be within about 2.8 px. The loop breaks after a removal, so only one
        	// diamond is taken per frame.
        	for (int i = 0; i < listdiamonds.size(); i++)
        		if (((listdiamonds.get(i).mPositionX - mPositionX)*(listdiamonds.get(i).mPositionX - mPositionX) +
        			 (listdiamonds.get(i).mPositionY - mPositionY)*(listdiamonds.get(i).mPositionY - mPositionY)) *5 < mSizeCase)
        		{	// Diamond catched
        			listdiamonds.remove(i);
        			
        			// Reversing also retargets the case behind. An enemy moving Down toward Y 200
        			// with 40 px cases turns Up toward 160, the case it just left.
        			mWithDiamond = true;
        			
        			// Change direction
        			if (mDirection == eDir.Down)		{ mDirection = eDir.Up; mNextPositionY -= mSizeCase; }
        			else
        			{
        				if (mDirection == eDir.Up)		{ mDirection = eDir.Down; mNextPositionY += mSizeCase; }
        				else
        				{
        					if (mDirection == eDir.Left)		{ mDirection = eDir.Right; mNextPositionX += mSizeCase; }
        					else								{ mDirection = eDir.Left; mNextPositionX -= mSizeCase; }
        				}
        			}

        			break;
        		}
        }
        
        // When this frame's move passes the target, the enemy is snapped onto it, any leftover
        // distance is dropped and GetNextPoint picks the next case. False means the enemy stepped
        // off the map.
        switch (mDirection)
        {
			case Down:
				mPositionY += Action;
                if( mNextPositionY < mPositionY ) {
                	mPositionY = mNextPositionY;
                    if( !GetNextPoint() )	return false; // Out of the map
                    }
        		break;
				
			case Left:
				mPositionX -= Action;
                if( mNextPositionX > mPositionX ) {
                	mPositionX = mNextPositionX;
                    if( !GetNextPoint() )	return false; // Out of the map
                    }
        		break;
				
			case Right:
				mPositionX += Action;
                if( mNextPositionX < mPositionX ) {
                	mPositionX = mNextPositionX;
                    if( !GetNextPoint() )	return false; // Out of the map
                    }
        		break;

			case Up:
				mPositionY -= Action;
                if( mNextPositionY > mPositionY ) {
                	mPositionY = mNextPositionY;
                    if( !GetNextPoint() ) 	return false; // Out of the map
                    }
        		break;
        }
        
        return true;
    }
    
	/**************************************************************
	 **** DAMAGES FUNCTIONS **** DAMAGES FUNCTIONS ****************
     **************************************************************/

	/**
	 * Add EM Damage capacity points
	 * @param physics
	 * @param field
	 */
	public void AddEmDamage(int physics, int field)
	{
		// Damage is applied first; while the EM overlay is active, UpdatePhysicsPosition holds the
		// enemy still.
		AddDamage(physics, field);
		if (mDrawBitmap != null) mDrawBitmap.Em();
	}
    

	/**
	 * Add Ice Damage capacity points
	 * @param physics
	 * @param field
	 */
	public void AddIceDamage(int physics, int field)
	{
		// While the ice overlay is active, UpdatePhysicsPosition halves the movement.
		AddDamage(physics, field);
		if (mDrawBitmap != null) mDrawBitmap.Ice();
	}

	
	/**
	 * Add damage capacity points
	 * @param physics
	 * @param field
	 */
	public void AddDamage(int physics, int field)
	{
		// A physical hit of 800 on RED1 with max damage 500 counts as 500.
		if( physics > mMaxDamage )	physics = mMaxDamage;

		// Already dead and without bitmap
		if( mLife == 0 && mDrawBitmap == null )		return;
		
		// If the enemies has got some field left, remove the field
		// instead of the life.
		mField -= field;
		// The field absorbs first. With field 100, a hit of field 30 and physics 50 leaves 70
		// field, shows the shield and costs no life. Life is hit only when the field drops to 0
		// (field 20 hit by 30) or the hit has no field part.
		if (mField <= 0)	mField = 0;
		if (mField != 0 && field != 0)
		{
			// Active field shield
			mDrawBitmap.ActiveField();
			return;
		}
		
		// Each hit that reaches life adds 800, which lowers the later score.
		mHit += 800;
		mLife -= physics;
		// Death pays the dollar reward, starts the destroy animation and plays the explosion if
		// sound is on.
		if (mLife <= 0)
		{
			mLife = 0;
			Money.GetInstance().Add(mDollars);
			mDrawBitmap.SetDestroy();
			if (Configuration.GetInstance().GetSound()) SoundManager.GetInstance().playSound(R.raw.explosion);
		}
		else	mDrawBitmap.Hit();
	}
	
	
	
	/**************************************************************
	 **** DRAW FUNCTION **** DRAW FUNCTION ************************
     **************************************************************/
    /**
     * Update code for physic
     */
    public void UpdatePhysics(long TimeElapse, ArrayList<diamonds> listdiamonds)
    {
    	// An enemy without a container is reported as finished with zero life.
    	if (mDrawBitmap == null)
    	{
    		mFinished = true;
    		mLife = 0;
    		return;
    	}
    	
    	// Sleep mode
    	if( mSleep > 0 ) {
            // The elapsed long is narrowed into the int counter. The frame that ends the sleep
            // does not move the enemy.
            mSleep -= TimeElapse;
            return;
    	}
    	
    	// Move only if life
    	if( mLife != 0 ) {
	        // Walking off the map plays the lost-life sound and sets mFinished false, so
	        // IsFinished returns true; the bitmap update is skipped.
	        if( UpdatePhysicsPosition(TimeElapse, listdiamonds) == false ) {
	            // The monster enemy went in the hole
                if (Configuration.GetInstance().GetSound()) SoundManager.GetInstance().playSound(R.raw.lose_life);
	            	mFinished = false;
	            return;
	        }
	
	        // Regenerate the field if the field points < max field points
	        mTime += TimeElapse;
	        // Regenerates once per half second. With mTime at 480, a 40 ms frame gives 520, so the
	        // field gains mGenField and 20 ms carries over. A single call longer than 1000 ms
	        // still adds only once.
	        if (mTime > 500)
	        {
	            mField += mGenField;
	            if (mField > mMaxField)	mField = mMaxField;
	
	            mTime -= 500;
	        }
    	}
        
        // Also runs for dead enemies, so their destroy animation keeps advancing.
        mFinished = mDrawBitmap.UpdatePhysics(TimeElapse);
    }
    
    public void Draw(Canvas canvas, float  PosX, float PosY)
    {
    	// Screen position relative to the view offset.
    	float	X = mPositionX - PosX;
       	float	Y = mPositionY - PosY;
       	float	size = 0;

       	if (mLife > 0)
        {
        	// Life bar
        	mPaint.setColor(Color.CYAN);
        	mPaint.setColor(Color.RED);
        	// With a 30 px bar, life 250 of 500, field 50 and total 600, the red bar spans X+5 to
        	// X+17.5. The cyan bar spans X+30 to X+32.5.
        	size = mSizeBar * mLife / mTotalFL;
            canvas.drawRect(X+5, 	 Y+2, 5 + X+size, Y+4, mPaint);
        	mPaint.setColor(Color.CYAN);
             size = mSizeBar * (mMaxLife + mField) / mTotalFL;
            canvas.drawRect(X + mBeginFieldBar, Y+2, 5 + X+size, Y+4, mPaint);
        }
       	else
       	{
            // A dead enemy shows its dollar reward at the top centre of its case.
            String txt = mDollars + "$";
	            
            mPaint.setColor(Color.YELLOW);
            canvas.drawText(txt, mSizeCase / 2 + X, Y, mPaint);
       	}
       	
       	// Draw bitmap
        if (mDrawBitmap != null)
        {
            mDrawBitmap.doDraw(canvas, X, Y);
            
            if (mWithDiamond)
            {
            	// A cyan ring around the case marks an enemy carrying the diamond; the fill style
            	// is restored for later bars.
            	mPaint.setColor(Color.CYAN);
            	mPaint.setStyle(Style.STROKE);
                canvas.drawCircle(X + (mSizeCase / 2), Y + (mSizeCase / 2), mSizeCase / 2, mPaint); 
            	mPaint.setStyle(Style.FILL);
            }
        }
        
    }
}
