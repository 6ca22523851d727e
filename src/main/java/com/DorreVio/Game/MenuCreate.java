/*
 * Runs the bottom build menu of a tower-defence board: two panels slide up from the screen bottom,
 * and a touch on a slot creates a preview defender that follows the finger and is bought on
 * release if its cell is free and money suffices. A gesture flows through OnTouchDown (slot hit
 * test in CheckCreateDef), OnTouchMove (hides the panels once the finger rises above them) and
 * OnTouchUp (CanBuild, payment, then adding to the shared defender list, or else selecting the
 * tapped cell). UpdatePhysics animates the panel height and the rotation of the range circle,
 * which doDraw and doDrawSelected then paint. setSurfaceSize must run before the first frame,
 * because every panel position and hit test depends on it.
 */
package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.Purchase;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Defenders.Base;
import com.DorreVio.Defenders.Bertha1;
import com.DorreVio.Defenders.Blue1;
import com.DorreVio.Defenders.Green1;
import com.DorreVio.Defenders.Red1;
import com.DorreVio.Defenders.Slow1;
import com.DorreVio.Defenders.Yellow1;
import com.DorreVio.R;

import java.util.ArrayList;

public class MenuCreate {
		/**
		 * Static, so all instances share these two panels: each new MenuCreate replaces them and
		 * ClearAll recycles them.
		 */
		private static Bitmap	mMenuRight 		= null;
		private static Bitmap	mMenuLeft 		= null;
		
		protected Configuration mConfig			= null;
		protected Maps 			mMaps 			= null;
		private int 			mMenuRightX		= 1; 	// Position x en haut a droite
		private int				mMenuLeftX		= 1;	// Position x du menu en à gauche
		/**
		 * Moves between mMenuMin when shown and the surface height when hidden, where the panels
		 * sit fully below the screen.
		 */
		private int 			mMenuY			= 1;	// Position y du menu en haut
		private int				mMenuMin			= 1;	// Position y minimum du menu
		private float			mHeight			= 0;
		private float 			mWidth			= 0;
		private Paint 			mPaint			= null;
		private Context 		mContext		= null;
		
		/**
		 * The caller's list itself: OnTouchUp appends bought defenders to it and CanBuild scans it
		 * for occupied cells.
		 */
		protected ArrayList<Base> mListDefenders  = null;
		protected Money					  	mMoney  			= null;
		protected InfoDefender 				mInfoDef  			= null;
		protected float mDownCurX	= 0;
		protected float mDownCurY	= 0;
		private Bitmap	mLocked		= null;
		
		protected boolean 	mHasMenu			= true;	// Le menu s'affiche ou non
		/**
		 * Set by a touch down on a menu slot and cleared on the next touch up, whether or not the
		 * purchase succeeds.
		 */
		private Base		mCreateDef			= null;	// Defenseur en cours de creation
		private SelCase		mSelectedCase		= null;	// Case selectionné par un clic
		protected boolean	mResult				= false;// Vrai si une action c'est produite
		/**
		 * In degrees; UpdatePhysics only ever decreases it and wraps it back above -360.
		 */
		protected float 	mAngleSelected		= 0;  	// Angle de l'animation du cercle.
		// Défenseurs
		private Red1 		mAction1;
		/**
		 * The six sample defenders at cell 0,0 are never placed on the board; doDraw reads only
		 * their cost, icons and unlock state.
		 */
		private Green1 		mAction2;
		private Yellow1		mAction3;
		private Blue1		mAction4;
		private Slow1		mAction5;
		private Bertha1		mAction6;
		
