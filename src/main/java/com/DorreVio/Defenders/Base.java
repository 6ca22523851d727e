/*
 * Models a defender placed on the grid map. It holds the defender's stats and loads the per-type
 * images and names that all defenders share. Each frame it counts down a construction delay, then
 * drives its weapon and draws its body, weapon, level number and construction progress. The first
 * InitAll fills static tables from mListID, and every constructor and static getter calls InitAll
 * before indexing them. Subclasses must assign mDrawWeapons right after the super constructor,
 * because the cost methods, AddLevel, UpdatePosition, UpdatePhysics, Draw and Save all go through
 * it.
 */
package com.DorreVio.Defenders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Base
{
	/**
	 * Defender kinds; each id is both the block index into mListID and the row index into every
	 * static table, so ids must stay 0 to 11 in block order.
	 */
	public enum Type
	{
		RED1   (0 ),
		GREEN1 (1 ),
		YELLOW1(2 ),
		BLUE1  (3 ),
		SLOW1  (4 ),
		RED2   (5 ),
		GREEN2 (6 ),
		YELLOW2(7 ),
		BERTHA1(8 ),
		BERTHA2(9 ),
		EM1    (10),
		BLUE2  (11);

		private int mID;

		private Type(int id) { mID = id;}
		public int getTypeID() { return mID; }

		/**
		 * Linear scan over the constants; an id that matches none yields GREEN1 rather than null,
		 * e.g. getType(42) returns GREEN1.
		 */
		public static Type getType(int typeID)
		{
		  for (Type type : Type.values())
		  {
		    if (type.getTypeID() == typeID)
		      return type;
		  }
		  return GREEN1;
		}
	}

	//Variable static pour les informations comunes
	protected static int  mSizeCase = 0;
	/**
	 * Refreshed on every InitAll call; used to convert between pixels and cells.
	 */
	protected static Maps mMaps     = null;

	//Variable static pour le traçage sur la carte
	private static Paint mPaint     = null;
	/**
	 * Text size read from Configuration on first load; it also sizes the level box drawn in a
	 * defender's corner.
	 */
	private static int   mSizePaint = 0;

	//Les bitmap static
	private static Bitmap[]   mDefender       = null;
	/**
	 * Icons per type id, each scaled to one cell: normal icons in mDefender, greyed ones here.
	 */
	private static Bitmap[]   mDefenderDisable= null;
	/**
	 * Body frames per type, handed to DrawBitmap; the frame count varies from one to four.
	 */
	private static Bitmap[][] mImage          = null;
	private static Bitmap[][] mImageTop       = null;
	/**
	 * Two presentation images per type; the static GetBitmap returns the first.
	 */
	private static Bitmap[][] mImagePresent   = null;
	private static String[][] mString         = null;
	/**
	 * Five consecutive rows per type, in Type id order: icon and disabled icon, body frames, top
	 * frames, presentation images, name string id. InitAll reads row 5*id+k, so a new type needs a
	 * full block of five plus a matching Type constant.
	 */
	private static final int[][] mListID      =
	{
	    {R.drawable.defender_red1, R.drawable.defender_red1_disable},
	    {R.drawable.defender_red1_1, R.drawable.defender_red1_2},
	    {R.drawable.defender_red1_top1, R.drawable.defender_red1_top2},
	    {R.drawable.defender_red1_present1, R.drawable.defender_red1_present2},
	    {R.string.def_red1_name},

	    {R.drawable.defender_green1, R.drawable.defender_green1_disable},
	    {R.drawable.defender_green1_1},
	    {R.drawable.defender_green1_top1, R.drawable.defender_green1_top2, R.drawable.defender_green1_top3},
	    {R.drawable.defender_green1_present1, R.drawable.defender_green1_present2},
	    {R.string.def_green1_name},

	    {R.drawable.defender_yellow1, R.drawable.defender_yellow1_disable},
	    {R.drawable.defender_yellow1_1, R.drawable.defender_yellow1_2},
	    {R.drawable.defender_yellow1_top1, R.drawable.defender_yellow1_top2},
	    {R.drawable.defender_yellow1_present1, R.drawable.defender_yellow1_present2},
	    {R.string.def_yellow1_name},

	    {R.drawable.defender_blue1, R.drawable.defender_blue1_disable},
	    {R.drawable.defender_blue1_1, R.drawable.defender_blue1_2},
	    {R.drawable.defender_blue1_top1, R.drawable.defender_blue1_top2},
	    {R.drawable.defender_blue1_present1, R.drawable.defender_blue1_present2},
	    {R.string.def_blue1_name},

	    {R.drawable.defender_slow1, R.drawable.defender_slow1_disable},
	    {R.drawable.defender_slow1_1},
	    {R.drawable.defender_slow1_top1, R.drawable.defender_slow1_top2, R.drawable.defender_slow1_top3},
	    {R.drawable.defender_slow1_present1, R.drawable.defender_slow1_present2},
	    {R.string.def_slow1_name},

	    {R.drawable.defender_red2, R.drawable.defender_red2_disable},
	    {R.drawable.defender_red2_1, R.drawable.defender_red2_2},
	    {R.drawable.defender_red2_top1, R.drawable.defender_red2_top2},
	    {R.drawable.defender_red2_present1, R.drawable.defender_red2_present2},
	    {R.string.def_red2_name},

	    {R.drawable.defender_green2, R.drawable.defender_green2_disable},
	    {R.drawable.defender_green2_1},
	    {R.drawable.defender_green2_top1, R.drawable.defender_green2_top2, R.drawable.defender_green2_top3},
	    {R.drawable.defender_green2_present1, R.drawable.defender_green2_present2},
	    {R.string.def_green2_name},

	    {R.drawable.defender_yellow2, R.drawable.defender_yellow2_disable},
	    {R.drawable.defender_yellow2_1, R.drawable.defender_yellow2_2},
	    {R.drawable.defender_yellow2_top1, R.drawable.defender_yellow2_top2},
	    {R.drawable.defender_yellow2_present1, R.drawable.defender_yellow2_present2},
	    {R.string.def_yellow2_name},

	    {R.drawable.defender_bertha1, R.drawable.defender_bertha1_disable},
	    {R.drawable.defender_bertha1_1, R.drawable.defender_bertha1_2, R.drawable.defender_bertha1_3, R.drawable.defender_bertha1_4},
	    {R.drawable.defender_bertha1_top1, R.drawable.defender_bertha1_top2},
	    {R.drawable.defender_bertha1_present1, R.drawable.defender_bertha1_present2},
	    {R.string.def_bertha1_name},

	    {R.drawable.defender_bertha2, R.drawable.defender_bertha2_disable},
	    {R.drawable.defender_bertha2_1, R.drawable.defender_bertha2_2, R.drawable.defender_bertha2_3, R.drawable.defender_bertha2_4},
	    {R.drawable.defender_bertha2_top1, R.drawable.defender_bertha2_top2},
	    {R.drawable.defender_bertha2_present1, R.drawable.defender_bertha2_present2},
	    {R.string.def_bertha2_name},

	    {R.drawable.defender_em1, R.drawable.defender_em1_disable},
	    {R.drawable.defender_em1_1, R.drawable.defender_em1_2, R.drawable.defender_em1_3, R.drawable.defender_em1_4},
	    {R.drawable.defender_em1_top1, R.drawable.defender_em1_top2},
	    {R.drawable.defender_em1_present1, R.drawable.defender_em1_present2},
	    {R.string.def_em1_name},

	    {R.drawable.defender_blue2, R.drawable.defender_blue2_disable},
	    {R.drawable.defender_blue2_1, R.drawable.defender_blue2_2, R.drawable.defender_blue2_3},
	    {R.drawable.defender_blue2_top1, R.drawable.defender_blue2_top2},
	    {R.drawable.defender_blue2_present1, R.drawable.defender_blue2_present2},
	    {R.string.def_blue2_name}
	};

	//Variable de version pour la sauvegarde
	protected final int mVersion = 1;

	//Variable pour la mise à jour physique du corp du defenseur
	protected Type       mType         = Type.RED1;  //Définir le type de défenseur
	/**
	 * Cell indices, not pixels: constructors and UpdatePosition divide pixel coordinates by the
	 * cell size.
	 */
	protected int        mPositionX    = 0;          //En coordonné entière
	protected int        mPositionY    = 0;          //En coordonné entière
	/**
	 * Counts down in UpdatePhysics, and the weapon stays idle while it is positive; constructors
	 * set 2000 and each AddLevel adds 2000.
	 */
	protected int        mConstructTime= 1000*4;     //Variable en ms qui défnit le temps de construction du bâtiment
	protected int        mLevel        = 0;          //Variable qui défnit le niveau d'evolution du défenseur
	protected float      mScope        = 100f;       //Portée du défenseur
	protected int        mDamage       = 10;         //Dégat d'impacte du défenseur
	protected int        mField        = 10;         //Dégat en zone du défenseur
	protected int        mSpeedDamage  = 250;        //Variable qui défnit la vitesse de dégat du défenseur en ms
	/**
	 * Zero means not yet computed; GetCost fills it on first call and then returns the cached
	 * value.
	 */
	protected int        mCost         = 0;          //Cout pour construir le bâtiment
	protected int        mTypeAttack   = 1;          //Type d'attaque du défenseur
	/**
	 * True draws the body first so the weapon appears above it; false draws the weapon first.
	 */
	protected boolean    mWeaponTop    = true;
	//Variable de stat
	protected long       mStatNbFire      = 0;
	protected long       mStatTotalDomage = 0;
	//Variable des Bitmap
	protected boolean     mbNeedTurn   = false;     //L'arme a besoin de se retourner
	protected int         mTimeRefresh = 200;       //Temps avant le changement d'image par défaut
	/**
	 * Row index into the static tables; the stream constructor replaces the saved value with the
	 * given type's id.
	 */
	protected int         mIdBitmap    = 0;         //Identifant de l'image
	protected DrawBitmap  mDrawBitmap  = null;      //Conteneur Bitmap
	protected com.DorreVio.Weapons.Base mDrawWeapons = null; //Conteneur Arme
	protected Bitmap      mPresent1    = null;
	protected Bitmap      mPresent2    = null;
	protected String      mNameDef     = null;

	/**
	 * Builds a new defender at pixel X, Y, snapped down to its cell; e.g. with 64-pixel cells,
	 * X=130 gives column 2. Images, name and DrawBitmap are chosen by the type's id.
	 */
	public Base(Context context, float X, float Y, Type type, boolean needTurn)
	{
		InitAll(context);
		mConstructTime = 2000;
		mPositionX  = (int)(X/mMaps.GetSizeCase());
		mPositionY  = (int)(Y/mMaps.GetSizeCase());
		mbNeedTurn  = needTurn;
		mType       = type;
		mIdBitmap   = mType.getTypeID();
		mPresent1   = mImagePresent[mIdBitmap][0];
		mPresent2   = mImagePresent[mIdBitmap][1];
		mNameDef    = mString[mIdBitmap][0];
		mDrawBitmap = new DrawBitmap(mImage[mIdBitmap], mImageTop[mIdBitmap], mTimeRefresh, mbNeedTurn);
	}

	/**
	 * Restores a defender written by Save, reading fields in the same order; the leading version
	 * int is read and ignored. The weapon type id that Save writes last stays in the stream for
	 * the subclass. On IOException the fields read so far are kept.
	 */
	public Base(Context context, DataInputStream dis, Type type)
	{
		InitAll(context);
		try
		{
			dis.readInt(); //Version de la sauvegarde
			mPositionX      = dis.readInt();
			mPositionY      = dis.readInt();
			mConstructTime  = dis.readInt();
			mLevel          = dis.readInt();
			mScope          = dis.readFloat();
			mDamage         = dis.readInt();
			mField          = dis.readInt();
			mSpeedDamage    = dis.readInt();
			mCost           = dis.readInt();
			mTypeAttack     = dis.readInt();
			mWeaponTop      = dis.readBoolean();
			mStatNbFire     = dis.readLong();
			mStatTotalDomage= dis.readLong();
			mbNeedTurn      = dis.readBoolean();
			mTimeRefresh    = dis.readInt();
			mIdBitmap       = dis.readInt();
			mPresent1   = mImagePresent[mIdBitmap][0];
			mPresent2   = mImagePresent[mIdBitmap][1];
			mNameDef    = mString[mIdBitmap][0];
			mDrawBitmap = new DrawBitmap(mImage[mIdBitmap], mImageTop[mIdBitmap], mTimeRefresh, mbNeedTurn);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The type comes from the caller, not the stream, so mIdBitmap is reset and the DrawBitmap
		// rebuilt; this runs even when reading failed.
		mType       = type;
		mIdBitmap   = mType.getTypeID();
		mDrawBitmap = new DrawBitmap(mImage[mIdBitmap], mImageTop[mIdBitmap], mTimeRefresh, mbNeedTurn);
	}

	public Type GetType()
	{
		return mType;
	}

	/**
	 * Damage plus field damage, plus the weapon cost weighted by 1000, is divided by the fire
	 * interval. The result is scaled by ten times the range in cells, then halved; e.g. a range of
	 * 3.5 cells gives a factor of 35 before halving. With no field damage, twice the damage counts
	 * as field and the price is then doubled.
	 */
	public int GetCost()
	{
		if (mCost == 0)
		{
			int Field = mField;
			if (mField == 0)
				Field = mDamage*2;
			mCost = (int)((mDrawWeapons.GetCost()*1000 + mDamage + Field)/mSpeedDamage*(10f*mScope/mMaps.GetSizeCase())/2);
			if (mField == 0) { mCost*=2; }
		}
		return mCost;
	}

	/**
	 * Returns -1 when no upgrade is allowed: Bertha types stop past level 8, so they reach at most
	 * level 9, and others stop past level 18. Otherwise it uses the GetCost formula with weapon
	 * weight 5000, ten times damage standing in for zero field, and a final division by 8. It is
	 * recomputed on every call, so it follows the stats that AddLevel raises.
	 */
	public int GetCostUpgrade()
	{
		if ((mType == Type.BERTHA1) || (mType == Type.BERTHA2))
		{
			if (mLevel > 8) { return -1; }
		}
		if (mLevel > 18) { return -1; }

		int Field = mField;
		if (mField == 0)
			Field = mDamage*10;
		return (int)((mDrawWeapons.GetCost()*5000 + mDamage + Field)/mSpeedDamage*(10f*mScope/mMaps.GetSizeCase())/8);
	}

	/**
	 * Recomputed like the upgrade price, but with weapon weight 4000 and a final division by 10;
	 * it does not use the cached mCost.
	 */
	public int GetCostRemove()
	{
		int Field = mField;
		if (mField == 0)
			Field = mDamage*10;
		return (int)((mDrawWeapons.GetCost()*4000 + mDamage + Field)/mSpeedDamage*(10f*mScope/mMaps.GetSizeCase())/10);
	}

	/**
	 * The extra 2000 ms of construction stops firing and brings back the progress arc. The weapon
	 * gets the new range and is cleared, and the upgrade sound plays when sound is enabled.
	 */
	public void AddLevel()
	{
		mConstructTime += 2000;
		// Multiplying by (L+2)/(L+1) makes damage grow linearly with level: 10 becomes 20, then
		// 30, then 40, apart from integer truncation.
		mDamage        = mDamage*(mLevel+2)/(mLevel+1);
		mField         = mField*(mLevel+2)/(mLevel+1);
		mScope        += mMaps.GetSizeCase()/10;
		mLevel++;
		mDrawWeapons.SetScope(mScope);
		mDrawWeapons.Clear();
		if (Configuration.GetInstance().GetSound())
			SoundManager.GetInstance().playSound(R.raw.upgrade);
	}

	public int GetLevel()
	{ return mLevel; }

	public int GetPosX()
	{ return mPositionX; }

	public int GetPosY()
	{ return mPositionY; }

	public Bitmap GetBitmap()
	{ return mDefender[mIdBitmap]; }

	public Bitmap GetBitmapDisable()
	{ return mDefenderDisable[mIdBitmap]; }

	public float GetScope()
	{ return mScope; }

	public int GetPhysDamage()
	{ return mDamage; }

	public int GetFieldDamage()
	{ return mField; }

	public int GetSpeedDamage()
	{ return mSpeedDamage; }

	/**
	 * Calls InitAll first, so a type's image and name can be shown before any defender exists.
	 */
	public static Bitmap GetBitmap(Context context, Type type)
	{
		InitAll(context);
		return mImagePresent[type.getTypeID()][0];
	}

	public static String GetName(Context context, Type type)
	{
		InitAll(context);
		return mString[type.getTypeID()][0];
	}

	public boolean IsUnlocked()
	{ return true; }

	public com.DorreVio.Weapons.Base.eType GetTypeWeapon()
	{ return mDrawWeapons.GetType(); }

	public void SetTypeWeapon(com.DorreVio.Weapons.Base.eType type)
	{ mDrawWeapons.SetType(type); }

	/**
	 * A non-null mPaint marks the tables as loaded, so later calls only refresh mMaps. Each image
	 * is decoded, scaled to a square one cell wide, and the decoded original is recycled unless
	 * scaling returned that same bitmap. Images keep the cell size captured here until ClearAll
	 * and a reload.
	 */
	static public void InitAll(Context context)
	{
		mMaps = Maps.GetInstance();
		if (mPaint == null)
		{
			mSizePaint = Configuration.GetInstance().GetSizePrint();
			mPaint = new Paint();
			mPaint.setColor(Color.YELLOW);
			mPaint.setTextSize(mSizePaint-2);

			Bitmap bit = null;
			mSizeCase = mMaps.GetSizeCase();
			final Resources res = context.getResources();
			final int size = mListID.length/5;
			mDefender        = new Bitmap[size];
			mDefenderDisable = new Bitmap[size];
			mImage           = new Bitmap[size][];
			mImageTop        = new Bitmap[size][];
			mImagePresent    = new Bitmap[size][];
			mString          = new String[size][];
			for (int i=0;i<size;i++)
			{
				int j;
				bit = BitmapFactory.decodeResource(res, mListID[5*i+0][0]);
				mDefender[i] = Bitmap.createScaledBitmap(bit, mSizeCase, mSizeCase, true);
				if (bit != mDefender[i]) bit.recycle();

				bit = BitmapFactory.decodeResource(res, mListID[5*i+0][1]);
				mDefenderDisable[i] = Bitmap.createScaledBitmap(bit, mSizeCase, mSizeCase, true);
				if (bit != mDefenderDisable[i]) bit.recycle();

				mImage[i] = new Bitmap[mListID[5*i+1].length];
				for (j=0;j<mListID[5*i+1].length;j++)
				{
					bit = BitmapFactory.decodeResource(res, mListID[5*i+1][j]);
					mImage[i][j] = Bitmap.createScaledBitmap(bit, mSizeCase, mSizeCase, true);
					if (bit != mImage[i][j]) bit.recycle();
				}

				mImageTop[i] = new Bitmap[mListID[5*i+2].length];
				for (j=0;j<mListID[5*i+2].length;j++)
				{
					bit = BitmapFactory.decodeResource(res, mListID[5*i+2][j]);
					mImageTop[i][j] = Bitmap.createScaledBitmap(bit, mSizeCase, mSizeCase, true);
					if (bit != mImageTop[i][j]) bit.recycle();
				}

				mImagePresent[i] = new Bitmap[mListID[5*i+3].length];
				for (j=0;j<mListID[5*i+3].length;j++)
				{
					bit = BitmapFactory.decodeResource(res, mListID[5*i+3][j]);
					mImagePresent[i][j] = Bitmap.createScaledBitmap(bit, mSizeCase, mSizeCase, true);
					if (bit != mImagePresent[i][j]) bit.recycle();
				}

				mString[i] = new String[mListID[5*i+4].length];
				for (j=0;j<mListID[5*i+4].length;j++)
				{
					mString[i][j] = context.getString(mListID[5*i+4][j]);
				}
			}
		}
	}

	/**
	 * Recycles the shared bitmaps and nulls mPaint so the next InitAll reloads them. Bitmaps
	 * already held by instances, such as mPresent1 or DrawBitmap frames, are recycled too, so call
	 * this only when no defender will be drawn.
	 */
	protected static void ClearAll()
	{
		if (mPaint != null)
		{
			mPaint = null;

			for (int i=0;i<mDefender.length;i++)
			{
				int j;
				mDefender[i].recycle();
				mDefenderDisable[i].recycle();
				for (j=0;j<mImage[i].length;j++)
				{ mImage[i][j].recycle(); }
				for (j=0;j<mImageTop[i].length;j++)
				{ mImageTop[i][j].recycle(); }
				for (j=0;j<mImagePresent[i].length;j++)
				{ mImagePresent[i][j].recycle(); }
			}
			mDefender        = null;
			mDefenderDisable = null;
			mImage           = null;
			mImageTop        = null;
			mImagePresent    = null;
		}
	}

	public Bitmap GetBitmapPresent1()
	{ return mPresent1; }

	public Bitmap GetBitmapPresent2()
	{ return mPresent2; }

	public String GetName()
	{ return mNameDef; }

	/**
	 * Moves to the cell under pixel X, Y and passes the new cell indices to the weapon.
	 */
	public void UpdatePosition(float X, float Y)
	{
		mPositionX = (int)(X/mMaps.GetSizeCase());
		mPositionY = (int)(Y/mMaps.GetSizeCase());
		mDrawWeapons.UpdatePosition(mPositionX, mPositionY);
	}

	/**
	 * Until construction ends it only counts down. After that the weapon updates with the current
	 * damage values, and a true result starts the body's fire animation; the body then turns to
	 * the weapon's angle and advances its frames. The countdown can go below zero: frames of 30 ms
	 * end at -10.
	 */
	public void UpdatePhysics(long TimeElapse, ArrayList<Enemies> ListEnemies)
	{
		if (mConstructTime > 0)
			mConstructTime -= TimeElapse;
		else
		{
			if (mDrawWeapons.UpdatePhysics(TimeElapse, mDamage, mField, ListEnemies))
				mDrawBitmap.SetFire();
			mDrawBitmap.SetRotate(mDrawWeapons.GetAngle());
			mDrawBitmap.UpdatePhysics(TimeElapse);
		}
	}

	/**
	 * PosX, PosY are the view offset subtracted from the cell's pixel corner; the level number
	 * sits in a box of mSizePaint pixels at the top left.
	 */
	public void Draw(Canvas canvas, float PosX, float PosY)
	{ 
		float X = mPositionX*mMaps.GetSizeCase()-PosX;
		float Y = mPositionY*mMaps.GetSizeCase()-PosY;
		String level = ""+mLevel;
		canvas.drawLine(X+1f, Y+mSizePaint+1f, X+mSizePaint, Y+mSizePaint+1f, mPaint);
		canvas.drawLine(X+mSizePaint, Y+1f, X+mSizePaint, Y+mSizePaint+1f, mPaint);
		canvas.drawText(level, X+2f, Y+mSizePaint, mPaint);
		if (mWeaponTop)
		{
			mDrawBitmap.doDraw(canvas, X, Y);
			mDrawWeapons.Draw(canvas, PosX, PosY);
		}
		else
		{
			mDrawWeapons.Draw(canvas, PosX, PosY);
			mDrawBitmap.doDraw(canvas, X, Y);
		}
		// Shown only in the last 2000 ms of construction, with the sweep growing as time runs out;
		// e.g. 1500 ms left gives (2000-1500)*360/2000 = 90 degrees. The static Paint turns
		// translucent red and then back to yellow, because it also draws every defender's level
		// text.
		if ((mConstructTime > 0) && (mConstructTime < 2000))
		{
			mPaint.setColor(0x77FF0000);
			RectF rect = new RectF(X+mMaps.GetSizeCase()/4,
					               Y+mMaps.GetSizeCase()/4,
					               X+mMaps.GetSizeCase()*3/4,
					               Y+mMaps.GetSizeCase()*3/4);
			canvas.drawArc(rect, 0, (2000-mConstructTime)*360/2000, true, mPaint);
			mPaint.setColor(Color.YELLOW);
		}
	}

	/**
	 * Writes fields in exactly the order the stream constructor reads them; the weapon type id
	 * goes last and is read by the subclass constructors.
	 */
	public void Save(DataOutputStream dos) throws IOException
	{
		dos.writeInt(mVersion);
		dos.writeInt(mPositionX);
		dos.writeInt(mPositionY);
		dos.writeInt(mConstructTime);
		dos.writeInt(mLevel);
		dos.writeFloat(mScope);
		dos.writeInt(mDamage);
		dos.writeInt(mField);
		dos.writeInt(mSpeedDamage);
		dos.writeInt(mCost);
		dos.writeInt(mTypeAttack);
		dos.writeBoolean(mWeaponTop);
		dos.writeLong(mStatNbFire);
		dos.writeLong(mStatTotalDomage);
		dos.writeBoolean(mbNeedTurn);
		dos.writeInt(mTimeRefresh);
		dos.writeInt(mIdBitmap);
		dos.writeInt(mDrawWeapons.GetType().getTypeID());
	}
}
