/*
 * Draws a single on-screen info panel for whichever game object was picked last: either a defender
 * (Base) or an enemy. Choosing one clears the other. The panel is a half-transparent box holding a
 * two-frame portrait and a few yellow text lines. UpdatePhysics adds up elapsed time, and doDraw
 * uses that total to swap the portrait frame each second. setSurfaceSize must run before doDraw,
 * because until then every panel coordinate is zero.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;
import com.DorreVio.Defenders.Base;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;
import com.DorreVio.DorreVio;

import java.text.DecimalFormat;

public class InfoDefender {
	
	/**
	 * Lazily created shared instance, returned by GetInstance.
	 */
	protected static InfoDefender mInfo = null;
	 
	protected float mPosX = 0.0f;
	protected float mPosXEnd = 0.0f;

	protected float mPosY = 0.0f;
	/**
	 * Baseline of the name line. Stat lines are placed at whole multiples of mSizePrint below it.
	 */
	protected float mPosYBeginText = 0.0f;
	protected float mPosYEnd = 0.0f;

	protected Base mBase = null;	
	protected Enemies mEnemies = null;

	/**
	 * Milliseconds since the current defender or enemy was chosen. It drives the portrait
	 * animation.
	 */
	protected long mTime = 0;
	
	protected Paint mPaint = null;

	protected int mSizePrint = 0;

	protected String mScope = "";
	protected String mPhysDamage = "";
	protected String mFieldDamage = "";
	protected String mSpeed = "";
	protected String mLife = "";
	protected String mField = "";
	
	protected Context mContext;

	
 	/* ******************************************
	 * GetInstance
	 * ****************************************** */
	public static InfoDefender GetInstance() {
 		if( mInfo == null)
 			mInfo = new InfoDefender();
		return mInfo;
	}	

	/* ************************
	   * Constructor
	   ************************ */
	protected InfoDefender() {
		// The constructor needs Configuration and the current DorreVio activity to exist already,
		// since it reads the text size and localized labels from them.
		mSizePrint = Configuration.GetInstance().GetSizePrint();
		mPaint = new Paint();
		mPaint.setTextSize(mSizePrint);
		
		mContext = DorreVio.GetCurrent().getApplicationContext();
		mScope = mContext.getString(R.string.scope) + " ";

		mPhysDamage = mContext.getString(R.string.PhysDamage) + " ";

		mFieldDamage =  mContext.getString(R.string.FieldDamage) + " ";

		mSpeed = mContext.getString(R.string.speed) + " ";

		mLife = mContext.getString(R.string.Life) + " ";

		mField =  mContext.getString(R.string.Field) + " ";

	}
	
	/* ******************************************************
	 * setSurfaceSize
	 * Set params of SurfaceView
	 * ****************************************************** */		
	public void setSurfaceSize(float Width, float Height) {
		mPosX = 0.0f;
		// The panel is two and a half map cells wide. With a 64 px cell, mPosXEnd = 160.
		mPosXEnd = Maps.GetInstance().GetSizeCase() * 2.5f;

		// With a text size of 20 and a cell of 64, mPosY = 80, mPosYBeginText = 80 + 64 + 20 =
		// 164, and mPosYEnd = 164 + 120 = 284. That leaves room for a cell-sized portrait and six
		// text lines.
		mPosY = 0 + (Configuration.GetInstance().GetSizePrint() * 4);
		mPosYBeginText = mPosY + Maps.GetInstance().GetSizeCase() + Configuration.GetInstance().GetSizePrint();
		mPosYEnd = mPosYBeginText + (Configuration.GetInstance().GetSizePrint() * 6);
	}
	
	public void SetDefender(Base Defender) {
		// Passing the object already shown changes nothing, so the animation timer keeps running.
		// A new defender drops any enemy and restarts the timer.
		if(mBase != Defender) {
			mBase = Defender;
			mEnemies = null;
			mTime = 0;
		}
	}
	public void SetEnnemies(Enemies Ennemies) {
		// Mirror of SetDefender: a new enemy drops the selected defender and restarts the timer.
		if(mEnemies != Ennemies) {
			mEnemies = Ennemies;
			mBase = null;
			mTime = 0;
		}
	}
	
	/* ******************************************************
	 * UpdatePhysics
	 * ****************************************************** */
	public void UpdatePhysics(long elapsed) {
		mTime = mTime + elapsed;
	}
	
	public void doDraw(Canvas canvas, float CurX, float CurY) {
		// The enemy has priority. If neither object is set, nothing is drawn.
		if(mEnemies == null) {
			if(mBase != null) {
				// Background
				mPaint.setColor(0x88000000);
				mPaint.setStyle(Paint.Style.FILL);
				// Print Filled Area
				canvas.drawRect(mPosX - 2, mPosY - 2, mPosXEnd, mPosYEnd, mPaint);

				// present
				if((mTime/1000)%2 == 0)
					canvas.drawBitmap(mBase.GetBitmapPresent1(), mPosX, mPosY, null);
				else
					canvas.drawBitmap(mBase.GetBitmapPresent2(), mPosX, mPosY, null);

				
				// Foreground
				mPaint.setColor(0xFFFFFF00);
				mPaint.setStyle(Paint.Style.STROKE);
				// Print Mark
				String Name = mBase.GetName() + " - lvl " + mBase.GetLevel();
				String scope = "Attack : ";

				// Any weapon type other than the three named ones shows the min-life label.
				switch(mBase.GetTypeWeapon()) {
					case Length :
						scope += mContext.getString(R.string.Enn_Length);
						break;

					case Closer :
						scope += mContext.getString(R.string.Enn_Closer);
						break;

					case MaxField :
						scope += mContext.getString(R.string.Enn_MaxLife);
						break;

					default :
						scope += mContext.getString(R.string.Enn_MinLife);
						break;		
				}
				
				String PhysDamage = "Phys : " + mBase.GetPhysDamage();
				String FieldDamage = "Shield : " + mBase.GetFieldDamage();
				String Speed = "Speed : " + mBase.GetSpeedDamage() + " ms";

				canvas.drawText(scope, mPosX, mPosYBeginText  + mSizePrint, mPaint);

				canvas.drawText(PhysDamage, mPosX, mPosYBeginText + (mSizePrint  * 3), mPaint);
				canvas.drawText(FieldDamage, mPosX, mPosYBeginText + (mSizePrint  * 4), mPaint);
				canvas.drawText(Speed, mPosX, mPosYBeginText + (mSizePrint  * 5), mPaint);

				canvas.drawText(Name, mPosX, mPosYBeginText, mPaint);					
			}
		}
		else {
			float halfCase = Maps.GetInstance().GetSizeCase() / 2;
			// Adds half a cell to the enemy's stored position to get the cell centre. Subtracting
			// the view offset CurX/CurY then puts the marker circle in screen space.
			float EnnX = mEnemies.GetPosX() + halfCase;
			float EnnY = mEnemies.GetPosY() + halfCase;
			//print circle enemies x,y
			mPaint.setColor(0xFF00FF00);
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(EnnX - CurX, EnnY - CurY, halfCase, mPaint);
			
			// Background
			mPaint.setColor(0x88000000);
			mPaint.setStyle(Paint.Style.FILL);
			// Print Filled Area
			canvas.drawRect(mPosX - 2, mPosY - 2, mPosXEnd, mPosYEnd, mPaint);


			// present
			if((mTime/1000)%2 == 0)
				canvas.drawBitmap(mEnemies.GetBitmapPresent1(), mPosX, mPosY, null);
			else
				canvas.drawBitmap(mEnemies.GetBitmapPresent2(), mPosX, mPosY, null);

			
			// Foreground
			mPaint.setColor(0xFFFFFF00);
			mPaint.setStyle(Paint.Style.STROKE);
			// Print Mark
			String Name = mEnemies.GetName();

			// Set Format
			DecimalFormat df = new DecimalFormat();
			// With two fraction digits, a speed of 1.5 shows as 1.50 and 2 shows as 2.00, using
			// the locale's decimal separator.
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			df.setDecimalSeparatorAlwaysShown(true);

			String Speed = mSpeed + df.format(mEnemies.GetSpeed());
			String Life = mLife + mEnemies.GetLife() ;
			String Field = mField + mEnemies.GetField();

			canvas.drawText(Speed, mPosX, mPosYBeginText  + (mSizePrint * 2), mPaint);
			canvas.drawText(Life, mPosX, mPosYBeginText  + (mSizePrint * 3), mPaint);
			canvas.drawText(Field, mPosX, mPosYBeginText  + (mSizePrint * 4), mPaint);

			canvas.drawText(Name, mPosX, mPosYBeginText, mPaint);					
		}
	}
}
