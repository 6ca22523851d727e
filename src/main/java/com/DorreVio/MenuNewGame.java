/*
 * Runs the new-game screen, where the player picks a map and a difficulty before starting. Load
 * must run first, because it sets mParent and mBestScore, which UpdateMap and onClick use. Every
 * map change goes through Maps and then UpdateMap, which refreshes the name, preview, start button
 * and best score from it. The difficulty slider writes straight into Configuration.
 */
package com.DorreVio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.Maps;

public class MenuNewGame implements View.OnClickListener {
	protected static MenuNewGame mMenuNewGame = null;
	protected DorreVio mParent = null;
	protected TableRow.LayoutParams mLayoutParams;
	protected SeekBar mSeekDifficult;
	protected TextView mTextDifficult;
	protected TextView mBestScore = null;

	public static MenuNewGame GetInstance() {
		if (mMenuNewGame == null)
			mMenuNewGame = new MenuNewGame();
		return mMenuNewGame;
	}

	protected MenuNewGame() {
	}

	public void Load() {
		mParent = DorreVio.GetCurrent();
		mParent.setContentView(R.layout.newgame);

		final int h = mParent.getWindowManager().getDefaultDisplay()
				.getHeight() / 2;
		// Sizes the preview to half the screen height, with its width following the map's aspect
		// ratio.
		final int w = h * Maps.GetInstance().sizeX / Maps.GetInstance().sizeY;
		mLayoutParams = new TableRow.LayoutParams(w, h);

		final Button next = (Button) mParent.findViewById(R.id.BtnNextMode);
		next.setOnClickListener(this);
		final Button prev = (Button) mParent.findViewById(R.id.BtnPrevMode);
		prev.setOnClickListener(this);
		final Button start = (Button) mParent.findViewById(R.id.BtnStart);
		start.setOnClickListener(this);
		final Button back = (Button) mParent.findViewById(R.id.BtnBack);
		back.setOnClickListener(this);
		final Button name = (Button) mParent.findViewById(R.id.NameMap);
		name.setOnClickListener(this);

		mSeekDifficult = (SeekBar) mParent.findViewById(R.id.SeekDifficulty);
		// Limits the slider to 0 through 99.
		mSeekDifficult.setMax(99);
		mSeekDifficult
				.setOnSeekBarChangeListener(seekBarChangeListenerDifficult);
		// The text view is looked up before setProgress, because setProgress can call the
		// listener, which writes to it.
		mTextDifficult = (TextView) mParent.findViewById(R.id.textDifficulty);
		mSeekDifficult.setProgress(Configuration.GetInstance()
				.GetDifficulty());
		mTextDifficult.setText(Configuration.GetInstance()
				.GetDifficulty()
				+ "");

		final ImageView image = (ImageView) mParent.findViewById(R.id.Image);
		image.setLayoutParams(mLayoutParams);

		mBestScore = (TextView) mParent.findViewById(R.id.TextCurScore);

		// Resets Maps and loads the current map before UpdateMap reads its name, bitmap and best
		// score.
		Maps.GetInstance().ClearAll();
		Maps.GetInstance().GetMap(true);

		UpdateMap();
	}

	protected void UpdateMap() {
		final String mapName = Maps.GetInstance().GetName();

		final Button name = (Button) mParent.findViewById(R.id.NameMap);
		// The name button is clickable only for maps whose name contains "rand". Clicking it calls
		// GetMap(true) again and redraws.
		if (mapName.contains("rand")) {
			name.setEnabled(true);
			name.setBackgroundResource(R.drawable.button);
		} else {
			name.setEnabled(false);
			name.setBackgroundResource(R.drawable.button_disable);
		}
		final ImageView image = (ImageView) mParent.findViewById(R.id.Image);
		image.setImageBitmap(Maps.GetInstance().GetBitmap());

		((Button) mParent.findViewById(R.id.NameMap)).setText(mapName);
		Button b = (Button) mParent.findViewById(R.id.BtnStart);
		// Start stays disabled while Maps reports the current map as unavailable.
		if (Maps.GetInstance().IsAvailable()) {
			b.setEnabled(true);
			b.setBackgroundResource(R.drawable.button);
		} else {
			b.setEnabled(false);
			b.setBackgroundResource(R.drawable.button_disable);
		}
		mBestScore.setText(DorreVio.GetCurrent().getString(
				R.string.BestScore)
				+ " " + Maps.GetInstance().GetBestScore());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnPrevMode:
			Maps.GetInstance().GetPrevMap();
			Maps.GetInstance().GetMap(true);
			UpdateMap();
			break;
		case R.id.NameMap:
			Maps.GetInstance().GetMap(true);
			UpdateMap();
			break;
		case R.id.BtnNextMode:
			Maps.GetInstance().GetNextMap();
			Maps.GetInstance().GetMap(true);
			UpdateMap();
			break;
		case R.id.BtnBack:
			Maps.GetInstance().ClearAll();
			mParent.LoadMenu();
			break;
		case R.id.BtnStart:
			// Clears Maps and creates the bitmap before handing over to the game screen.
			Maps.GetInstance().ClearAll();
			Maps.GetInstance().CreateBitmap();
			mParent.LoadGame(true);
			break;
		}

	}

	private SeekBar.OnSeekBarChangeListener seekBarChangeListenerDifficult = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int difficult = progress;
			// In demo mode, values above 50 snap the bar back to 50. That call re-enters this
			// listener with 50, which stores it. For example, a drag to 70 ends with difficulty 50
			// and the text "50".
			if (difficult > 50 && Configuration.IsDemo())
				mSeekDifficult.setProgress(50);
			else {
				Configuration.GetInstance().SetDifficulty(progress);
				mTextDifficult.setText(progress + "");
			}
		}
	};
}
