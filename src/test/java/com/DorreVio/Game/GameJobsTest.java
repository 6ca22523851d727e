/*
 * Plays the game through its screen the way a user does, using GameHost's touches on the surface
 * view and clicks on the activity's buttons. It then checks the effects on the game thread's lists
 * and flags and on the Money, Life, Configuration, Purchase and Statistic singletons. The touch
 * coordinates rely on a layout measured in cells: a top bar whose buttons sit half a cell either
 * side of the quarter and three-quarter widths, a build bar along the bottom, and a column of
 * actions at the right edge. Waits poll the main looper, because the game runs on its own thread
 * and its state changes while it is read.
 */
package com.DorreVio.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.HighScore;
import com.DorreVio.Config.Maps;
import com.DorreVio.Config.Purchase;
import com.DorreVio.Config.SoundManager;
import com.DorreVio.Config.Statistic;
import com.DorreVio.Defenders.Red1;
import com.DorreVio.Defenders.Red2;
import com.DorreVio.Defenders.Slow1;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of a game: play, controls, pause panel, end of game, saved game, keys and sounds. */
public class GameJobsTest extends GameHost {
	@Test
	public void playingBuildsDefendersThatKillTheWaves() {
		// Position 1 in the new-game menu is map 10, a normal game that starts with 60$ and 10
		// lives.
		SpaceDefense2Thread game = play(1);
		assertTrue(game instanceof SpaceDefense2ThreadNormal);
		assertEquals(10, Maps.GetInstance().GetNbMap());
		assertEquals(60, Money.GetInstance().GetValue());
		assertEquals(10, Life.GetInstance().GetValue());

		// The slot half a cell from the left builds a Red1. Cell (5,3) is on the path and (5,2) is
		// free, so only the second build takes money.
		build(mCell / 2f, 5, 3);
		assertTrue("a path cell is refused", game.mListDefenders.isEmpty());
		assertEquals(60, Money.GetInstance().GetValue());
		build(mCell / 2f, 5, 2);
		assertEquals(1, game.mListDefenders.size());
		assertTrue(game.mListDefenders.get(0) instanceof Red1);
		int cost = game.mListDefenders.get(0).GetCost();
		assertEquals(60 - cost, Money.GetInstance().GetValue());
		// The right-hand slot is tried on the same cell, showing that an occupied cell is refused
		// whatever is built.
		build(mWidth - 1.5f * mCell, 5, 2);
		assertEquals("an occupied cell is refused", 1, game.mListDefenders.size());

		// The enemy is taken before any kill, so the assertion below is about that same enemy.
		Enemies first = firstEnemy();
		waitFor("the first kill", () -> game.mScore > 0);
		assertFalse(first.IsAlive());
		long kills = Statistic.GetInstance().GetNbKill();
		assertTrue(kills >= 1);
		// With nothing else bought, money is the start minus the tower plus 2$ a kill: for a cost
		// of 22 and 3 kills, 60 - 22 + 6 = 44.
		assertEquals("2$ a kill", 60 - cost + 2 * kills, Money.GetInstance().GetValue());
		// Fast mode shortens the wait for the second wave. The walker is an enemy of that wave,
		// followed until it has moved more than one cell to the right.
		tapFast();
		waitFor("the second wave", () -> game.mLevel >= 2 && firstEnemy() != null);
		Enemies walker = firstEnemy();
		float startX = walker.GetPosX();
		waitFor("an enemy on its way", () -> walker.GetPosX() > startX + mCell);
		int[][] matrix = Maps.GetInstance().GetMatrix();
		// The enemy's pixel position divided by the cell size gives its grid cell; an odd value
		// under 9, or the entry value 21, counts as path 1.
		int cell = matrix[(int) (walker.GetPosX() / mCell)][(int) (walker.GetPosY() / mCell)];
		assertTrue("on path 1: " + cell, (cell & 1) == 1 && cell < 9 || cell == 21);

		// Selecting the tower and then touching the bottom-right corner sells it, after which an
		// enemy gets through and costs a life.
		tapCell(5, 2);
		touch(mWidth - mCell, mHeight - mCell);
		assertTrue("sold", game.mListDefenders.isEmpty());
		waitFor("an enemy through", () -> Life.GetInstance().GetValue() < 10);
	}

