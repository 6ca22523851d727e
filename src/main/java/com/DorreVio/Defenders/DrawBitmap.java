/*
 * Animates a defender sprite: a looping base layer and a top layer that plays once per SetFire,
 * each stepped one frame per 100 ms, with the top optionally rotated about the cell's centre.
 */
package com.DorreVio.Defenders;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.DorreVio.Config.Maps;

public class DrawBitmap
{
	private Bitmap[] _Image = null;
	private Bitmap[] _Top = null;

	public int _Number = 0;
	public int _NumberTop = 0;
	public int _Time = 0;
	public boolean _DoFire = false;

	public int _SaveTimeFire = 0;
	
	public boolean _IsRotate = false;
	public float _Angle = 0;
	
	public DrawBitmap( Bitmap[] Image, Bitmap[] Top, int timeFire, boolean rotate )
	{
		_IsRotate = rotate;
		
		_Image = Image;
		_Top = Top;
		_SaveTimeFire = timeFire;
	}
	
	public void SetFire()
	{
		_DoFire = true;
	}
	
	public void SetRotate( float angle )
	{
		_Angle = angle;
	}
	
	/**
	 * Advances at most one frame per call and keeps the remainder: 250 ms elapsed moves one frame
	 * and leaves 150 for the next call.
	 */
	public void UpdatePhysics( long TimeElapse )
	{
		_Time += TimeElapse;
		if( _Time > 100 )
		{
			if( _DoFire )
			{
				_NumberTop++;
				// Ends the shot animation back at frame 0 until the next SetFire.
				if( _NumberTop >= _Top.length )
				{
					_NumberTop = 0;
					_DoFire = false;
				}
			}
			
			_Number++;
			if( _Number >= _Image.length )
			{
				_Number = 0;
			}
			_Time -= 100;
		}
	}

	public void doDraw( Canvas canvas, float X, float Y )
	{
		canvas.drawBitmap( _Image[ _Number ], X, Y, null );
		if( _IsRotate && ( _Angle != 0 ) )
		{
			// Only the top layer is rotated; this save is matched by the restore below under the
			// same condition.
			canvas.save();
			canvas.rotate( _Angle, ( Maps.GetInstance().GetSizeCase() / 2 ) + X, ( Maps.GetInstance().GetSizeCase() / 2 ) + Y );
		}
		canvas.drawBitmap( _Top[ _NumberTop ], X, Y, null );
		if( _IsRotate && ( _Angle != 0 ) )
		{
			canvas.restore();
		}
	}
}
