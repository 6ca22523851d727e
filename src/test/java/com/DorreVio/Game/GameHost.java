package com.DorreVio.Game;

import com.DorreVio.Config.Maps;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.Host;
import com.DorreVio.R;

/** A game as a player plays it: from the menu to a map, the surface shown, then touches. */
public abstract class GameHost extends Host {
	protected SpaceDefense2Thread mThread;
	protected int mCell, mWidth, mHeight;

	/** From the menu to a new game on the map at that position, its surface shown. */
	protected SpaceDefense2Thread play(int position) {
		if (mActivity == null)
			start();
		click(R.id.BtnNewGame);
		for (int i = 0; i < position; i++)
			click(R.id.BtnNextMode);
		click(R.id.BtnStart);
		return game();
	}

	protected SpaceDefense2Thread game() {
		mThread = showSurface();
		mCell = Maps.GetInstance().GetSizeCase();
		mWidth = view().getWidth();
		mHeight = view().getHeight();
		waitFor("the first wave", () -> !mThread.mListEnemies.isEmpty());
		sleep(150);
		return mThread;
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Drags a defender from the bottom menu slot at x onto the map cell. */
	protected void build(float slotX, int cellX, int cellY) {
		touch(slotX, mHeight - mCell / 2f, slotX, mHeight / 2f,
				(cellX + .5f) * mCell, (cellY + 1.5f) * mCell);
	}

	protected void tapCell(int cellX, int cellY) {
		touch((cellX + .5f) * mCell, (cellY + .5f) * mCell);
		sleep(100);
	}

	/** The first enemy of the wave, read while the game thread may change the list. */
	protected Enemies firstEnemy() {
		try {
			return mThread.mListEnemies.get(0);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	protected void tapFast() {
		touch(mWidth * 3 / 4 + mCell / 2f, mCell / 2f);
	}
}