	@Test
	public void controlsActOnTheGameAndItsDefenders() {
		// start() comes first so that Red2 can be unlocked on the running app; play() then reuses
		// this activity, since mActivity is already set.
		start();
		Purchase.GetInstance().UnlockedRed2();
		SpaceDefense2Thread game = play(1);
		Money.GetInstance().SetValue(1000);
		// Each top-bar button toggles: fast at three quarters plus half a cell, zoom at a quarter
		// minus half a cell, sound at a quarter plus half a cell.
		tapFast();
		assertTrue(game.mFast);
		tapFast();
		assertFalse(game.mFast);
		touch(mWidth / 4 - mCell / 2f, mCell / 2f);
		assertTrue("zoomed to the whole map", game.mbDrawAll);
		touch(mWidth / 4 - mCell / 2f, mCell / 2f);
		assertFalse(game.mbDrawAll);
		touch(mWidth / 4 + mCell / 2f, mCell / 2f);
		assertTrue("sound on", Configuration.GetInstance().GetSound());
		touch(mWidth / 4 + mCell / 2f, mCell / 2f);
		assertFalse(Configuration.GetInstance().GetSound());

		build(mCell / 2f, 5, 2);
		Red1 red = (Red1) game.mListDefenders.get(0);
		tapCell(5, 2);
		assertTrue(game.mMenu.IsDefenderSelected());
		assertSame(red, InfoDefender.GetInstance().mBase);

		// The upgrade price is read before the touch, so the expected money uses the price
		// actually paid. In the right column, upgrade sits 2.5 cells and attack modes 4 cells
		// above the bottom.
		int upgrade = red.GetCostUpgrade();
		touch(mWidth - mCell, mHeight - 2.5f * mCell);
		assertEquals(1, red.GetLevel());
		assertEquals(1000 - red.GetCost() - upgrade, Money.GetInstance().GetValue());

		touch(mWidth - mCell, mHeight - 4 * mCell);
		assertTrue(shows(R.id.TblAttackMode));
		// Before a choice, BtnMode1 is drawn in 0xFF777777 and BtnMode3 in yellow. Choosing mode 3
		// closes the table and sets the MaxField weapon.
		assertEquals(0xFF777777, ((Button) mActivity.findViewById(R.id.BtnMode1)).getCurrentTextColor());
		assertEquals(Color.YELLOW, ((Button) mActivity.findViewById(R.id.BtnMode3)).getCurrentTextColor());
		click(R.id.BtnMode3);
		assertFalse(shows(R.id.TblAttackMode));
		assertEquals(com.DorreVio.Weapons.Base.eType.MaxField, red.GetTypeWeapon());

		int money = Money.GetInstance().GetValue();
		// With a defender selected, the bottom-left slot replaces it rather than building a second
		// one. The list still holds one defender, now a Red2 charged at Red2's cost, and the
		// weapon mode carries over.
		touch(mCell / 2f, mHeight - mCell / 2f);
		assertEquals(1, game.mListDefenders.size());
		assertTrue("the second-level tower", game.mListDefenders.get(0) instanceof Red2);
		Red2 red2 = (Red2) game.mListDefenders.get(0);
		assertEquals(money - red2.GetCost(), Money.GetInstance().GetValue());
		assertEquals(com.DorreVio.Weapons.Base.eType.MaxField, red2.GetTypeWeapon());

		// Touching an enemy's position selects it in InfoDefender instead of a defender; the wait
		// first lets the enemy move more than a cell from the left edge.
		waitFor("an enemy on the map", () -> firstEnemy() != null && firstEnemy().GetPosX() > mCell);
		Enemies enemy = firstEnemy();
		touch(enemy.GetPosX() + mCell / 2f, enemy.GetPosY() + mCell / 2f);
		assertSame(enemy, InfoDefender.GetInstance().mEnemies);
	}

