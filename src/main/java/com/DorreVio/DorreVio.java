/*
 * Hosts the game's single activity. It swaps between a menu layout and a game layout, wires their
 * buttons to onClick, and tracks the screen being shown in the static mState. At startup, the mode
 * stored in Configuration decides whether the menu or a saved game is loaded. LoadGame and
 * LoadMenu both write that mode back, so a later start returns to the same screen. During play
 * SpaceDefense2View runs the game; EndGame shows the results panel, and the submit button records
 * a per-map local high score and sends it to a server on a background thread.
 */
package com.DorreVio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.HighScore;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.Purchase;
import com.DorreVio.Config.Statistic;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class DorreVio extends Activity  implements  View.OnClickListener{
	
	/**
	 * Game surface from the game layout; only LoadGame sets it, so it is null until a game layout
	 * has been loaded.
	 */
	protected SpaceDefense2View 	mSpaceDefense 	= null;
	protected ImageView 			mPauseGame 		= null;
	protected TableLayout  			mTablePauseGame = null;
	protected TableLayout  			mTableEndGame 	= null;
	
	/**
	 * Results of the last finished game, stored by EndGame and read later by the end panel and the
	 * submit handler.
	 */
	protected int  					mScore 			= 0;
	protected int  					mMoney 			= 0;
	protected int					mLevel			= 0;
	
	/**
	 * The running activity, set in onCreate; it is static so that other classes can reach it
	 * through GetCurrent.
	 */
	protected static DorreVio 		mCurrent 	= null;
	protected PowerManager.WakeLock 	mWakeLock;
	/**
	 * Static, so it keeps its value across new activity instances in the same process; onKeyDown
	 * and onSaveInstanceState branch on it.
	 */
	protected static eSTATE   			mState 		= eSTATE.Menu;
	/**
	 * Screen density in dots per inch. onCreate replaces it with the display's value, so 120
	 * applies only before that.
	 */
	public static int   				mDensity 	= 120 ;
	
	protected enum eSTATE
	{
		Game,
		Menu,
		MenuNewGame,
		MenuMarket,
		MenuHScore,
		MenuOption,
		MenuTutorial,
		MenuManualTower,
		MenuManualEnnemie
	}
	public static DorreVio GetCurrent() { return mCurrent; };
	public static int GetDensity() { return mDensity ; }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	// Set before anything else so that code run during creation can already reach this
    	// activity through GetCurrent.
    	mCurrent = this;
    	DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.densityDpi ;
    	
    	super.onCreate(savedInstanceState);
    	
    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created here but acquired only in onResume and released in onPause, which keeps the
        // screen bright while the activity is in front.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        TelephonyManager mTelephonyManager =  (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String Id = mTelephonyManager.getDeviceId();
        // Demo mode is turned on when the isDemo string is "true" and the device id differs from
        // the one fixed value. If reading or comparing the id throws, for example because
        // getDeviceId returned null, demo mode is turned on anyway.
        try
        {
	        if (!Id.equals("A0000000000000") && getString(R.string.isDemo).equals("true") )
	        {
	        	 Configuration.SetDemo();
	        }
        }
        catch(Exception ex)
        {
        	 Configuration.SetDemo();
        }
        // Runs only on a fresh start; when saved state exists, onRestoreInstanceState picks the
        // screen instead. A stored mode other than menu or map loads no layout here.
        if (savedInstanceState == null)
        {
	        switch(Configuration.GetInstance().GetMode())
	        {
	        case menu: LoadMenu(); break;
	        case map: LoadGame(false); break;
	        default:
	        }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	// The enum name is stored so that onRestoreInstanceState can tell the game screen ("Game")
    	// apart from every other screen, all of which it maps back to the main menu.
    	outState.putString("CurrentPage", mState.toString());
    	// While playing, the game is written out through the view, and then the game layout is
    	// loaded again.
    	if (mState == eSTATE.Game)
    	{
    		mSpaceDefense.SaveGame();
    		LoadGame(false);
    	}
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
      super.onRestoreInstanceState(savedInstanceState);
      
      String temp = savedInstanceState.getString("CurrentPage");
      
      if (temp.equals("Game"))
      {
    	  LoadGame(false);
      }
      else
      {
    	  LoadMenu();
      }
    }
    
    @Override
    protected void onPause() {
       // Pairs with the acquire in onResume, so each release follows an acquire.
       this.mWakeLock.release();
       super.onPause();
    }

    @Override
    protected void onResume() {
       super.onResume();
       this.mWakeLock.acquire();
    }
    
    public void  LoadGame(boolean NewGame )
    {
    	// Removing the save file named by Configuration makes a new game begin without the
    	// previous game's data on disk.
    	if (NewGame)
        {
    		deleteFile(Configuration.GetInstance().GetSaveName());
        }
    	
    	// Recording map mode makes a later fresh onCreate reopen the game instead of the menu.
    	Configuration.GetInstance().SetMode(Configuration.Mode.map);
    	Configuration.GetInstance().Save();
    	
    	
        setContentView(R.layout.game);
        mPauseGame 	 = (ImageView)findViewById(R.id.Pause);
        mTablePauseGame = (TableLayout)findViewById(R.id.TblMenuGame );
        mTableEndGame = (TableLayout)findViewById(R.id.TblEndGame );
        ((Button)findViewById(R.id.BtnResume)).setOnClickListener(GetCurrent());
        ((Button)findViewById(R.id.BtnMenu)).setOnClickListener(GetCurrent());
        ((Button)findViewById(R.id.BtnRestart)).setOnClickListener(GetCurrent());
        ((Button)findViewById(R.id.BtnSubmit)).setOnClickListener(GetCurrent());
        
        mSpaceDefense = ((SpaceDefense2View)findViewById(R.id.SpaceDefense));
        
        mState = eSTATE.Game;
        
        // If the view has no thread yet, StartThread does nothing; the view then creates and
        // starts the thread when its surface is created.
        mSpaceDefense.StartThread();
    }
    
    public void EndGame(int score, int lvl, int money )
    {
    	mScore = score;
    	mMoney = money;
    	mLevel = lvl;
    	// Score plus leftover money is credited as award money, whether the game was won or lost.
    	Purchase.GetInstance().AddAwardMoney(mScore + mMoney);
    	Statistic.GetInstance().AddFinishMap();
    	// The panel is updated through post, so the view changes run on the UI thread whichever
    	// thread calls EndGame.
    	mTableEndGame.post(new Runnable() 
    	{
    		public void run() 
    		{
    			mPauseGame.setVisibility(View.INVISIBLE);
    	        mTablePauseGame.setVisibility(View.INVISIBLE);
    	        mTableEndGame.setVisibility(View.VISIBLE);
    	    	// Example: a final level of 99 shows the defeat text, while 100 or more shows
    	    	// victory.
    	    	if (mLevel >= 100) //if victory
    	    	{
    	    		((Button)findViewById(R.id.Result)).setText(getString(R.string.Victory));
    	    	}
    	    	else
    	    	{
    	    		((Button)findViewById(R.id.Result)).setText(getString(R.string.Defeat));
    	    	}
    	    	((TextView)findViewById(R.id.TextScore)).setText(getString(R.string.score)+ " " + mScore);
    	    	((TextView)findViewById(R.id.TextMoney)).setText(getString(R.string.money)+ " " + mMoney);
    	    	((TextView)findViewById(R.id.TextTotal)).setText(getString(R.string.Total)+ " " + (mScore+mMoney));
    	    	((TextView)findViewById(R.id.EditName)).setText(Configuration.GetInstance().GetUserName());
    		}
    	});
    }
    
    public void LoadMenu()
    {
    	Configuration.GetInstance().SetMode(Configuration.Mode.menu);
    	Configuration.GetInstance().Save();
    	mState = eSTATE.Menu;
    	setContentView(R.layout.main);
        ((Button)findViewById(R.id.BtnNewGame)).setOnClickListener(this);
        ((Button)findViewById(R.id.BtnCampagn)).setOnClickListener(this);
        ((Button)findViewById(R.id.BtnMarket)).setOnClickListener(this);
        ((Button)findViewById(R.id.BtnHighScore)).setOnClickListener(this);
        ((Button)findViewById(R.id.BtnQuit)).setOnClickListener(this);
        ((TextView)findViewById(R.id.TextVersion)).setText(getVersionName());
    
    	Runtime.getRuntime().gc();
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.BtnResume: 
        	mSpaceDefense.unpause(); 
        	mPauseGame.setVisibility(View.INVISIBLE);
            mTablePauseGame.setVisibility(View.INVISIBLE);
        	break;
        case R.id.BtnRestart: 
        	// The old game thread is stopped and joined before the layout is replaced;
        	// LoadGame(true) then deletes the save file so the restart begins fresh.
        	mSpaceDefense.DeleteThread();
        	Maps.GetInstance().CreateBitmap();
        	LoadGame(true) ; 
        	break;
        case R.id.BtnMenu: 
        	{
        		// Leaving for the menu asks for confirmation first: Yes loads the menu, and No
        		// only closes the dialog.
        		AlertDialog.Builder builder = new AlertDialog.Builder(GetCurrent());
    	    	builder.setMessage(getString(R.string.Surrender))
    	    	       	   .setCancelable(false)
    	    	    	   .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
    	    	    		   public void onClick(DialogInterface dialog, int id) {
    	    	    			   LoadMenu() ;
    	    	    		   }
    	    	    	   })
    	    	    	   .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
    	    	    		   public void onClick(DialogInterface dialog, int id) {
    	    	    			   dialog.cancel();
    	    	    		   }
    	    	    	   });
    	    	AlertDialog alert = builder.create();
    	    	alert.show();
        	}
        	break;
        	
        	
        case R.id.BtnSubmit: 
        	{
        		String name = ((TextView)findViewById(R.id.EditName)).getText().toString();
        		// An empty name shows a toast and keeps the end panel open; nothing is saved or
        		// sent.
        		if (name.length() <1)
        		{
        			Context context = getBaseContext();
                    int duration = Toast.LENGTH_LONG;
                    Toast toast = Toast.makeText(context, getString(R.string.MinSize), duration);
                    toast.show();
        		}
        		else
        		{
        			Configuration.GetInstance().SetUserName(name);
        			// This runnable runs on the UI thread after the click handler returns, which
        			// is after the lines below have deleted the save and loaded the menu. It reads
        			// mScore, mMoney and mLevel, and those steps leave them unchanged.
        			mTableEndGame.post(new Runnable() 
	            	{
	            		public void run() 
	            		{
	            			TelephonyManager mTelephonyManager = (TelephonyManager) 
	            		    getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	            			int score 	= mScore+mMoney;
	            			int lvl 	= mLevel;
	            			int map		= Maps.GetInstance().GetNbMap();
	            			// Integer check value sent with the score; a zero score gives 0, which
	            			// avoids dividing by zero. Example: map 12, level 30 and score 100
	            			// give 13 * 30 / 100 = 3.
	            			int secu 	= (score == 0) ? 0 : ((map+1) * lvl / (score)) ;
	            			String Id 	= mTelephonyManager.getDeviceId();
	                		String version = getVersionName();
	                    	String name = Configuration.GetInstance().GetUserName();
	                    	ArrayList<HighScore> ListHS = Configuration.GetInstance().GetListHighScores();
	                    	int position = 0;
	                    	// Linear search for the stored entry of the current map; position ends
	                    	// equal to the list size when no entry exists.
	                    	while(position < ListHS.size() && ListHS.get(position).GetMap() != map)
	                    	{
	                    		position++;
	                    	}
	                    	if (position < ListHS.size())
	                    	{
	                    		// A higher score replaces the stored entry. Otherwise the local
	                    		// name, score and level are swapped for the stored ones, so in
	                    		// that case the server receives the best stored result for this
	                    		// map.
	                    		if (ListHS.get(position).GetScore() < score)
	                        	{
	                        		ListHS.get(position).Update(name,lvl, score);
	                        	}
	                        	else
	                        	{
	                        		//Get Best
	                        		name = ListHS.get(position).GetName();
	                        		score = ListHS.get(position).GetScore();
	                        		lvl = ListHS.get(position).GetLevel();
	                        	}
	                    	}
	                    	else
	                    	{
	                    		// A first result for this map becomes a new entry.
	                    		ListHS.add(new HighScore(0, name, Id,  lvl, map,score));
	                    	}
	                    	Configuration.GetInstance().Save();
	            	    	try
	            	    	{
								String url = "http://highscores.example/submit?";
								url = url+ "id=" + Id;
								// Only the name is URL-encoded before it is added to the query.
								url = url+ "&name=" + URLEncoder.encode(name,"UTF-8"); 
								url = url+ "&version=" + version;
								url = url+ "&secu=" + secu;
								url = url+ "&map=" + map;
								url = url+ "&lvl=" + lvl;
								url = url+ "&score=" + score;
								final URL cur = new URL(url);
								// The request runs on its own thread so the UI thread does not
								// wait on the network; the response stream is opened and closed
								// unread.
								new Thread(new Runnable() {
									public void run() {
										try {
											cur.openStream().close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
	            	    	}
	            	    	catch(Exception e)
	            	    	{
	            	    		e.printStackTrace();
	            	    	}
	            		}
	            	});	
	            	// The finished game's save file is removed before the menu is shown.
	            	deleteFile(Configuration.GetInstance().GetSaveName());
	            	Configuration.GetInstance().Save();
	            	MenuHighScore.GetInstance().ClearListHS();
	            	LoadMenu();
        		}
        		
        	}
        	break;
        // Each menu button records its screen in mState, which onKeyDown uses to send Back to the
        // main menu.
        case R.id.BtnNewGame: mState = eSTATE.MenuNewGame; MenuNewGame.GetInstance().Load() ; break;
        case R.id.BtnMarket: mState = eSTATE.MenuMarket; MenuMarket.GetInstance().Load() ;break;
        case R.id.BtnHighScore : mState = eSTATE.MenuHScore; MenuHighScore.GetInstance().Load(); break;
        case R.id.BtnQuit:  CloseApplication()	;break;
        
        default:
        }
        
    }
    
    public void Pause()
    {
    	// Once the game has ended the pause overlay is not shown, so the results panel stays the
    	// only visible panel.
    	if (mTableEndGame.getVisibility() != View.VISIBLE)
    	{
	    	mSpaceDefense.pause();
			mPauseGame.post(new Runnable() 
	    	{
	    		public void run() 
	    		{
	    			mPauseGame.setVisibility(View.VISIBLE);
	    	        mTablePauseGame.setVisibility(View.VISIBLE);
	    		}
	    	});
    	}
    }
    
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {



        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            	// The Menu key returns to the main menu from any screen except the game, where it
            	// pauses instead; the key is consumed in both cases.
            	if (mState != eSTATE.Game)
            	{
            		LoadMenu();
            	}
                else
                {
                	
                	Pause();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
            	// On the main menu or in the game, Back ends the process at once with no
            	// confirmation; on any other screen it returns to the main menu. Returning false
            	// marks the event as not consumed.
            	if (mState == eSTATE.Menu)
            	{	
	            	Runtime.getRuntime().gc();
	        		System.exit(0);
            	}
            	else if (mState == eSTATE.Game)
            	{
            		Runtime.getRuntime().gc();
	        		System.exit(0);	
            	}
            	else
	        	{
            		LoadMenu();
	        	}

                 return false;
        }
        return super.onKeyDown(keyCode, msg);
    }
    
    public void CloseApplication()
    {
    	// Quit confirmation: Yes ends the whole process with System.exit rather than only
    	// finishing the activity.
    	AlertDialog.Builder builder = new AlertDialog.Builder(GetCurrent());
    	builder.setMessage(getString(R.string.Confirm))
    	       	   .setCancelable(false)
    	    	   .setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
    	    		   public void onClick(DialogInterface dialog, int id) {
    	    			   Runtime.getRuntime().gc();
    	    			   System.exit(0);
    	    		   }
    	    	   })
    	    	   .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
    	    		   public void onClick(DialogInterface dialog, int id) {
    	    			   dialog.cancel();
    	    		   }
    	    	   });
    	AlertDialog alert = builder.create();
    	alert.show();
    }
    
    public String getVersionName() 
    {
    	String s = "";
    	try {
    	// Reads the version name from the package manager; if the package is not found, the empty
    	// string is returned.
    	PackageInfo pinfo = getPackageManager().getPackageInfo(getComponentName().getPackageName(),0);		
	    	s = pinfo.versionName;
    	} catch (PackageManager.NameNotFoundException e) {}
    	 return s;
    }
}
