/*
 * Drives the menu screens through clicks, key events and the difficulty seek bar, and checks what
 * each screen shows and what lands in the Configuration, Purchase and Maps singletons. Each test
 * begins with start() and reads results from views found by id. Market offers are found through
 * buyButtons, and waitFor polls until they exist. The high score test submits scores over HTTP
 * before opening its screen, and the last test uses restart() to check that choices and purchases
 * are read back.
 */
package com.DorreVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.HighScore;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.Purchase;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** The jobs of the menus: start, new game screen, market, high scores, keys and quit. */
public class MenuJobsTest extends Host {

	@Test
	public void startShowsTheMainMenu() {
		start();
		assertEquals("New Game", text(R.id.BtnNewGame));
		assertEquals("Campaign", text(R.id.BtnCampagn));
		assertEquals("Market", text(R.id.BtnMarket));
		assertEquals("High Score", text(R.id.BtnHighScore));
		assertEquals("Quit", text(R.id.BtnQuit));
		assertEquals("1.0", text(R.id.TextVersion));
		assertTrue(shows(R.id.BtnNewGame));
		// Pausing releases this same lock and resuming takes it again, so both transitions are
		// checked on one object.
		PowerManager.WakeLock bright = ShadowPowerManager.getLatestWakeLock();
		assertTrue(bright.isHeld());
		mController.pause();
		assertFalse("the screen may dim while the app is away", bright.isHeld());
		mController.resume();
		assertTrue(bright.isHeld());
	}

	@Test
	public void newGameScreenChoosesMapAndDifficulty() {
		start();
		// Its map number 10 is the map named Spiral, so Tutorial's best score stays blank while
		// Spiral's reads 4321 at level 60.
		Configuration.GetInstance().GetListHighScores().add(new HighScore(0, "Ann", DEVICE_ID, 60, 10, 4321));
		click(R.id.BtnNewGame);
		assertEquals("Tutorial", text(R.id.NameMap));
		assertFalse(mActivity.findViewById(R.id.NameMap).isEnabled());
		assertTrue(mActivity.findViewById(R.id.BtnStart).isEnabled());
		assertEquals("Best score: ", text(R.id.TextCurScore));
		BitmapDrawable preview = (BitmapDrawable) ((ImageView) mActivity.findViewById(R.id.Image)).getDrawable();
		assertEquals(180, preview.getBitmap().getWidth());
		assertEquals(140, preview.getBitmap().getHeight());

		click(R.id.BtnNextMode);
		assertEquals("Spiral", text(R.id.NameMap));
		assertEquals("Best score: 4321 (lvl 60)", text(R.id.TextCurScore));
		assertTrue(mActivity.findViewById(R.id.BtnStart).isEnabled());
		click(R.id.BtnNextMode);
		assertEquals("Cristal", text(R.id.NameMap));
		assertFalse("the demo locks the third map", mActivity.findViewById(R.id.BtnStart).isEnabled());

		// Three steps back from Cristal pass Spiral and Tutorial, then wrap to the last map, a
		// random one; one step forward from there wraps back to Tutorial.
		click(R.id.BtnPrevMode);
		click(R.id.BtnPrevMode);
		click(R.id.BtnPrevMode);
		assertEquals("Ore - random - 1e", text(R.id.NameMap));
		assertTrue("a random map rerolls on its name", mActivity.findViewById(R.id.NameMap).isEnabled());
		// The copy keeps the old layout for the comparison even if the click changes the array in
		// place.
		int[][] before = copy(Maps.GetInstance().GetMatrix());
		click(R.id.NameMap);
		assertFalse(java.util.Arrays.deepEquals(before, Maps.GetInstance().GetMatrix()));
		click(R.id.BtnNextMode);
		assertEquals("Tutorial", text(R.id.NameMap));

		SeekBar difficulty = (SeekBar) mActivity.findViewById(R.id.SeekDifficulty);
		assertEquals(50, difficulty.getProgress());
		// 80 is refused, and the bar and the configured difficulty both stay at 50; 20 is taken,
		// shown and stored.
		difficulty.setProgress(80);
		assertEquals(50, difficulty.getProgress());
		assertEquals(50, Configuration.GetInstance().GetDifficulty());
		difficulty.setProgress(20);
		assertEquals("20", text(R.id.textDifficulty));
		assertEquals(20, Configuration.GetInstance().GetDifficulty());

		click(R.id.BtnBack);
		assertTrue(shows(R.id.BtnNewGame));
	}

