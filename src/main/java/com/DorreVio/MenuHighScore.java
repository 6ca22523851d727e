/*
 * Shows the online high-score table for one map at a time. Load builds a fixed pool of table rows,
 * downloads every map's scores once on a background thread, then fills the table on the UI thread.
 * LoadHScore puts the device's own local score in a header row and attaches rows only for the
 * selected map. The prev/next buttons change the current map in Maps and refill the table from the
 * lists already loaded. The downloaded list is kept across visits until ClearListHS empties it.
 */
package com.DorreVio;

import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.HighScore;
import com.DorreVio.Config.Maps;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Element;

public class MenuHighScore implements View.OnClickListener {
	protected static MenuHighScore mMenuHighScore = null;
	protected DorreVio mParent = null;
	protected Display mDisplay;
	protected Context mContext;
	/**
	 * Pixel width of the rank column, also subtracted when sizing the other three columns.
	 */
	protected final int mLargeurIndice = 60;
	protected int mLargeur = 0;
	/**
	 * Device identifier used to spot the player's own entry in the downloaded scores.
	 */
	protected String mCurMac = "";
	protected TableRow.LayoutParams mLayoutParams;
	protected TableLayout mTable;
	protected ProgressDialog myProgressDialog;
	/**
	 * Number of ranked rows built by InitTable, and the highest rank LoadHScore will show.
	 */
	protected final int mMaxline = 200;
	NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);

	/**
	 * Scores downloaded for every map, kept in server order and reused on later visits.
	 */
	protected ArrayList<HighScore> mListHighScore = new ArrayList<HighScore>();
	/**
	 * Scores saved on the device, from Configuration.
	 */
	protected ArrayList<HighScore> mCurList = new ArrayList<HighScore>();
	protected ArrayList<TableRow> mListTableRow = new ArrayList<TableRow>();

	protected TextView mCurIndice = null;

	public static MenuHighScore GetInstance() {
		if (mMenuHighScore == null)
			mMenuHighScore = new MenuHighScore();
		return mMenuHighScore;
	}

	protected MenuHighScore() {

	}

	public void Load() {
		mListTableRow.clear();
		mParent = DorreVio.GetCurrent();
		mDisplay = mParent.getWindowManager().getDefaultDisplay();
		mContext = mParent.getBaseContext();

		// Splits what is left of the screen width into three equal columns, e.g. width 480 gives
		// (480 - 60 - 20) / 3 = 133 pixels.
		mLargeur = (mDisplay.getWidth() - mLargeurIndice - 20) / 3;
		TelephonyManager tm = (TelephonyManager) mParent
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		mCurMac = tm.getDeviceId();

		mCurList = Configuration.GetInstance().GetListHighScores();

		mParent.setContentView(R.layout.highscore);

		mTable = (TableLayout) mParent.findViewById(R.id.TableHScore);
		// InitTable must run after mLargeur is set, because it sizes the cells from it.
		InitTable();

		final Button next = (Button) mParent.findViewById(R.id.BtnNextMode);
		next.setOnClickListener(this);
		final Button prev = (Button) mParent.findViewById(R.id.BtnPrevMode);
		prev.setOnClickListener(this);
		final Button back = (Button) mParent.findViewById(R.id.BtnBack);
		back.setOnClickListener(this);

		// Downloads only when nothing has been loaded yet; otherwise the table is filled at once
		// from the cached list.
		if (mListHighScore.size() == 0) {
			myProgressDialog = ProgressDialog.show(
					DorreVio.GetCurrent(),
					"",
					DorreVio.GetCurrent().getString(
							R.string.Loading), true);

			new Thread(new Runnable() {
				public void run() {
					try {
						// Any download or parse failure is dropped, so the table is still drawn
						// with whatever entries were read.
						LoadHighScore();
					} catch (Exception e) {
					}
					// The back button sets mTable to null, so it is looked up again if the user
					// leaves while the download runs.
					if (mTable == null)
						mTable = (TableLayout) mParent
								.findViewById(R.id.TableHScore);
					// Posting to mTable moves the view updates and the dialog dismissal back onto
					// the UI thread.
					mTable.post(new Runnable() {
						public void run() {
							int h = mParent.getWindowManager()
									.getDefaultDisplay().getHeight() / 2;
							// Keeps the map's aspect ratio at half the screen height, e.g. height
							// 800, sizeX 30, sizeY 20 gives 400 by 600.
							int w = h * Maps.GetInstance().sizeX / Maps.GetInstance().sizeY;
							mLayoutParams = new TableRow.LayoutParams(w, h);
							UpdateMap();
							myProgressDialog.dismiss();
						}
					});
				}
			}).start();
		} else {
			int h = mParent.getWindowManager().getDefaultDisplay().getHeight() / 2;
			int w = h * Maps.GetInstance().sizeX / Maps.GetInstance().sizeY;
			mLayoutParams = new TableRow.LayoutParams(w, h);
			UpdateMap();
		}
	}

	protected void UpdateMap() {
		final String mapName = Maps.GetInstance().GetName();

		final Button name = (Button) mParent.findViewById(R.id.NameMap);
		name.setText(mapName);

		LoadHScore(Maps.GetInstance().GetNbMap());
	}

	/**
	 * Fills mListHighScore from the score server, one HighScore per line. Field 0 is the position,
	 * 1 the URL-encoded name, 2 the device identifier, 3 the map, 4 the level and 6 the score.
	 */
	protected void LoadHighScore() throws Exception {
		String url = "http://scores.example/webscores?";
		url += "id=all2";
		URL file = new URL(url);
		InputStream is = file.openStream();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String[] sCompo = br.readLine().split("\t");
		int nbMap = 0;
		int curMap = -1;
		// tab-separated lines of seven fields; reading stops at the first other line
		while (sCompo.length == 7) {
			int map = Integer.parseInt(sCompo[3]);
			if (map != curMap) {
				nbMap = 0;
				curMap = map;
			}
			nbMap++;
			HighScore hs = new HighScore(Integer.parseInt(sCompo[0]),
					URLDecoder.decode(sCompo[1], "UTF-8"), sCompo[2],
					Integer.parseInt(sCompo[4]), map, Integer.parseInt(sCompo[6]));
			mListHighScore.add(hs);
			sCompo = br.readLine().split("\t");
		}
	}

	protected void AddNode(Element n) throws Exception {
		int position = Integer.parseInt(n.getElementsByTagName("position")
				.item(0).getFirstChild().getNodeValue());
		String name = URLDecoder.decode(n.getElementsByTagName("name").item(0)
				.getFirstChild().getNodeValue(), "UTF-8");
		String mac = n.getElementsByTagName("id").item(0).getFirstChild()
				.getNodeValue();
		int map = Integer.parseInt(n.getElementsByTagName("map").item(0)
				.getFirstChild().getNodeValue());
		int lvl = Integer.parseInt(n.getElementsByTagName("level").item(0)
				.getFirstChild().getNodeValue());
		int score = Integer.parseInt(n.getElementsByTagName("score").item(0)
				.getFirstChild().getNodeValue());

		HighScore hs = new HighScore(position, name, mac, lvl, map, score);

		mListHighScore.add(hs);
	}

	/**
	 * Builds a header row plus mMaxline numbered rows in mListTableRow without attaching them. Row
	 * 0 is the header and row i holds rank i. The header's first cell becomes mCurIndice, which
	 * shows the player's own rank.
	 */
	public void InitTable() {
		int color = 0xCC330000;
		TableRow tr = new TableRow(mContext);
		tr.setPadding(0, 0, 0, 20);
		TextView tv = new TextView(mContext);
		tv.setTextColor(0xFFFFFF00);
		tv.setBackgroundColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setWidth(mLargeurIndice);
		tr.addView(tv);
		mCurIndice = tv;
		tv = new TextView(mContext);
		tv.setTextColor(0xFFFFFF00);
		tv.setBackgroundColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setWidth(mLargeur);
		tr.addView(tv);
		tv = new TextView(mContext);
		tv.setTextColor(0xFFFFFF00);
		tv.setBackgroundColor(color);
		tv.setGravity(Gravity.CENTER);
		tv.setWidth(mLargeur);
		tr.addView(tv);
		tv = new TextView(mContext);
		tv.setTextColor(0xFFFFFF00);
		tv.setBackgroundColor(color);
		tv.setGravity(Gravity.RIGHT);
		tv.setWidth(mLargeur - 10);
		tr.addView(tv);
		mListTableRow.add(tr);
		for (int i = 0; i < mMaxline; i++) {
			if (i % 2 == 0)
				color = 0x77333333;
			else
				color = 0x77000000;
			tr = new TableRow(mContext);
			tv = new TextView(mContext);
			tv.setTextColor(0xFFFFFF00);
			tv.setBackgroundColor(color);
			tv.setGravity(Gravity.CENTER);
			tv.setWidth(mLargeurIndice);
			tv.setText(i + 1 + "");
			tr.addView(tv);
			tv = new TextView(mContext);
			tv.setTextColor(0xFFFFFF00);
			tv.setBackgroundColor(color);
			tv.setGravity(Gravity.CENTER);
			tv.setWidth(mLargeur);
			tr.addView(tv);
			tv = new TextView(mContext);
			tv.setTextColor(0xFFFFFF00);
			tv.setBackgroundColor(color);
			tv.setGravity(Gravity.CENTER);
			tv.setWidth(mLargeur);
			tr.addView(tv);
			tv = new TextView(mContext);
			tv.setTextColor(0xFFFFFF00);
			tv.setBackgroundColor(color);
			tv.setGravity(Gravity.RIGHT);
			tv.setWidth(mLargeur - 10);
			tr.addView(tv);
			mListTableRow.add(tr);
		}
	}

	/**
	 * Fills row indice with a name, level and score and attaches it to the table. Indices outside
	 * the built rows are ignored.
	 */
	private void Add(int indice, String Name, int lvl, int score) {
		if (indice < 0 || indice > mMaxline
				|| indice >= mListTableRow.size())
			return;
		TableRow tr = mListTableRow.get(indice);
		TextView tv;
		tv = (TextView) tr.getChildAt(1);
		tv.setText(Name);
		tv = (TextView) tr.getChildAt(2);
		tv.setText(lvl + "");
		tv = (TextView) tr.getChildAt(3);
		// Formats with US grouping, e.g. 1234567 becomes "1,234,567".
		tv.setText(formatter.format(score));

		tr.setVisibility(View.VISIBLE);

		mTable.addView(tr);
	}

	/**
	 * Redraws the table for one map, starting from an empty table. The first local score for the
	 * map goes into header row 0 with rank "nc". Each downloaded entry then lands in the row given
	 * by its id minus the list position where this map's entries start. For example, a first entry
	 * at position 50 with id 51 fills row 1. If the player appears, their rank replaces "nc".
	 */
	public void LoadHScore(int map) {
		mTable.removeAllViews();
		for (int i = 0; i < mCurList.size(); i++) {
			if (mCurList.get(i).GetMap() != map)
				continue;
			Add(0, mCurList.get(i).GetName(), mCurList.get(i).GetLevel(),
					mCurList.get(i).GetScore());
			if (mCurIndice != null)
				mCurIndice.setText("nc");
			break;
		}
		// -42 marks that no entry for this map has been seen yet.
		int indice = -42;
		for (int i = 0; i < mListHighScore.size(); i++) {
			if (mListHighScore.get(i).GetMap() == map) {
				if (indice == -42) {
					indice = i;
				}
				// Stops once the rank would pass the last built row.
				if (mListHighScore.get(i).GetId() - indice > mMaxline)
					return;
				if (mListHighScore.get(i).GetMac().equals(mCurMac)
						&& mCurIndice != null)
					mCurIndice.setText(mListHighScore.get(i).GetId() - indice
							+ ".");
				Add(mListHighScore.get(i).GetId() - indice, mListHighScore
						.get(i).GetName(), mListHighScore.get(i).GetLevel(),
						mListHighScore.get(i).GetScore());
			} else {
				// Stops at the first entry for a higher map number, which relies on the list being
				// ordered by map.
				if (mListHighScore.get(i).GetMap() > map)
					return;
			}
		}
	}

	/**
	 * Emptying the list makes the next Load download the scores again.
	 */
	public void ClearListHS() {
		mListHighScore.clear();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnPrevMode:
			Maps.GetInstance().GetPrevMap();
			UpdateMap();
			break;
		case R.id.BtnNextMode:
			Maps.GetInstance().GetNextMap();
			UpdateMap();
			break;
		case R.id.BtnBack:
			// Drops the pooled rows and the table reference before going back to the menu.
			mListTableRow.clear();
			mTable.removeAllViews();
			mTable = null;
			Runtime.getRuntime().gc();
			mParent.LoadMenu();
			break;
		}

	}
}
