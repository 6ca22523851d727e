/*
 * Animates and draws one enemy sprite. The caller passes elapsed milliseconds to UpdatePhysics,
 * which steps the ship or destroy frame every 100 ms and counts down the Ice, Em and field timers
 * that Ice, Em and ActiveField start. doDraw then paints the current frame and any overlays at a
 * screen position. The hit spark frames live in one static array shared by all instances, so
 * CreateBitmap needs the app context and the map cell size to be ready before the first
 * constructor runs. SetDestroy switches to the one-shot destroy animation, and UpdatePhysics
 * reports its end by returning false.
 */
package com.DorreVio.Enemies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.DorreVio.Config.Maps;
import com.DorreVio.R;
import com.DorreVio.DorreVio;

public class DrawBitmap
{	
	/**
	 * Shared by every instance and loaded on first use; _HalfSizeCase is likewise set once, by
	 * the first constructor.
	 */
	private static Bitmap[] _Hit = null;
	public static int _HalfSizeCase = 0;
	
	/**
	 * Frame arrays passed in by the caller; _Number indexes whichever array is active, so it is
	 * reset when switching to _Destroy.
	 */
	private Bitmap[] _Ship = null;
	private Bitmap[] _Destroy = null;

	private Bitmap _Field = null;
	private Bitmap _Ice = null;
	private Bitmap _Em = null;
	public boolean _IsDestroy = false;
	public int _Number = 0;
	/**
	 * _Time collects milliseconds toward the next 100 ms frame step, while _TimeField, _TimeIce
	 * and _TimeEm count down toward zero.
	 */
	public int _Time = 0;
	public int _TimeField = 0;
	public boolean _IsHit = false;
	public float _PosX = 0;
	public float _PosY = 0;
	public int _NumberHit = 0;
	public boolean _IsIce = false;
	public int _TimeIce = 0;
	public boolean _IsEm = false;
	public int _TimeEm = 0;
	public float _Angle = 0.0f;	
	public int _TimeRefresh;

	public DrawBitmap (Bitmap[] Ship, Bitmap[] Destroy, Bitmap Field, Bitmap Ice, Bitmap Em, int timeRefresh)
	{
		// Runs first so the shared spark frames exist before any instance can be hit and drawn.
		CreateBitmap();
		_Ship = Ship;
		_Destroy = Destroy;
		_Field = Field;
		_Ice = Ice;
		_Em = Em;
		_TimeRefresh = timeRefresh;
		if (_HalfSizeCase == 0)
		{
			// Half a cell is the rotation pivot and the spark offset; a 60 px cell gives 30.
			_HalfSizeCase = Maps.GetInstance().GetSizeCase() /2;
		}
	}
	
	public static void CreateBitmap()
	{
		if (_Hit == null)
		{
			Context context = DorreVio.GetCurrent().getApplicationContext();
			// Spark frames are a fifth of a cell, e.g. 12 px for a 60 px cell.
			int size = Maps.GetInstance().GetSizeCase() / 5;
			_Hit = new Bitmap[3];
			_Hit[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.destroy1);
			_Hit[0] = Bitmap.createScaledBitmap(_Hit[0], size, size ,true);
			_Hit[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.destroy2);
			_Hit[1] = Bitmap.createScaledBitmap(_Hit[1], size, size ,true);
			_Hit[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.destroy3);
			_Hit[2] = Bitmap.createScaledBitmap(_Hit[2], size, size ,true);
		}
	}
	
	public void SetDestroy()
	{
		_IsDestroy = true;
		// The ship frame index may be past the end of the destroy array, so the animation restarts
		// at frame 0.
		_Number = 0;
		_Time = 0;		
	}
	
	public void SetRotate(float angle)
	{
		_Angle = angle;
	}
	
	public void ActiveField()
	{
		// The field overlay is drawn while this stays positive, i.e. for 500 ms of elapsed time.
		_TimeField = 500;
	}
	
	public boolean IsIce()
	{
		return _IsIce;
	}
	
	public void Ice()
	{
		_IsIce = true;
		// The flag clears on the first update after the countdown reaches zero or below, so the
		// overlay can outlast 1300 ms by one update.
		_TimeIce = 1300;
	}
	public boolean IsEm()
	{
		return _IsEm;
	}
	
	public void Em()
	{
		_IsEm = true;
		_TimeEm = 800;
	}
	
	
	public void Hit()
	{
		_IsHit = true;
		_NumberHit = 0;
		// _HalfSizeCase/2 is integer division. With _HalfSizeCase 30 the spark lands 15 to under
		// 45 px into the sprite.
		_PosX = (float) (_HalfSizeCase/2 + Math.random() * _HalfSizeCase);
		_PosY = (float) (_HalfSizeCase/2 + Math.random() * _HalfSizeCase);
	}


	
	// Returns false once the destroy animation has finished
	public boolean UpdatePhysics(long TimeElapse)
	{
		_Time += TimeElapse;
		if (_TimeField > 0)
		{
			// Field time runs down even during destruction, though doDraw shows the field only on
			// a live ship.
			_TimeField -= TimeElapse;
		}
		if (!_IsDestroy)
		{
			if (_IsIce)
			{
				if (_TimeIce > 0)
				{
					_TimeIce -= TimeElapse;
				}
				else
				{
					_IsIce = false;
				}
			}
			if (_IsEm)
			{
				if (_TimeEm > 0)
				{
					_TimeEm -= TimeElapse;
				}
				else
				{
					_IsEm = false;
				}
			}
			
			// At most one frame step per call; subtracting 100 keeps the remainder, so after 130
			// ms the next step needs 71 ms more.
			if (_Time > 100)
			{
				_Number++;
				if (_Number >= _Ship.length)
				{
					_Number = 0;
				}
				if (_IsHit)
				{
					_NumberHit++;
					// The spark shows frames 0, 1 and 2 over three ticks and then stops.
					if (_NumberHit > 2)
					{
						_NumberHit = 0;
						_IsHit = false;
					}
				}
				_Time -= 100;
			}
		}
		else
		{
			if (_Time > 100)
			{
				_Number++;
				// With 4 destroy frames, the fourth tick after SetDestroy clamps to frame 3 and
				// returns false. _Time is not reduced then, so later calls keep returning false.
				if (_Number >= _Destroy.length)
				{
					_Number = _Destroy.length - 1;
					return false;
				}
				_Time -= 100;
			}
		}
		return true;
	}
	
	public void doDraw(Canvas canvas, float X, float Y)
	{
		// Rotates about the sprite centre; this save pairs with the restore at the end under the
		// same test.
		if (_Angle != 0.0f)
		{
			canvas.save();
			canvas.rotate(_Angle, _HalfSizeCase + X, _HalfSizeCase + Y);
		}		
		if (_IsDestroy)
		{
			canvas.drawBitmap(_Destroy[_Number], X, Y, null);
		}
		else
		{
			// Em replaces the ship frame instead of overlaying it; spark, ice and field then stack
			// on top in that order.
			if (!_IsEm)
			{
				canvas.drawBitmap(_Ship[_Number], X, Y, null);
			}
			else
			{
				canvas.drawBitmap(_Em, X, Y, null);
			}
			if (_IsHit)
			{
				canvas.drawBitmap(_Hit[_NumberHit], _PosX + X, _PosY + Y, null);
			}
			if (_IsIce)
			{
				canvas.drawBitmap(_Ice, X, Y, null);
			}
			
			if (_TimeField > 0)
			{
				canvas.drawBitmap(_Field, X, Y, null);
			}
		}
		if (_Angle != 0.0f)
		{
			canvas.restore();
		}
	}
}
