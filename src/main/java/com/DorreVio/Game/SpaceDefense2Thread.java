/*
 * Runs a tower-defense game loop on its own thread and draws each frame onto a SurfaceHolder
 * canvas. The constructor loads a saved game. run() then starts a new game or resumes the loaded
 * one, and repeats update-then-draw until mRun turns false or the game ends, after which it frees
 * bitmaps and lists. Touch handling, pause/unpause, resizing and the per-frame update and draw all
 * synchronize on mSurfaceHolder, so input never changes the lists while a frame is updating or
 * drawing. SaveGame and LoadGame share one binary layout in a private file, and CreateEnemies
 * calls SaveGame on every tenth level.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Config.Statistic;
import com.DorreVio.Defenders.Base;
import com.DorreVio.Defenders.Bertha1;
import com.DorreVio.Defenders.Bertha2;
import com.DorreVio.Defenders.Blue1;
import com.DorreVio.Defenders.Blue2;
import com.DorreVio.Defenders.Em1;
import com.DorreVio.Defenders.Green1;
import com.DorreVio.Defenders.Green2;
import com.DorreVio.Defenders.Red1;
import com.DorreVio.Defenders.Red2;
import com.DorreVio.Defenders.Slow1;
import com.DorreVio.Defenders.Yellow1;
import com.DorreVio.Defenders.Yellow2;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.Enemies.diamonds;
import com.DorreVio.R;
import com.DorreVio.DorreVio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SpaceDefense2Thread extends Thread
{
	protected SurfaceHolder  mSurfaceHolder = null;			// Handle to the surface manager object we interact with
    protected Context        mContext = null;
    /**
     * Written first in every save; LoadGame reads the diamond section only when the stored value
     * is at least 2.
     */
    protected final int      mVersion = 2;
    protected Maps           mMaps = null;
    protected Configuration  mConfig = null;
    protected Bitmap         mMenuLvl = null;
    protected Bitmap		 mHeart = null;
	
    /**
     * In PAUSED, frames are still drawn, but UpdatePhysics is skipped and onTouchEvent ignores all
     * touches.
     */
    private enum eMode {RUN, PAUSED};
    private eMode            mMode = eMode.PAUSED;							// Etat du jeu
	/**
	 * Loop condition for run(); cleared by setRunning(false), or by run() itself when lives run
	 * out or the demo level limit is reached.
	 */
	protected boolean        mRun = false;
	/**
	 * Both scale factors stay 1 except in zoom-out mode, where OnTouchUp sets them so the whole
	 * map fits the surface.
	 */
	private float			 mScaleAllX = 1.0f;
	private float            mScaleAllY = 1.0f;
	
    protected int            mWidth = 0;
    protected int            mHeight = 0;
    /**
     * UpdatePhysics subtracts this from the current time to get elapsed; run() and unpause() set
     * it 100 ms ahead of now.
     */
    protected long           mLastTime = 0;
    private Bitmap				mMenuFast = null;
    private Bitmap				mMenuNormal = null;
    private Bitmap				mMenuPause = null;
    private Bitmap				mMenuDrawAll = null;
    private Bitmap				mMenuDrawIn = null;
    /**
     * X positions of the four top-row buttons, set in setSurfaceSize; all four share the row at
     * mMenuFastY.
     */
    private int					mMenuDrawAllX = 1;
    private int					mMenuSoundX = 1;
    private int					mMenuPauseX = 1;
    private int					mMenuFastX = 1;
    private int					mMenuFastY = 1;
    private Bitmap            mMenuSonOn = null;
    private Bitmap            mMenuSonOff = null;
    public 	boolean				mbDrawAll = false;
    public 	boolean				mFast = false;
    /**
     * Press and release positions; OnTouchMove moves the start point to each move position, so
     * every drag step adds only its new delta.
     */
    private float 			mXinitial = 0;
    private float 			mYinitial = 0;
    private float 			mXfinal = 0;
    private float 			mYfinal = 0;
    /**
     * Camera offset in map pixels, clamped to 0..map size while panning, forced to 0 in zoom-out
     * mode and stored in the save file.
     */
    private float           mCurX = 0;
    private float           mCurY = 0;
    protected Menu				mMenu = null;
	private InfoDefender		mInfoDef = null;
    protected ArrayList<BaseAsteroid> mListAsteroid = new ArrayList<BaseAsteroid>();
    protected ArrayList<EnemyPath> mListPath = new ArrayList<EnemyPath>();
    protected ArrayList<Base>mListDefenders = new ArrayList<Base>();
    protected ArrayList<Enemies> mListEnemies = new ArrayList<Enemies>();
	protected ArrayList<diamonds> mListDiamonds = new ArrayList<diamonds>();
	protected Paint         mPaint = null;
	protected int			mLevel = 0;
	protected Life			mLife = null;
	protected int           mScore = 0;
	protected boolean       mIsLoaded = false;
	/**
	 * Bonus message drawn at double size while mTimeBonus, counted down in milliseconds, stays
	 * above 0.
	 */
	protected String mBonus = "";
	protected int mTimeBonus = 0;
	/**
	 * Camera position saved on entering zoom-out mode and restored on leaving it.
	 */
	private float mLastCurX = 0;
	private float mLastCurY = 0;
	protected String mExtraLife = "";
	
    public SpaceDefense2Thread(SurfaceHolder surfaceHolder, Context context) 
    {
        // get handles to some important objects
        mSurfaceHolder = surfaceHolder;
        mContext = context;
        
        mMaps = Maps.GetInstance();
        mConfig = Configuration.GetInstance();
        mInfoDef = InfoDefender.GetInstance();
        mMode = eMode.RUN;
        
        // Must run before LoadGame, because LoadGame writes into mLife, which InitPointer assigns.
        InitPointer();
		SoundManager.GetInstance();
        
        mListDefenders.clear();
        mListEnemies.clear();
        mListDiamonds.clear();
        mListPath.clear();
        
        // LoadGame appends to the lists cleared just above; its result later decides in run()
        // whether a new game starts.
        mIsLoaded = LoadGame();
    }

    protected void InitPointer()
    {
    	// mMenuLvl doubles as an "already initialized" flag, so the call in run() after the
    	// constructor reloads nothing; run() nulls it at shutdown so a later call rebuilds
    	// everything.
    	if(mMenuLvl==null)
		{
			mLife = Life.GetInstance();
	        // The menu receives the live defender list, so towers it adds land directly in
	        // mListDefenders.
	        mMenu = new Menu(mContext, mListDefenders);
	        
	        mPaint = new Paint();
	        mPaint.setColor(Color.YELLOW);
	        mPaint.setTextSize(mConfig.GetSizePrint());
	        
	        Bitmap temp = null;
	        BitmapFactory.Options BitmapOption = new BitmapFactory.Options();
	        // Decodes at the resource's pixel size without density scaling; each image is then
	        // scaled to an exact size below.
	        BitmapOption.inScaled = false;
	        
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.menu_lvl, BitmapOption);
	        // Level badge is 4 by 2 text units, e.g. a print size of 20 gives an 80x40 bitmap.
	        mMenuLvl = Bitmap.createScaledBitmap(temp, mConfig.GetSizePrint()*4, mConfig.GetSizePrint()*2, true);
	        // createScaledBitmap can return its source when the size already matches, so the
	        // temporary is recycled only when it is a different object.
	        if (temp != mMenuLvl) temp.recycle();
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.heart, BitmapOption);
	        mHeart = Bitmap.createScaledBitmap(temp, mConfig.GetSizePrint(), mConfig.GetSizePrint(), true);
	        if (temp != mHeart) temp.recycle();
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.fast, BitmapOption);
	        // Each button icon is one map cell square, matching the hit boxes tested in OnTouchUp.
	        mMenuFast = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
	        if (temp != mMenuFast) temp.recycle();
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.normal, BitmapOption);
	        mMenuNormal = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
	        if (temp != mMenuNormal) temp.recycle();
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.paused, BitmapOption);
	        mMenuPause = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
	        if (temp != mMenuPause) temp.recycle();
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zoomout, BitmapOption);
	        mMenuDrawAll = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
	        if (temp != mMenuDrawAll) temp.recycle();
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zoomin, BitmapOption);
	        mMenuDrawIn = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
	        if (temp != mMenuDrawIn) temp.recycle();
	        
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.son_on, BitmapOption);
	        mMenuSonOn = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
	        if (temp != mMenuSonOn) temp.recycle();
	        temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.son_off, BitmapOption);
	        mMenuSonOff = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
	        if (temp != mMenuSonOff) temp.recycle();
		}
    }
    
    protected void InitGame()
    {
    	// Starting lives, money and score come from Statistic; level 0 means the first
    	// CreateEnemies call produces level 1.
    	mLife.SetValue(Statistic.GetInstance().GetLife());
		Money.GetInstance().SetValue(Statistic.GetInstance().GetMoney());
		mScore = Statistic.GetInstance().GetScore();
		mLevel = 0;
    }
    
    /**
     * Met à jour la taille de la surface et la position des boutons du menu
     * @param width	largeur de la surface
     * @param height	hauteur de la surface
     */
    public void setSurfaceSize(int width, int height) 
    {
        // synchronized to make sure these all change atomically
        synchronized (mSurfaceHolder) 
        {
            mWidth = width;
            mHeight = height;
            // With width 800 and a 64 px cell: zoom button at 136, sound at 200, pause at 536,
            // fast at 600, so the buttons sit in pairs around the quarter and three-quarter marks.
            mMenuDrawAllX = mWidth/4 - mMaps.GetSizeCase();
            mMenuSoundX = mWidth/4;
            mMenuPauseX = mWidth*3/4 - mMaps.GetSizeCase();
            mMenuFastX = mWidth*3/4;
            mMenuFastY = 0;
            mMenu.setSurfaceSize(width, height);
            mInfoDef.setSurfaceSize(width, height);
        }
    }

    public void pause() {
        synchronized (mSurfaceHolder) 
        {
        	mMode = eMode.PAUSED;
        }
    }

    public void unpause() {
        // small trick: set the last time to now so we don't immediately jump
    // ahead a large amount of time after being resumed
        synchronized (mSurfaceHolder) 
        {
        	mLastTime = System.currentTimeMillis() + 100;
            mMode  = eMode.RUN;
        }
    }

    public void setRunning(boolean b) 
    {
    	mRun = b;
    }
        
    @Override
    public void run() 
    {
        Canvas c = null;
        InitPointer();
        // A new game starts when no save was loaded or the saved lives are gone; otherwise the
        // loaded game is resumed, and the activity is asked to pause so the player restarts it.
        if(mLife.GetValue() <= 0 || mIsLoaded == false)
        {
        	InitGame();
        	unpause();
        }
        else
        {
        	DorreVio.GetCurrent().Pause();
        }
        // Tries path ids 1, 2 and 4, and stops at the first path whose starting point cannot be
        // found, so between zero and three paths are used.
        for (int i = 1; i < 8; i*=2) 
        {
        	EnemyPath ep = new EnemyPath(mContext, i);
			if (!ep.FindFirstPoint()) break;
			mListPath.add(ep);
		}
        mLastTime = System.currentTimeMillis() + 100;
        
        while (mRun) 
        {
            try 
            {
            	// Holding the lock for the whole update and draw keeps touch events and pause
            	// changes out of the middle of a frame.
            	c = mSurfaceHolder.lockCanvas(null);
                synchronized (mSurfaceHolder) 
                {
                    if (mMode == eMode.RUN) UpdatePhysics();
                    doDraw(c);
                    // The game ends when lives reach 0, or in the demo build once level 101 is
                    // reached; the final score, level and money are passed to the activity.
                    if(mLife.GetValue() <= 0 || (Configuration.IsDemo() && mLevel >= 101))
                    {
                    	mRun = false;
                    	DorreVio.GetCurrent().EndGame(mScore, mLevel, Money.GetInstance().GetValue());
                    }
                }
            } finally 
            {
                // The finally block posts the canvas even if the update throws, so the surface is
                // not left locked.
                if (c != null) 
                {
                	mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }
        // Cleanup runs under the same lock so that no synchronized method uses these objects while
        // they are being released.
        c = mSurfaceHolder.lockCanvas(null);
        synchronized (mSurfaceHolder) 
        {
        	if(mMenuLvl!=null)
			{
				mMenuLvl.recycle();
				mMenuLvl = null;
				mHeart.recycle();
				mHeart = null;
				mMenuFast.recycle();
				mMenuFast = null;
				mMenuNormal.recycle();
				mMenuNormal = null;
				mMenuPause.recycle();
				mMenuPause = null;
				mMenuDrawAll.recycle();
				mMenuDrawAll = null;
				mMenuDrawIn.recycle();
				mMenuDrawIn = null;
				mMenuSonOn.recycle();
				mMenuSonOn = null;
				mMenuSonOff.recycle();
				mMenuSonOff = null;
			}
        	if(mListPath.size() > 0) mListPath.get(0).ClearAll();
        	mListPath.clear();
        	mListDefenders.clear();
        	if(mListEnemies.size() > 0) mListEnemies.get(0).ClearAll();
        	mListEnemies.clear();
        	mListDiamonds.clear();
        	mListAsteroid.clear();
        	mMaps.ClearAll();
        	mMenu.ClearAll();
        }
        if(c!=null) mSurfaceHolder.unlockCanvasAndPost(c);
    }
    
    public boolean SaveGame()
    {
    	try 
        {
    		// MODE_PRIVATE replaces any existing save file with this one.
    		FileOutputStream fos = DorreVio.GetCurrent().openFileOutput(Configuration.GetInstance().GetSaveName(), Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			// Field order here must match LoadGame exactly: version, map, camera X/Y, level,
			// lives, score, money, then counted sections for defenders, enemies and diamonds.
			dos.writeInt(mVersion);
			mMaps.Save(dos);
			dos.writeFloat(mCurX);
			dos.writeFloat(mCurY);
			dos.writeInt(mLevel);
			dos.writeInt(mLife.GetValue());
			dos.writeInt(mScore);
			dos.writeInt(Money.GetInstance().GetValue());
			dos.writeInt(mListDefenders.size());
			for(int i = 0;i < mListDefenders.size(); ++i)
			{
				// The type id comes before each defender's data so that LoadGame can choose which
				// concrete class to build.
				dos.writeInt(mListDefenders.get(i).GetType().getTypeID());
				mListDefenders.get(i).Save(dos);
			}
			dos.writeInt(mListEnemies.size());
			for(int i = 0;i < mListEnemies.size(); ++i)
			{
				mListEnemies.get(i).Save(dos);
			}
			dos.writeInt(mListDiamonds.size());
			for(int i = 0;i < mListDiamonds.size(); ++i)
			{
				mListDiamonds.get(i).Save(dos);
			}
			dos.close();
			fos.close();
			return true;
        }
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    	return false;
    }
    
    /**
     * Reads the layout SaveGame writes and appends to the lists without clearing them; the
     * constructor clears them first, and a read error empties them again. A missing save file
     * throws FileNotFoundException, so this returns false and run() starts a new game.
     */
    public boolean LoadGame()
    {
    	try 
        {
    		Context context = DorreVio.GetCurrent().getApplicationContext();
    		FileInputStream fis = DorreVio.GetCurrent().openFileInput(Configuration.GetInstance().GetSaveName());
			DataInputStream dis = new DataInputStream(fis);
			// The version only controls whether a diamond section follows; a version-1 file ends
			// after the enemies.
			int version = dis.readInt();
			mMaps.Load(dis);
			mCurX = dis.readFloat();
			mCurY = dis.readFloat();
			mLevel = dis.readInt();
			mLife.SetValue(dis.readInt());
			mScore = dis.readInt();
			Money.GetInstance().SetValue(dis.readInt());
			int nbTower = dis.readInt();
			for(int i = 0;i < nbTower; ++i)
			{
				// The type id selects which constructor reads the rest of this defender's data
				// from the stream.
				Base.Type t = Base.Type.getType(dis.readInt());
				switch(t)
				{
					case RED1:
						mListDefenders.add(new Red1(context, dis));
						break;
					case GREEN1:
						mListDefenders.add(new Green1(context, dis));
						break;
					case YELLOW1:
						mListDefenders.add(new Yellow1(context, dis));
						break;
					case BLUE1:
						mListDefenders.add(new Blue1(context, dis));
						break;
					case SLOW1:
						mListDefenders.add(new Slow1(context, dis));
						break;
					case RED2:
						mListDefenders.add(new Red2(context, dis));
						break;
					case GREEN2:
						mListDefenders.add(new Green2(context, dis));
						break;
					case YELLOW2:
						mListDefenders.add(new Yellow2(context, dis));
						break;
					case BERTHA1:
						mListDefenders.add(new Bertha1(context, dis));
						break;
					case BERTHA2:
						mListDefenders.add(new Bertha2(context, dis));
						break;
					case EM1:
						mListDefenders.add(new Em1(context, dis));
						break;
					case BLUE2:
						mListDefenders.add(new Blue2(context, dis));
						break;
				}
			}
			int nbEnnemies = dis.readInt();
			for(int i = 0;i < nbEnnemies; ++i)
			{
				mListEnemies.add(new Enemies(context, dis));
			}
			if(version >= 2)
			{
				int nbDiamonds = dis.readInt();
				for(int i = 0;i < nbDiamonds; ++i)
				{
					mListDiamonds.add(new diamonds(context, dis));
				}
			}
			dis.close();
			fis.close();
			return true;
        }
    	catch(IOException e)
    	{
    		e.printStackTrace();
    		mListDefenders.clear();
    		mListEnemies.clear();
    		mListDiamonds.clear();
    	}
    	return false;
    }

    public void onTouchEvent(MotionEvent event) 
    {
    	synchronized (mSurfaceHolder) 
        {
    		if(mMode == eMode.RUN)
    		{
	    		// A move event falls through to default, which only breaks.
	    		switch(event.getAction())
		        {
		        	case MotionEvent.ACTION_DOWN:
		        		OnTouchDown(event);
		        		break;
		        	case MotionEvent.ACTION_UP:
		        		OnTouchUp(event);
		        		break;
		        	case MotionEvent.ACTION_MOVE:
		    			OnTouchMove(event);
		    		default:
		    			break;
		        }
    		}
        }   	
	}
    
    protected void OnTouchDown(MotionEvent event) 
    {
		mXinitial = event.getX();
		mYinitial = event.getY();
		// Resetting the release point to the press point makes a touch with no movement measure
		// zero distance.
		mXfinal = mXinitial;
		mYfinal = mYinitial;
		mMenu.OnTouchDown(mXinitial, mYinitial, mCurX, mCurY, mScaleAllX, mScaleAllY);
	}

	private void OnTouchMove(MotionEvent event)
	{
		mXfinal = event.getX();
		mYfinal = event.getY();
		// When the menu reports that it handled the drag, the map does not pan.
		if(mMenu.OnTouchMove(mXfinal, mYfinal, mCurX, mCurY, mScaleAllX, mScaleAllY)) return;
		if(!mbDrawAll)
		{
			// Moving the finger 30 px to the right lowers mCurX by 30, so the map follows the
			// finger; zoom-out mode never pans.
			mCurX+=mXinitial-event.getX();
			mCurY+=mYinitial-event.getY();
			if(mCurX < 0) mCurX = 0;
			else if(mCurX > Maps.GetInstance().GetWidth()) mCurX = Maps.GetInstance().GetWidth();
			if(mCurY < 0) mCurY = 0;
			else if(mCurY > Maps.GetInstance().GetHeight()) mCurY = Maps.GetInstance().GetHeight();
			// After a pan, OnTouchUp measures tap distance from the last move position, not from
			// the original press.
			mXinitial = event.getX();
			mYinitial = event.getY();
		}
	}
	
	private void OnTouchUp(MotionEvent event) 
    {
		mXfinal = event.getX();
		mYfinal = event.getY();
		// A tap means less than 25 px of travel on each axis, released strictly inside a
		// cell-sized button box; the four buttons are tested in the order fast, pause, zoom,
		// sound.
		if( Math.abs(mXfinal - mXinitial) < 25 &&
			Math.abs(mYfinal - mYinitial) < 25 &&
			mXfinal > mMenuFastX &&
			mXfinal < mMenuFastX + mMaps.GetSizeCase() &&
			mYfinal > mMenuFastY &&
			mYfinal < mMenuFastY + mMaps.GetSizeCase()) 
		{
			mFast = !mFast;
		}
		else if( Math.abs(mXfinal - mXinitial) < 25 &&
			Math.abs(mYfinal - mYinitial) < 25 &&
			mXfinal > mMenuPauseX &&
			mXfinal < mMenuPauseX + mMaps.GetSizeCase() &&
			mYfinal > mMenuFastY &&
			mYfinal < mMenuFastY + mMaps.GetSizeCase()) 
		{
			DorreVio.GetCurrent().Pause();
		}
		else if( Math.abs(mXfinal - mXinitial) < 25 &&
			Math.abs(mYfinal - mYinitial) < 25 &&
			mXfinal > mMenuDrawAllX &&
			mXfinal < mMenuDrawAllX + mMaps.GetSizeCase() &&
			mYfinal > mMenuFastY &&
			mYfinal < mMenuFastY + mMaps.GetSizeCase()) 
		{
			mbDrawAll = !mbDrawAll;
			if(mbDrawAll)
			{
				// Scale needed to fit the whole map: width 800, cell 64 and 25 columns give
				// 800/64/25 = 0.5.
				mScaleAllX = ((float)mWidth)/mMaps.GetSizeCase()/mMaps.sizeX;
				mScaleAllY = ((float)mHeight)/mMaps.GetSizeCase()/mMaps.sizeY;
				// The camera is stored and reset to 0 so the scaled map is drawn from its origin.
				mLastCurX = mCurX; mCurX = 0;
				mLastCurY = mCurY; mCurY = 0;
			}
			else
			{
				mScaleAllX = 1;
				mScaleAllY = 1;
				mCurX = mLastCurX;
				mCurY = mLastCurY;
			}
		}
		else if(	Math.abs(mXfinal - mXinitial) < 25 &&
					Math.abs(mYfinal - mYinitial) < 25 &&
					mXfinal > mMenuSoundX &&
					mXfinal < mMenuSoundX + mMaps.GetSizeCase() &&
					mYfinal > mMenuFastY &&
					mYfinal < mMenuFastY + mMaps.GetSizeCase()
				)
		{
			mConfig.SetSound(!mConfig.GetSound());
		}
		else
		{
			// Converts the release point to map coordinates: add the camera offset, shift by half
			// a cell, then undo the zoom. For example, X 300 with camera 100 and cell 64 gives 368
			// at scale 1.
			float posX = (mXfinal+mCurX-mMaps.GetSizeCase()/2)/mScaleAllX;
			float posY = (mYfinal+mCurY-mMaps.GetSizeCase()/2)/mScaleAllY;
			// The selection is cleared first, so a tap away from every enemy leaves none selected;
			// otherwise the first enemy within half a cell on both axes is chosen.
			mInfoDef.SetEnnemies(null);
			for(int i = 0; i < mListEnemies.size(); i++)
			{
				if(Math.abs(mListEnemies.get(i).GetPosX() - posX) < mMaps.GetSizeCase()/2 &&
						Math.abs(mListEnemies.get(i).GetPosY() - posY) < mMaps.GetSizeCase()/2)
				{
					mInfoDef.SetEnnemies(mListEnemies.get(i));
					break;
				}
			}
			mMenu.OnTouchUp(mXinitial, mYinitial, mCurX, mCurY, mScaleAllX, mScaleAllY);
		}
	}
    private void CreateEnemies()
	{
		// The wave has min(40, level) enemies, with types drawn from 0 to min(level/3+3, max)-1;
		// for example, level 7 gives 7 enemies of types 0-4, each entering at position 1-4.
		mLevel++;
		int nbVague = Math.min(40, mLevel);
		int MaxType = Math.min(mLevel/3 + 3, Enemies.Type.getMax());
		int time = 3500;
		for(int i = 0; i < nbVague; i++)
		{
			int TypeEnemies = (int) (Math.random()*MaxType);
			int PosEnter = (int) (Math.random()*4) + 1;
			Enemies enemies = new Enemies(mContext, Enemies.Type.getValue(TypeEnemies), PosEnter, mLevel, time);
			// Each enemy receives the running total, starting at 3500, as its time argument, so
			// later enemies get larger values.
			time += enemies.GetTime();
			mListEnemies.add(enemies);
			mInfoDef.SetDefender(null);
		}
		// Every tenth level adds one extra enemy of type 20, 21 or 22 with half the accumulated
		// time, then saves the game.
		if(mLevel%10 == 0)
		{
			
			int type = (int) (Math.random()*3) + 20;
			int PosEnter = (int) (Math.random()*4) + 1;
			Enemies enemies = new Enemies(mContext, Enemies.Type.getValue(type), PosEnter, mLevel, time/2);
			mListEnemies.add(enemies);
			SaveGame();
		}
	}
    
	protected void UpdatePhysics()  
    {
    	long now = System.currentTimeMillis();
        long elapsed = (now - mLastTime);
    	int nbTurn = 1;
        // Fast mode runs 10 sub-steps per frame, each using the same elapsed value; paths are
        // updated only once per frame.
        if(mFast) nbTurn = 10;
        for(int i=0;i<mListPath.size();i++) mListPath.get(i).UpdatePhysics(elapsed);
        for(int i=0;i<nbTurn;i++)
        {
	        // Enemies and diamonds stay still on level 1 until the first defender is placed.
	        if(mListDefenders.size() > 0 || mLevel > 1)
	        {
	        	for(int j=0;j<mListEnemies.size();j++) mListEnemies.get(j).UpdatePhysics(elapsed, mListDiamonds);
	        	for(int j=0;j<mListDiamonds.size();j++) mListDiamonds.get(j).UpdatePhysics(elapsed);
	        }
	        for(int j=0;j<mListDefenders.size();j++) mListDefenders.get(j).UpdatePhysics(elapsed, mListEnemies);
	        for(int j=0;j<mListAsteroid.size();j++) mListAsteroid.get(j).UpdatePhysics(elapsed);
			// An empty enemy list starts the next wave at once, inside the sub-step loop, so fast
			// mode can create a wave mid-frame.
			if(mListEnemies.size() == 0) CreateEnemies();
        }
        for(int i=0;i<mListDiamonds.size();i++)
        {
			if(mListDiamonds.get(i).HasDiamond())
			{
				// The index is stepped back after removal so the element shifted into slot i is
				// not skipped.
				mListDiamonds.remove(i);
				i--;
			}
		}
        for(int i=0;i<mListEnemies.size();i++)
		{
			// Each enemy that is finished and not alive drops a diamond if it carries one and
			// applies its bonus type.
			if(mListEnemies.get(i).IsFinished() && !mListEnemies.get(i).IsAlive())
			{
				if(mListEnemies.get(i).HasDiamond())
				{
					mListDiamonds.add(new diamonds(mContext, mListEnemies.get(i)));
				}
				switch(mListEnemies.get(i).GetType())
				{
					case BONUS_LIFE:
						mBonus = mExtraLife + " +2";
						mTimeBonus = 2500;
						mLife.Add(2);
						break;
					case BONUS_DOLLARS:
						// Money and score bonuses scale by whole tens of levels: level 25 gives
						// 100 $ or 2000 points, and any level below 10 gives 0.
						int add = 50*(mLevel/10);
						mBonus = mContext.getString(R.string.money) + " +" + add + " $";
						mTimeBonus = 2500;
						Money.GetInstance().Add(add);
						break;
					case BONUS_SCORE:
						add = 1000*(mLevel/10);
						mBonus = mContext.getString(R.string.score) + " +" + add;
						mTimeBonus = 2500;
						mScore+=add;
						break;
				}
			}
		}
		// Can fall below 0; only a positive value shows the bonus.
		if(mTimeBonus > 0) mTimeBonus -= elapsed;
		mMenu.UpdatePhysics(elapsed);
		mInfoDef.UpdatePhysics(elapsed);
    }
    
    protected void doDraw(Canvas canvas) 
    {
    	try
    	{
	    	if(mbDrawAll)
	    	{
		    	// World layers are drawn under the zoom scale and restored before the HUD, so
		    	// buttons and text keep screen size and position.
		    	canvas.save();
		    	canvas.scale(mScaleAllX, mScaleAllY);
	    	}
	    	Maps.GetInstance().doDraw(canvas, mCurX, mCurY);
			for(int i=0;i<mListPath.size();i++) mListPath.get(i).Draw(canvas, mCurX, mCurY);
	    	mMenu.doDrawSelected(canvas, mCurX, mCurY);
	        for(int i=0;i<mListDefenders.size();i++) mListDefenders.get(i).Draw(canvas, mCurX, mCurY);
	        for(int i=0;i<mListEnemies.size();i++) mListEnemies.get(i).Draw(canvas, mCurX, mCurY);
	    	for(int i=0;i<mListDiamonds.size();i++) mListDiamonds.get(i).Draw(canvas, mCurX, mCurY);
	        for(int i=0;i<mListAsteroid.size();i++) mListAsteroid.get(i).Draw(canvas, mCurX, mCurY);
			mInfoDef.doDraw(canvas, mCurX, mCurY);
	        if(mbDrawAll) canvas.restore();
	        mMenu.doDraw(canvas, mCurX, mCurY);
	        // The fast button shows the normal icon while fast mode is on, and the zoom button
	        // swaps icons in the same way.
	        if(!mFast) canvas.drawBitmap(mMenuFast, mMenuFastX, mMenuFastY, null);
	        else  canvas.drawBitmap(mMenuNormal, mMenuFastX, mMenuFastY, null);
	        canvas.drawBitmap(mMenuPause, mMenuPauseX, mMenuFastY, null);
	        if(!mbDrawAll) canvas.drawBitmap(mMenuDrawAll, mMenuDrawAllX, mMenuFastY, null);
	        else canvas.drawBitmap(mMenuDrawIn, mMenuDrawAllX, mMenuFastY, null);
	        if(mConfig.GetSound()) canvas.drawBitmap(mMenuSonOn, mMenuSoundX, mMenuFastY, null);
	        else canvas.drawBitmap(mMenuSonOff, mMenuSoundX, mMenuFastY, null);
	        mPaint.setTextAlign(Align.RIGHT);
			
			// Money is zero-padded to four digits, e.g. 75 becomes "0075$", and right-aligned at
			// the surface's right edge.
			String money = String.format(mContext.getString(R.string.money) + " %04d$", Money.GetInstance().GetValue());
			
			canvas.drawText(money, mWidth, mConfig.GetSizePrint(), mPaint);
	        // Centers the badge, which is four text units wide, by starting it two units left of
	        // the middle.
	        int middle = mWidth/2 - mConfig.GetSizePrint()*2;
	        mPaint.setTextAlign(Align.CENTER);
			canvas.drawBitmap(mMenuLvl, middle, 0, null);
			canvas.drawText(""+mLevel, mWidth/2, mConfig.GetSizePrint(), mPaint);
			mPaint.setTextAlign(Align.LEFT);
			canvas.drawText(mContext.getString(R.string.score)+" "+mScore, 0, mConfig.GetSizePrint(), mPaint);
			if(mTimeBonus > 0)
			{
		        mPaint.setTextAlign(Align.CENTER);
		        // mPaint is shared by every text draw, so the size is doubled for the bonus and
		        // then set back.
		        mPaint.setTextSize(Configuration.GetInstance().GetSizePrint()*2);
		        canvas.drawText(mBonus, mWidth/2, mHeight/2, mPaint);
		        mPaint.setTextSize(Configuration.GetInstance().GetSizePrint());
			}
	    }
    	catch(Exception e){}
    }
}
