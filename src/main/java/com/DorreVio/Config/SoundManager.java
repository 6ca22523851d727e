/*
 * Loads a fixed set of raw sound resources into a SoundPool once, through a lazily created single
 * instance, and plays them on the music stream at the current music volume. Resource ids serve as
 * keys, so playSound expects one of the ids registered in the constructor.
 */
package com.DorreVio.Config;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.DorreVio.R;
import com.DorreVio.DorreVio;

import java.util.HashMap;

public class SoundManager {
	private static SoundManager mSoundManager = null;
	private Context mContext;
	private AudioManager  mAudioManager;
	private SoundPool mSoundPool;
	/**
	 * Maps each raw resource id to the sample id that SoundPool.load returned for it.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap;

	/**
	 * Renvoi l'instance du manager de son
	 *
	 */
	public static SoundManager GetInstance()
	{
		if (mSoundManager == null)
			mSoundManager = new SoundManager();
		return mSoundManager;
	}
	
	protected SoundManager()
	{
		Context context = DorreVio.GetCurrent().getApplicationContext();
		// initSounds has to run before any addSound, which uses the context, pool and map it sets.
		initSounds(context);
		addSound(R.raw.laser_em);
		addSound(R.raw.ice);
		addSound(R.raw.laser_ice);
		addSound(R.raw.laser);
		addSound(R.raw.laser2);
		addSound(R.raw.laser3);
		addSound(R.raw.obus);
		addSound(R.raw.lose_life);
		addSound(R.raw.explosion);
		addSound(R.raw.upgrade);
		addSound(R.raw.construct);
	      
	}
	
	protected void initSounds(Context theContext) { 
		 mContext = theContext;
		 // At most four streams play at the same time.
		 mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	     mSoundPoolMap = new HashMap<Integer, Integer>();        
	     mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}
	
	protected void addSound(int SoundID)
	{
	     mSoundPoolMap.put(SoundID, mSoundPool.load(mContext, SoundID, 1));
	}

	
	public void playSound(int index) { 
	     int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	     
	     // An id that was never added yields null from the map, and intValue then throws
	     // NullPointerException.
	     mSoundPool.play(mSoundPoolMap.get(index).intValue(), streamVolume, streamVolume, 1, 0, 1f);
	}
}
