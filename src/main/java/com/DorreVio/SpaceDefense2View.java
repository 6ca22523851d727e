package com.DorreVio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.DorreVio.Config.Maps;
import com.DorreVio.Game.SpaceDefense2Thread;
import com.DorreVio.Game.SpaceDefense2ThreadNormal;
import com.DorreVio.Game.SpaceDefense2ThreadOre;
import com.DorreVio.Game.SpaceDefense2ThreadTutorial;

public class SpaceDefense2View extends SurfaceView implements SurfaceHolder.Callback
{
	private static SpaceDefense2Thread 	thread = null;
	
    public SpaceDefense2View(Context context, AttributeSet attrs)
    {     
        super(context, attrs);
        
        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        thread = null;
        
        setFocusable(true); // make sure we get key events
    }
    
   
    public void DeleteThread()
    {
    	if (thread != null && thread.getState() != Thread.State.TERMINATED)
    	{
    	  boolean retry = true;
	      if (thread != null)
	      {
	          thread.setRunning(false);
	          while (retry) {
	              try { 
	            	  thread.join();
	                  retry = false;
	              } catch (InterruptedException e) {
	              }
	          }
	      }
	      thread = null;
    	}
      thread = null;
    }
    
    public void CreateThread()
    {
    	DeleteThread();
    	if (thread == null)
    	{
    		if(Maps.GetInstance().GetNbMap() < 10)
    		{
    			thread = new SpaceDefense2ThreadTutorial(this.getHolder(), this.getContext());
    		}
    		else if(Maps.GetInstance().GetNbMap() < 100)
    		{
    			thread = new SpaceDefense2ThreadNormal(this.getHolder(), this.getContext());
    		}
    		else if(Maps.GetInstance().GetNbMap() < 200)
    		{
    			thread = new SpaceDefense2ThreadOre(this.getHolder(), this.getContext());
    		}
      	  thread.setName("Game Thread");
          thread.setRunning(true);
      }
    }
    
    public void StartThread()
    {
        if (thread != null)
        {
        		thread.start();
      }
    }
    
    public  SpaceDefense2Thread getThread() { return thread; }
    
    public void SaveGame()
    {
    	if (thread != null)
    	{
    		thread.SaveGame();
    	}
    }
    
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
    }
    
     public void pause(){
	  	if (thread != null)
	  	{
	      	thread.pause();
	    }
     }

     public void unpause(){
	  	if (thread != null)
	  	{
	      	thread.unpause();
	    }
     }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
        if (thread != null)
        {
	        // pass on the new surface size to the game thread
	        thread.setSurfaceSize(width, height);
        }
      thread.SaveGame();
    }

    /*
     * Callback invoked when the Surface has been created and is ready to be used.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) 
    {
    	/* Create The Thread Based On The Map */
    	if (thread == null)
    	{
    		CreateThread();
    	}
    	StartThread();
    }

    /*
     * Callback invoked when the Surface has been destroyed and must no longer be touched.
     * WARNING: after this method returns, the Surface/Canvas must never be touched again!
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
      if (thread != null)
      {
    	  thread.SaveGame();
      }
      DeleteThread();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    
    	thread.onTouchEvent(event);
    	try {
			Thread.sleep(50);
		} catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
    	
    
      return true;
    }

}