		public MenuCreate(Context context, ArrayList<Base> ListDefenders) {
			Bitmap temp;
			mConfig 			= Configuration.GetInstance();
			mMaps 				= Maps.GetInstance();
			mContext    		= context;
			mMoney				= Money.GetInstance();
			mInfoDef			= InfoDefender.GetInstance();
			
			mListDefenders 		= ListDefenders;
			mPaint = new Paint();
			mPaint.setTextSize(mConfig.GetSizePrint());
			mPaint.setColor(Color.YELLOW);
			mPaint.setStyle(Style.STROKE);
			BitmapFactory.Options BitmapOption = new BitmapFactory.Options();
			// Decodes at the resource's own pixel size, so createScaledBitmap is the only resizing
			// and the panels end up exactly 3.3 by 1.3 cells.
			BitmapOption.inScaled = false;
			// Image de fond menu
			temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.menu_right, BitmapOption);
			mMenuRight = Bitmap.createScaledBitmap(temp, (int)(mMaps.GetSizeCase()*3.3), (int)(mMaps.GetSizeCase()*1.3), true);
			// createScaledBitmap can return the source bitmap itself when the size already
			// matches; recycling it then would free the panel just kept.
			if (temp != mMenuRight) temp.recycle();
			temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.menu_left, BitmapOption);
			mMenuLeft = Bitmap.createScaledBitmap(temp, (int)(mMaps.GetSizeCase()*3.3), (int)(mMaps.GetSizeCase()*1.3), true);
			if (temp != mMenuLeft) temp.recycle();
			// Image cadenas
			temp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.locked, BitmapOption);
			mLocked = Bitmap.createScaledBitmap(temp, mMaps.GetSizeCase(), mMaps.GetSizeCase(), true);
			if (temp != mLocked) temp.recycle();
			// Créer les defenseurs pour avoir toutes les stats
			mAction1  = new Red1   (context, 0, 0);
			mAction2  = new Green1   (context, 0, 0);
			mAction3  = new Yellow1 (context, 0, 0);
			mAction4  = new Blue1   (context, 0, 0);
			mAction5  = new Slow1    (context, 0, 0);
			mAction6  = new Bertha1    (context, 0, 0);	
		}
		
		/**
		 * Hiding the menu also drops any selected cell, so no selection outlives a hidden menu.
		 */
		public void SetMenu (boolean menu)
		{
			mHasMenu = menu;
			if (!menu) mSelectedCase = null;			
		}
		
		/**
		 * After this, doDraw must not run until a new MenuCreate has reloaded the static panels.
		 */
		public void ClearAll() {
			mMenuLeft.recycle();
			mMenuRight.recycle();
			mMenuLeft = null;
			mMenuRight = null;
		}
		
		public void setSurfaceSize (float width, float height) {
			mHeight = height;
			mWidth = width;
			// With height 480 and 40-px cells, mMenuMin is 429 and mMenuY starts at 480, so the
			// panels begin hidden and slide up; a width of 800 puts the right panel at 668.
			mMenuMin  = (int)(1+height-1.3*mMaps.GetSizeCase());
			mMenuRightX  = (int)(width-3.3*mMaps.GetSizeCase());
			mMenuLeftX    = 0;
			mMenuY   = (int)height;			
		}
		
		/**
		 * Slots are tested only below mMenuY, so nothing is hit while the menu is hidden; a touch
		 * outside every slot leaves the current preview as it was.
		 */
		public void CheckCreateDef (float CurX, float CurY, float Left, float Top)
		{
			// Test Action 1 - Red1
			if (CurX > mMenuLeftX && CurX < mMenuLeftX + mMaps.GetSizeCase() && CurY > mMenuY) {
				// A repeated touch on the same slot keeps the existing preview instead of building
				// a fresh one.
				if (!(mCreateDef instanceof Red1))
					mCreateDef = new Red1(mContext, (CurX+Left), CurY+Top-mMaps.GetSizeCase());
			}
			// Test Action 2 - Green1
			else if (CurX > mMenuLeftX+mMaps.GetSizeCase() && CurX < mMenuLeftX+mMaps.GetSizeCase()*2 && CurY > mMenuY) {
				if (!(mCreateDef instanceof Green1))
					mCreateDef = new Green1(mContext, (CurX+Left), CurY+Top-mMaps.GetSizeCase());
			}
			// Test Action 3 - Yellow1
			else if (CurX > mMenuLeftX+mMaps.GetSizeCase()*2 && CurX < mMenuLeftX+mMaps.GetSizeCase()*3 && CurY > mMenuY) {
				if (!(mCreateDef instanceof Yellow1))
					mCreateDef = new Yellow1(mContext, (CurX+Left), CurY+Top-mMaps.GetSizeCase());
			}
			// Test Action 4
			else if (CurX > mMenuRightX+(int)(0.3*mMaps.GetSizeCase()) && CurX < mMenuRightX+(int)(1.3*mMaps.GetSizeCase()) && CurY > mMenuY) {
				// Blue1, like Bertha1 below, is only offered once Purchase reports it unlocked; a
				// locked slot creates nothing.
				if (!(mCreateDef instanceof Blue1) && Purchase.GetInstance().IsUnlockedBlue1())
					mCreateDef = new Blue1(mContext, (CurX+Left), CurY+Top-mMaps.GetSizeCase());
			}
			// Test Action 5
			else if (CurX > mMenuRightX+(int)(mMaps.GetSizeCase()*1.3) && CurX < mMenuRightX+(int)(mMaps.GetSizeCase()*2.3) && CurY > mMenuY) {
				if (!(mCreateDef instanceof Slow1))
					mCreateDef = new Slow1(mContext, (CurX+Left), CurY+Top-mMaps.GetSizeCase());
			}
			// Test Action 6
			else if (CurX > mMenuRightX+(int)(mMaps.GetSizeCase()*2.3) && CurX < mMenuRightX+(int)(mMaps.GetSizeCase()*3.3) && CurY > mMenuY) {
				if (!(mCreateDef instanceof Bertha1) && Purchase.GetInstance().IsUnlockedBertha1())
					mCreateDef = new Bertha1(mContext, (CurX+Left), CurY+Top-mMaps.GetSizeCase());
			}			
			// Also called when mCreateDef is null, which clears the info panel.
			mInfoDef.SetDefender(mCreateDef);
		}
		
		
		// Verifier si la caze ou pose le defenseur est vide et constructible.
		private boolean CanBuild ()
		{
			// Rejects negative cells, column sizeX and the last row, sizeY-1, before indexing the
			// matrix.
			if (mCreateDef==null) return false;
			int caseX = mCreateDef.GetPosX();
			int caseY = mCreateDef.GetPosY();
			if (caseX<0 || caseY<0 || caseX==mMaps.sizeX || caseY==mMaps.sizeY-1) return false;
			int[][] matrix = mMaps.GetMatrix();
			int value = matrix[caseX][caseY];
			// Case non construisable
			if ((value > 0 && value < 12) || value > 20) return false;
			// Si il y a un autre defenseur sur cette case
			for (int i = 0; i < mListDefenders.size(); i++)
			{
				if (mListDefenders.get(i).GetPosX() == caseX 
					&& mListDefenders.get(i).GetPosY() == caseY)
					return false;
			}
			return true;
		}
		
		/**
		 * Lors d'un clic, si un élément du menu est appuyé alors créé un part préview du defenseur avec les position en X et Y de départ. 
		 * Puis si un autre action a eu lieu, on supprime l'ancien preview pour en créer un autre
		*/
		public boolean OnTouchDown (float CurX, float CurY, float Left, float Top, float scaleX, float scaleY)
		{
			mDownCurX = CurX;
			mDownCurY = CurY;
			mResult = false;
			CheckCreateDef(CurX, CurY,Left, Top);
			// The preview is drawn one cell above the finger and divided by the scale to convert
			// screen to map coordinates.
			if (mCreateDef != null)
				mCreateDef.UpdatePosition( (CurX+Left)/scaleX, (CurY+Top-mMaps.GetSizeCase())/scaleY);
			mResult = mCreateDef != null;
			// Si il y a une selection de case
			if (mSelectedCase != null && mCreateDef != null) {
				mCreateDef.UpdatePosition (mSelectedCase.GetPosX(), mSelectedCase.GetPosY());
			}
			if (!mHasMenu) mSelectedCase = null;
			return mResult;
		}
		public boolean OnTouchMove (float CurX, float CurY, float Left, float Top, float scaleX, float scaleY)
		{
			mDownCurX = CurX;
			mDownCurY = CurY;
			// Dragging a preview above the panels hides them and drops the selection, so the
			// preview follows the finger freely from then on.
			if (CurY < mMenuY && mCreateDef != null)
			{
				mHasMenu = false;
				mSelectedCase = null;
			}
			// A preview pinned to a selected cell stays there until the menu hides.
			if (mCreateDef != null && (mSelectedCase == null || !mHasMenu))
				mCreateDef.UpdatePosition( (CurX+Left)/scaleX, (CurY+Top-mMaps.GetSizeCase())/scaleY);
			return mResult;
		}
		public boolean OnTouchUp (float CurX, float CurY, float Left, float Top, float scaleX, float scaleY)
		{
			mDownCurX = CurX;
			mDownCurY = CurY;
			// Every release shows the menu again, undoing the hide done in OnTouchMove.
			mHasMenu = true;
			// si un defenseur etait en preview
			if (mCreateDef != null) {					
				// Défenseur constructible et il y a assez d'argent pour l'acheter
				if (CanBuild() && mMoney.Remove(mCreateDef.GetCost()))
				{
					if (Configuration.GetInstance().GetSound())
						SoundManager.GetInstance().playSound(R.raw.construct);
					mListDefenders.add(mCreateDef);
					mSelectedCase = null;							
				}
				// The preview is discarded either way; a refused purchase simply vanishes.
				mCreateDef = null;
				mInfoDef.SetDefender(mCreateDef);
				return mResult;
			}
			// A release without a preview is a plain tap: it selects the tapped cell if SelCase
			// accepts it, else clears the selection.
			mSelectedCase = new SelCase ( (CurX+Left)/scaleX, (CurY+Top)/scaleY);
			if (!mSelectedCase.IsSelected()) mSelectedCase = null;
			return mResult;
		}
		public void	UpdatePhysics (long elapsed) {
			// On affiche le menu
			if (mHasMenu) {
				// 17 px per call: from 480 toward 429 it takes three calls (463, 446, 429).
				mMenuY -= 17;
				if (mMenuY < mMenuMin) mMenuY = mMenuMin;
			}
			// On masque le menu
			else {
				mMenuY += 17;
				if (mMenuY > mHeight) mMenuY = (int)mHeight;
			}
			// Update animation circle selected
			mAngleSelected -= elapsed/5;
			if ( mAngleSelected < -360)
				mAngleSelected += 360;
		}
		
		protected void DrawCircle (Canvas canvas, RectF oval)
		{
			mPaint.setStyle(Style.FILL);
			int color 	   = Color.WHITE;
			int position   = 0;
			for (int i = 0; i < 2; i++) {
				mPaint.setColor(color);
				canvas.drawArc(oval, mAngleSelected+position,  1, true, mPaint);
				// Starting from opaque white, each step of 0x10000000 lowers alpha by 16, so
				// the two 1-degree wedges end at alpha 0xDF.
				color -= 0x10000000;
				position += 1;
			}
			// color is 0xDFFFFFFF here; green (0xDF00FF00) when the preview can be built and
			// afforded, else red (0xDFFF0000).
			if (CanBuild() && mMoney.GetValue() >= mCreateDef.GetCost()) color -= 0x00FF00FF;
			else 																color -= 0x0000FFFF;
			
			// Fifteen 3-degree wedges fade by 0x0E alpha each, from 0xDF down to 0x1B on the last
			// one, covering 45 degrees after the 2 white ones.
			for (int i = 0; i < 15; i++) {
				mPaint.setColor(color);
				canvas.drawArc(oval, mAngleSelected+position,  3, true, mPaint);
				color -= 0x0E000000;
				position += 3;
			}
			// Fills the remaining 313 degrees with the paint still set to the last wedge's color,
			// alpha 0x1B.
			canvas.drawArc(oval, mAngleSelected+position, 360-position, true, mPaint);
			mPaint.setStyle(Style.STROKE);			
		}
		
		public void doDrawSelected (Canvas canvas, final float CurX, final float CurY) {
			if (mCreateDef != null)
			{
				// The circle is centred on the cell, for example cell 3 with 40-px cells and CurX
				// 20 gives 120.
				float posX = (mCreateDef.GetPosX() + 0.5f)*mMaps.GetSizeCase() - CurX;
				float posY = (mCreateDef.GetPosY() + 0.5f)*mMaps.GetSizeCase() - CurY;
				// The circle's radius is the defender's scope, in pixels.
				float dist = mCreateDef.GetScope();
				RectF oval = new RectF(posX - dist, posY - dist, posX + dist, posY + dist);
				DrawCircle (canvas, oval);
				
				mPaint.setTextAlign(Align.LEFT);
				mPaint.setColor(Color.YELLOW);
				mCreateDef.Draw(canvas, CurX, CurY);
			}
			if (mSelectedCase != null)
			{
				mSelectedCase.doDraw (canvas, CurX, CurY);
			}
		}
		
		/**
		 * Draws both panels at the current slide height, each icon 0.3 cells below the panel top
		 * with its price beside it.
		 */
		public void doDraw (Canvas canvas, final float CurX, final float CurY) {
				mPaint.setColor(Color.YELLOW);
				mPaint.setTextAlign(Align.RIGHT);
				canvas.drawBitmap(mMenuLeft,   mMenuLeftX, mMenuY, null);
				Bitmap icon;
				// Icons switch to their disabled bitmap whenever the current money is below the
				// cost.
				if (mAction1.GetCost() <= mMoney.GetValue())
					icon = mAction1.GetBitmap();
				else
					icon = mAction1.GetBitmapDisable();
				canvas.drawBitmap(icon,		     mMenuLeftX,
						mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
				String prices = mAction1.GetCost()+"$";
				// With right alignment, the price ends at the slot's right edge, and its baseline
				// sits one print size below the icon top.
				canvas.drawText(prices,			mMenuLeftX+mMaps.GetSizeCase(),
						mMenuY+(int)(0.3*mMaps.GetSizeCase())+mConfig.GetSizePrint(), mPaint);
				
				if (mAction2.GetCost() <= mMoney.GetValue())
					icon = mAction2.GetBitmap();
				else
					icon = mAction2.GetBitmapDisable();
				canvas.drawBitmap(icon,  mMenuLeftX+mMaps.GetSizeCase(),
						mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
				prices = mAction2.GetCost()+"$";
				canvas.drawText(prices,				mMenuLeftX+mMaps.GetSizeCase()*2,
						mMenuY+(int)(0.3*mMaps.GetSizeCase())+mConfig.GetSizePrint(), mPaint);
				
				if (mAction3.GetCost() <= mMoney.GetValue())
					icon = mAction3.GetBitmap();
				else
					icon = mAction3.GetBitmapDisable();
				canvas.drawBitmap(icon,  mMenuLeftX+mMaps.GetSizeCase()*2,
						mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
				prices = mAction3.GetCost()+"$";
				canvas.drawText(prices,				mMenuLeftX+mMaps.GetSizeCase()*3,
						mMenuY+(int)(0.3*mMaps.GetSizeCase())+mConfig.GetSizePrint(), mPaint);
				
				// Menu Right
				mPaint.setTextAlign(Align.RIGHT);
				canvas.drawBitmap(mMenuRight,   mMenuRightX, mMenuY, null);
				// Action 4
				if (mAction4.GetCost() <= mMoney.GetValue())
					icon = mAction4.GetBitmap();
				else
					icon = mAction4.GetBitmapDisable();
				canvas.drawBitmap(icon, mMenuRightX+(int)(0.3*mMaps.GetSizeCase()),
						mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
				prices = mAction4.GetCost()+"$";
				canvas.drawText(prices, 	      mMenuRightX+(int)(0.3*mMaps.GetSizeCase())+mMaps.GetSizeCase(),
						mMenuY+(int)(0.3*mMaps.GetSizeCase())+mConfig.GetSizePrint(), mPaint);
				// Si non débloqué
				if (!mAction4.IsUnlocked())
					canvas.drawBitmap(mLocked, mMenuRightX+(int)(0.3*mMaps.GetSizeCase()), mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
				
				// Action 5
				if (mAction5.GetCost() <= mMoney.GetValue())
					icon = mAction5.GetBitmap();
				else
					icon = mAction5.GetBitmapDisable();
				canvas.drawBitmap(icon,  mMenuRightX+(int)(mMaps.GetSizeCase()*1.3),
						mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
				prices = mAction5.GetCost()+"$";
				canvas.drawText(prices,				mMenuRightX+(int)(mMaps.GetSizeCase()*1.3)+mMaps.GetSizeCase(),
						mMenuY+(int)(0.3*mMaps.GetSizeCase())+mConfig.GetSizePrint(), mPaint);
				// Action 6
				if (mAction6.GetCost() <= mMoney.GetValue())
					icon = mAction6.GetBitmap();
				else
					icon = mAction6.GetBitmapDisable();
				canvas.drawBitmap(icon,  mMenuRightX+(int)(mMaps.GetSizeCase()*2.3),
						mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
				prices = mAction6.GetCost()+"$";
				canvas.drawText(prices,				mMenuRightX+(int)(mMaps.GetSizeCase()*2.3)+mMaps.GetSizeCase(),
						mMenuY+(int)(0.3*mMaps.GetSizeCase())+mConfig.GetSizePrint(), mPaint);
				// Si non débloqué
				if (!mAction6.IsUnlocked())
					canvas.drawBitmap(mLocked, mMenuRightX+(int)(2.3*mMaps.GetSizeCase()), mMenuY+(int)(0.3*mMaps.GetSizeCase()), null);
		}
	}
