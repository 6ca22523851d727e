package com.DorreVio.Game;

import android.content.Context;
import android.graphics.Canvas;

import com.DorreVio.Defenders.Base;

import java.util.ArrayList;

/**
 * Coordinates two sub-menus, the tower menu and the create menu, which share one defender list.
 * Touch events go to the tower menu first on down and move, and to the create menu first on up.
 * Whenever the tower menu takes a touch, the create menu is closed.
 */
public class Menu {

	private MenuTower mMenuTower = null;
	private MenuCreate mMenuCreate = null;
	
	/* **********************
	 * Constructeur 
	 ********************** */
	public Menu(Context context, ArrayList<Base> ListDefenders) {
		mMenuTower = new MenuTower(context, ListDefenders);
		mMenuCreate = new MenuCreate(context, ListDefenders);
	}
	//dispatching in menu
	public boolean IsDefenderSelected() {
		return mMenuTower.IsDefenderSelected();
	}
	
	public void ClearAll() {
		mMenuTower.ClearAll();
		mMenuCreate.ClearAll();
	}

	public void setSurfaceSize(float width, float height) {
		mMenuTower.setSurfaceSize(width, height);
		mMenuCreate.setSurfaceSize(width, height);
	}	
	
	public boolean OnTouchDown(float CurX, float CurY, float X, float Y, float scaleX, float scaleY) {
		// If the tower menu claims the press, the create menu is hidden. Otherwise the create menu
		// is opened and decides the result.
		if(mMenuTower.OnTouchDown(CurX, CurY, X, Y, scaleX, scaleY)) {
			mMenuCreate.SetMenu(false);
			return true;
		}
		else {
			mMenuCreate.SetMenu(true);
			return mMenuCreate.OnTouchDown(CurX, CurY, X, Y, scaleX, scaleY);
		}
	}
	
	public boolean OnTouchMove(float CurX, float CurY, float X, float Y, float scaleX, float scaleY) {
		// A move handled by the tower menu still reports false to the caller, and the create menu
		// does not see it.
		if(mMenuTower.OnTouchMove(CurX, CurY, X, Y, scaleX, scaleY))
			return false;
		else
			return mMenuCreate.OnTouchMove(CurX, CurY, X, Y, scaleX, scaleY);
	}

	public void OnTouchUp(float CurX, float CurY, float X, float Y, float scaleX, float scaleY) {
		if(!mMenuCreate.OnTouchUp(CurX, CurY, X, Y, scaleX, scaleY)) {
			// The tower menu only gets the release when the create menu did not consume it. If the
			// tower menu then handles it, the create menu is hidden.
			if(mMenuTower.OnTouchUp(CurX, CurY, X, Y, scaleX, scaleY))
				mMenuCreate.SetMenu(false);
		}
	}
	
	public void UpdatePhysics(long Elapsed) {
		mMenuTower.UpdatePhysics(Elapsed);
		mMenuCreate.UpdatePhysics(Elapsed);
	}

	public void doDrawSelected(Canvas canvas,  float CurX, float CurY) {
		mMenuTower.doDrawSelected(canvas, CurX, CurY);
		mMenuCreate.doDrawSelected(canvas, CurX, CurY);
	}
		
	public void doDraw(Canvas canvas,  float CurX, float CurY) {
		// The create menu draws last, so it sits on top of the tower menu.
		mMenuTower.doDraw(canvas, CurX, CurY);
		mMenuCreate.doDraw(canvas, CurX, CurY);
	}
}