	@Test
	public void pausePanelResumesRestartsOrSurrenders() {
		SpaceDefense2Thread game = play(1);
		build(mCell / 2f, 5, 2);
		// The pause button sits at three quarters minus half a cell. While the panel shows,
		// tapFast must not reach the game.
		touch(mWidth * 3 / 4 - mCell / 2f, mCell / 2f);
		assertTrue(shows(R.id.Pause));
		assertTrue(shows(R.id.TblMenuGame));
		tapFast();
		assertFalse("a paused game takes no touch", game.mFast);
		click(R.id.BtnResume);
		assertFalse(shows(R.id.Pause));
		assertFalse(shows(R.id.TblMenuGame));
		tapFast();
		assertTrue(game.mFast);

		// dispatchKeyEvent returns true when MENU is handled, and idle() runs the posted work that
		// shows the panel.
		assertTrue(mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		idle();
		assertTrue("MENU pauses the game", shows(R.id.TblMenuGame));
		click(R.id.BtnMenu);
		AlertDialog surrender = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Surrender this game?", shadowOf(surrender).getMessage().toString());
		// The negative answer dismisses the dialog and leaves the pause panel up.
		surrender.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(surrender.isShowing());
		assertTrue(shows(R.id.TblMenuGame));

		click(R.id.BtnRestart);
		// Restart ends the old thread and creates a new one, so game() shows the surface again and
		// waits for its first wave. Money and map return to their starting values, and the built
		// tower is gone.
		SpaceDefense2Thread restarted = game();
		assertTrue(restarted != game && game.getState() == Thread.State.TERMINATED);
		assertTrue(restarted.mListDefenders.isEmpty());
		assertEquals(60, Money.GetInstance().GetValue());
		assertEquals(10, Maps.GetInstance().GetNbMap());
		assertFalse(shows(R.id.TblMenuGame));

		mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		click(R.id.BtnMenu);
		// The positive answer surrenders; hideSurface() then makes the surface go, as Android does
		// when the game screen gives way to the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		hideSurface();
		assertTrue(shows(R.id.BtnNewGame));
		assertEquals(Configuration.Mode.menu, Configuration.GetInstance().GetMode());
	}

	@Test
	public void endOfGameRecordsAndSubmitsTheScore() throws Exception {
		// The score server is started and the HTTP proxy pointed at it before start(), so score
		// requests made from the app's start onward go to it.
		scoreServer();
		start();
		// A local score of 900 at level 5 on map 0 gives the map before Spiral a best score, shown
		// after the restart below.
		Configuration.GetInstance().GetListHighScores().add(new HighScore(0, "Bo", DEVICE_ID, 5, 0, 900));
		click(R.id.BtnHighScore);
		waitFor("the high scores", () -> ((ViewGroup) mActivity.findViewById(R.id.TableHScore)).getChildCount() > 0);
		click(R.id.BtnBack);
		SpaceDefense2Thread game = play(1);
		// Sound is switched on here; after the restart the test checks that it is still on.
		touch(mWidth / 4 + mCell / 2f, mCell / 2f);
		build(mWidth - 1.5f * mCell, 5, 2);
		assertTrue(game.mListDefenders.get(0) instanceof Slow1);
		int money = Money.GetInstance().GetValue();
		// With one life left and fast mode, the first enemy through ends the game. With score 0
		// the total is just the money left, which also becomes the award money and counts one map.
		Life.GetInstance().SetValue(1);
		tapFast();
		waitFor("the end of the game", () -> shows(R.id.TblEndGame));
		assertEquals("Defeat", text(R.id.Result));
		assertEquals("Score: 0", text(R.id.TextScore));
		assertEquals("Money: " + money, text(R.id.TextMoney));
		assertEquals("Total: " + money, text(R.id.TextTotal));
		assertEquals(money, Purchase.GetInstance().GetAwardMoney());
		assertEquals(1, Statistic.GetInstance().GetMap());

		// An empty name is refused with a toast and the end screen stays. A typed name is then
		// saved as the user name and sent, its space form-encoded as a plus sign.
		click(R.id.BtnSubmit);
		assertEquals("Enter a name first", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(R.id.TblEndGame));
		((TextView) mActivity.findViewById(R.id.EditName)).setText("Ann Lee");
		click(R.id.BtnSubmit);
		assertTrue(shows(R.id.BtnNewGame));
		assertEquals("Ann Lee", Configuration.GetInstance().GetUserName());
		waitFor("the score on the server", () -> scoresOnServer().contains("Ann+Lee"));

		click(R.id.BtnHighScore);
		waitFor("the high scores", () -> ((ViewGroup) mActivity.findViewById(R.id.TableHScore)).getChildCount() > 0);
		assertEquals("Spiral", text(R.id.NameMap));
		List<String> rows = rows((TableLayout) mActivity.findViewById(R.id.TableHScore));
		// The first row is the player's own best, its rank followed by a dot. The same entry must
		// also appear among the ranked rows with the bare rank, so the two rows differ only by
		// that dot.
		String rank = rows.get(0).substring(0, rows.get(0).indexOf('.'));
		assertEquals("the player's own best, ranked", rank + ".|Ann Lee|1|" + money, rows.get(0));
		assertTrue(rows.toString(), rows.contains(rank + "|Ann Lee|1|" + money));
		click(R.id.BtnBack);

		// After a full restart the local scores are read back: Spiral shows the new best at level
		// 1, and the previous map shows 900 at level 5.
		restart();
		click(R.id.BtnNewGame);
		assertEquals("Spiral", text(R.id.NameMap));
		assertEquals("the local best, read back at the next start", "Best score: " + money + " (lvl 1)",
				text(R.id.TextCurScore));
		click(R.id.BtnPrevMode);
		assertEquals("Best score: 900 (lvl 5)", text(R.id.TextCurScore));
		assertEquals("Ann Lee", Configuration.GetInstance().GetUserName());
		assertTrue(Configuration.GetInstance().GetSound());
		assertEquals(money, Purchase.GetInstance().GetAwardMoney());
		assertEquals(1, Statistic.GetInstance().GetMap());
	}

	private static String scoresOnServer() {
		// The \A delimiter makes the whole body a single token; an empty body has no token, hence
		// the empty string.
		try (Scanner in = new Scanner(new URL("http://scores.example/webscores?id=all2").openStream()).useDelimiter("\\A")) {
			return in.hasNext() ? in.next() : "";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void submittingNothingNeitherCrashesNorHoldsTheScreen() throws Exception {
		start();
		// The end screen is reached directly, through LoadGame(true) and then EndGame(0, 1, 0)
		// with no game played; the request below carries score 0.
		mActivity.LoadGame(true);
		mActivity.EndGame(0, 1, 0);
		idle();
		((TextView) mActivity.findViewById(R.id.EditName)).setText("Cy");
		String[] request = new String[1];
		// A loopback server with a backlog of one acts as the HTTP proxy: it reads the request
		// line, holds its answer for three seconds, then replies 200.
		try (ServerSocket slowServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + slowServer.getLocalPort());
			Thread answer = new Thread(() -> {
				try (Socket socket = slowServer.accept()) {
					// Through a proxy the request line carries the full URL with its query, which
					// is where the name and score are checked.
					request[0] = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
					Thread.sleep(3000);
					socket.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			answer.start();
			long before = System.currentTimeMillis();
			click(R.id.BtnSubmit);
			// The server answers only after three seconds, so the click returns within two only if
			// the submission does not wait on the main thread.
			assertTrue("the menu shows while the server is slow", System.currentTimeMillis() - before < 2000);
			assertTrue(shows(R.id.BtnNewGame));
			answer.join();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertTrue(request[0], request[0].contains("name=Cy&") && request[0].contains("&score=0"));
	}

	@Test
	public void aGameInProgressIsResumedPausedAtTheNextStart() throws Exception {
		// hideSurface() then restart() leaves the game unfinished. The next start goes straight to
		// the game screen and resumes it paused, with the tower at cell (5,2) and the money as it
		// was left.
		SpaceDefense2Thread game = play(1);
		build(mCell / 2f, 5, 2);
		int money = Money.GetInstance().GetValue();
		hideSurface();
		restart();
		assertTrue(shows(R.id.SpaceDefense));
		SpaceDefense2Thread resumed = showSurface();
		waitFor("the pause panel", () -> shows(R.id.TblMenuGame));
		assertTrue(shows(R.id.Pause));
		assertEquals(1, resumed.mListDefenders.size());
		// GetPosX and GetPosY read back cell indexes here, not pixels.
		assertEquals(5, resumed.mListDefenders.get(0).GetPosX());
		assertEquals(2, resumed.mListDefenders.get(0).GetPosY());
		assertEquals(money, Money.GetInstance().GetValue());
		assertEquals(10, Maps.GetInstance().GetNbMap());
		click(R.id.BtnResume);
		assertFalse(shows(R.id.TblMenuGame));
	}

	@Test
	public void soundsPlayWhenTheSoundIsOn() throws Exception {
		SpaceDefense2Thread game = play(1);
		// Sound is switched on first. The steps then build, upgrade, shoot, kill, sell so that an
		// enemy can pass, and lose a life, which covers the five resources checked below.
		touch(mWidth / 4 + mCell / 2f, mCell / 2f);
		Money.GetInstance().SetValue(1000);
		build(mCell / 2f, 5, 2);
		tapCell(5, 2);
		touch(mWidth - mCell, mHeight - 2.5f * mCell);
		tapFast();
		waitFor("a kill", () -> game.mScore > 0);
		touch(mWidth - mCell, mHeight - mCell);
		waitFor("an enemy through", () -> Life.GetInstance().GetValue() < 10);
		// The pool is private, so it is read by reflection; Robolectric's shadow records each
		// resource played on it.
		Field pool = SoundManager.class.getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		SoundPool sounds = (SoundPool) pool.get(SoundManager.GetInstance());
		for (int sound : new int[] {R.raw.construct, R.raw.upgrade, R.raw.laser3, R.raw.explosion, R.raw.lose_life})
			assertTrue("sound " + sound, shadowOf(sounds).wasResourcePlayed(sound));
	}

	@Test
	public void theTutorialStepsItsMessages() {
		// Position 0 is the tutorial. A touch at mid-width, 1.5 cells down, moves past a message,
		// while building a tower and then selecting it advance the steps that ask for them.
		SpaceDefense2ThreadTutorial tutorial = (SpaceDefense2ThreadTutorial) play(0);
		assertEquals("Welcome, commander!", tutorial.mListMessage[0]);
		touch(mWidth / 2f, mCell * 1.5f);
		waitFor("the second message", () -> tutorial.mLvlTutorial == 1);
		assertEquals("Drag the map to look around.", tutorial.mListMessage[0]);
		touch(mWidth / 2f, mCell * 1.5f);
		waitFor("the third message", () -> tutorial.mLvlTutorial == 2);
		assertEquals("Build a defender:", tutorial.mListMessage[0]);
		build(mCell / 2f, 5, 2);
		waitFor("the fourth message", () -> tutorial.mLvlTutorial == 3);
		assertEquals("Well done!", tutorial.mListMessage[0]);
		tapCell(5, 2);
		waitFor("the fifth message", () -> tutorial.mLvlTutorial == 4);
		touch(mWidth / 2f, mCell * 1.5f);
		// After the last step, the message array is set to null.
		waitFor("the end of the tutorial", () -> tutorial.mLvlTutorial == 5);
		assertNull(tutorial.mListMessage);
	}

	@Test
	public void theMapIdChoosesTheKindOfGame() {
		// CreateThread picks the thread class from the current map id: 0 gives the tutorial, 10
		// and 99 a normal game, 110 and 188 an Ore game. Each thread is deleted before the next
		// one is made.
		start();
		mActivity.LoadGame(true);
		int[] ids = {0, 10, 99, 110, 188};
		Class<?>[] kinds = {SpaceDefense2ThreadTutorial.class, SpaceDefense2ThreadNormal.class,
				SpaceDefense2ThreadNormal.class, SpaceDefense2ThreadOre.class, SpaceDefense2ThreadOre.class};
		for (int i = 0; i < ids.length; i++) {
			Maps.GetInstance().SetNbMap(ids[i]);
			view().CreateThread();
			assertEquals(kinds[i], view().getThread().getClass());
			view().DeleteThread();
		}
	}
}
