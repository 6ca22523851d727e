package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Canvas;

import com.DorreVio.Defenders.Base;

import java.util.ArrayList;

/**
 * Routes calls to the tower menu and the creation menu.
 */
public class Menu {

	private MenuTower mGMT = null;
	private MenuCreate mGMC = null;
	
	/* **********************
	 * Constructeur 
	 ********************** */
	public Menu(Context context, ArrayList<Base> ListDefenders) {
		mGMT = new MenuTower(context, ListDefenders);
		mGMC = new MenuCreate(context, ListDefenders);
	}
	//dispatching in menu
	public boolean IsDefenderSelected() {
		return mGMT.IsDefenderSelected();
	}
	
	public void ClearAll() {
		mGMT.ClearAll();
		mGMC.ClearAll();
	}

	public void setSurfaceSize(float width, float height) {
		mGMT.setSurfaceSize(width, height);
		mGMC.setSurfaceSize(width, height);
	}	
	
	/**
	 * The tower menu gets the touch first; if it takes it the creation menu closes, otherwise the
	 * creation menu opens and handles it.
	 */
	public boolean OnTouchDown(float CurX, float CurY, float X, float Y, float scaleX, float scaleY) {
		if(mGMT.OnTouchDown(CurX, CurY, X, Y, scaleX, scaleY)) {
			mGMC.SetMenu(false);
			return true;
		}
		else {
			mGMC.SetMenu(true);
			return mGMC.OnTouchDown(CurX, CurY, X, Y, scaleX, scaleY);
		}
	}
	
	public boolean OnTouchMove(float CurX, float CurY, float X, float Y, float scaleX, float scaleY) {
		// Returns false even when the tower menu used the move, so true only means the creation
		// menu used it.
		if(mGMT.OnTouchMove(CurX, CurY, X, Y, scaleX, scaleY))
			return false;
		else
			return mGMC.OnTouchMove(CurX, CurY, X, Y, scaleX, scaleY);
	}

	public void OnTouchUp(float CurX, float CurY, float X, float Y, float scaleX, float scaleY) {
		// On release the creation menu goes first; the tower menu sees it only if the creation
		// menu declined.
		if(!mGMC.OnTouchUp(CurX, CurY, X, Y, scaleX, scaleY)) {
			if(mGMT.OnTouchUp(CurX, CurY, X, Y, scaleX, scaleY))
				mGMC.SetMenu(false);
		}
	}
	
	public void UpdatePhysics(long Elapsed) {
		mGMT.UpdatePhysics(Elapsed);
		mGMC.UpdatePhysics(Elapsed);
	}

	public void doDrawSelected(Canvas canvas,  float CurX, float CurY) {
		mGMT.doDrawSelected(canvas, CurX, CurY);
		mGMC.doDrawSelected(canvas, CurX, CurY);
	}
		
	public void doDraw(Canvas canvas,  float CurX, float CurY) {
		// Creation menu is drawn last, so it appears above the tower menu.
		mGMT.doDraw(canvas, CurX, CurY);
		mGMC.doDraw(canvas, CurX, CurY);
	}
}