	/** The market's offer rows: each one's text and Buy button. */
	private List<Button> buyButtons(List<String> texts) {
		// Only rows whose first child is a ViewGroup count as offers: children 1 and 2 give
		// description and price, and child 3 is the Buy button. Texts are appended and never
		// cleared here, so callers clear the list before indexing.
		List<Button> buttons = new ArrayList<>();
		TableLayout table = (TableLayout) mActivity.findViewById(R.id.TableMarket);
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			if (row.getChildAt(0) instanceof ViewGroup) {
				ViewGroup box = (ViewGroup) row.getChildAt(0);
				texts.add(((TextView) box.getChildAt(1)).getText() + " | " + ((TextView) box.getChildAt(2)).getText());
				buttons.add((Button) box.getChildAt(3));
			}
		}
		return buttons;
	}

	@Test
	public void marketSellsUpgradesWithTheAwardMoney() {
		start();
		// Three green gun speed updates move that offer to +6%, two points each.
		Purchase.GetInstance().AddAwardMoney(20000);
		Purchase.GetInstance().UpdateGreen1Spd();
		Purchase.GetInstance().UpdateGreen1Spd();
		Purchase.GetInstance().UpdateGreen1Spd();
		click(R.id.BtnMarket);
		List<String> texts = new ArrayList<>();
		waitFor("the market's rows", () -> !buyButtons(texts).isEmpty());
		assertEquals("Money:20000$  ", text(R.id.TextAwardMoney));
		assertEquals("Red Laser: Upgrade  damage\n+0% --> +2% | 7500$", texts.get(0));

		List<Button> buy = buyButtons(texts);
		// Worked: the first damage upgrade costs 7500 of 20000, leaving 12500. The next one costs
		// 15000, so its button is off. Red speed at 7500 then leaves 5000.
		buy.get(0).performClick();
		assertEquals(12500, Purchase.GetInstance().GetAwardMoney());
		assertEquals(2, Purchase.GetInstance().GetRed1Dmg());
		texts.clear();
		buy = buyButtons(texts);
		assertEquals("Red Laser: Upgrade  damage\n+2% --> +4% | 15000$", texts.get(0));
		assertFalse("15000$ is more than the award money", buy.get(0).isEnabled());
		buy.get(1).performClick();
		assertEquals(2, Purchase.GetInstance().GetRed1Spd());
		assertEquals(5000, Purchase.GetInstance().GetAwardMoney());

		texts.clear();
		buy = buyButtons(texts);
		int green1Speed = texts.indexOf("Green Gun: Upgrade  speed attack\n+6% --> +8% | 30000$");
		assertTrue(texts.toString(), green1Speed > 0);
		// With 5000 left, the 30000 offer's button has the button_disablefull background.
		assertEquals(R.drawable.button_disablefull, shadowOf(buy.get(green1Speed).getBackground()).getCreatedFromResId());

		click(R.id.BtnStats);
		AlertDialog stats = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(stats).getMessage().toString().startsWith("Maps finished: 0\nEnemies killed: 0\n"));
		stats.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(R.id.BtnBack);
		assertTrue(shows(R.id.BtnMarket));
	}

	@Test
	public void highScoresShowTheServersTableOfEachMap() throws Exception {
		scoreServer();
		start();
		String[][] submitted = {{"other", "Zed", "0", "12", "3000"}, {"mine", "Me", "0", "20", "2500"},
				{"third", "Ann B", "0", "5", "900"}, {"other", "Zed", "10", "40", "7000"}};
		// Other players get distinct ids from nanoTime, while "mine" uses the device id; spaces
		// become + in the query. Three scores go to map 0 and one goes to map 10.
		for (String[] s : submitted)
			new URL("http://highscores.example/submit?id=" + (s[0].equals("mine") ? DEVICE_ID : s[0] + System.nanoTime())
					+ "&name=" + s[1].replace(' ', '+') + "&version=1.0&secu=0&map=" + s[2] + "&lvl=" + s[3]
					+ "&score=" + s[4]).openStream().close();
		// A local record of the same 2500 on map 0, shown as the table's first row.
		Configuration.GetInstance().GetListHighScores().add(new HighScore(0, "Me", DEVICE_ID, 20, 0, 2500));

		click(R.id.BtnHighScore);
		TableLayout table = (TableLayout) mActivity.findViewById(R.id.TableHScore);
		waitFor("the online scores", () -> table.getChildCount() > 0);
		assertEquals("Tutorial", text(R.id.NameMap));
		List<String> rows = rows(table);
		// The first row is the device's own best, ranked 2 behind Zed's 3000, with digit grouping;
		// the server rows of map 0 follow, ranked 1 to 3.
		assertTrue(rows.toString(), rows.get(0).startsWith("2.|Me|20|2,500"));
		assertTrue(rows.toString(), rows.contains("1|Zed|12|3,000") && rows.contains("2|Me|20|2,500")
				&& rows.contains("3|Ann B|5|900"));

		click(R.id.BtnNextMode);
		assertEquals("Spiral", text(R.id.NameMap));
		assertTrue(rows(table).toString(), rows(table).contains("1|Zed|40|7,000"));
		// Map 10 lists only its own submissions, so the map 0 score is absent.
		assertFalse(rows(table).contains("2|Me|20|2,500"));
		click(R.id.BtnPrevMode);
		assertEquals("Tutorial", text(R.id.NameMap));
		click(R.id.BtnBack);
		assertTrue(shows(R.id.BtnHighScore));
	}

	@Test
	public void keysReturnToTheMenu() {
		start();
		click(R.id.BtnNewGame);
		// MENU is consumed and goes straight back to the main menu.
		assertTrue(mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(shows(R.id.BtnQuit));
		click(R.id.BtnMarket);
		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The looper is idled so that any posted handling of BACK has run before the checks.
		idle();
		assertTrue(shows(R.id.BtnQuit));
		assertEquals(Configuration.Mode.menu, Configuration.GetInstance().GetMode());
	}

	@Test
	public void quitAsksFirstAndNoKeepsTheGameOpen() {
		start();
		click(R.id.BtnQuit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("Quit the game?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(mActivity.isFinishing());
		assertTrue(shows(R.id.BtnQuit));
	}

	@Test
	public void theChoicesAndPurchasesAreReadBackAtTheNextStart() throws Exception {
		start();
		Purchase.GetInstance().AddAwardMoney(10000);
		click(R.id.BtnNewGame);
		click(R.id.BtnNextMode);
		((SeekBar) mActivity.findViewById(R.id.SeekDifficulty)).setProgress(35);
		click(R.id.BtnBack);
		click(R.id.BtnMarket);
		waitFor("the market's rows", () -> !buyButtons(new ArrayList<>()).isEmpty());
		// Offer 2 raises the red scope upgrade for 7500, leaving 2500 of 10000; this, Spiral and
		// difficulty 35 must survive restart().
		buyButtons(new ArrayList<>()).get(2).performClick();
		click(R.id.BtnBack);

		restart();
		assertEquals(2, Purchase.GetInstance().GetRed1Scp());
		assertEquals(2500, Purchase.GetInstance().GetAwardMoney());
		click(R.id.BtnNewGame);
		assertEquals("Spiral", text(R.id.NameMap));
		assertEquals(35, ((SeekBar) mActivity.findViewById(R.id.SeekDifficulty)).getProgress());
		// A stored progress of 35 reads back as 0.85.
		assertEquals(0.85f, Configuration.GetInstance().GetFloatDifficulty(), 1e-6);
	}
}
