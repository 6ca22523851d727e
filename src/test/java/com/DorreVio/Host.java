package com.DorreVio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.DorreVio.Game.SpaceDefense2Thread;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of every test, as a phone does it: a landscape screen, a device id, the game
 * surface's callbacks when the game screen shows, and the HTTP proxy setting pointed at the score
 * server stand-in. Each test is a fresh start of the app: a fresh data folder (Robolectric's) and
 * no singleton left from an earlier test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class Host {
	public static final String DEVICE_ID = "356938035643809";
	private static Integer sScorePort = null;
	protected ActivityController<DorreVio> mController;
	protected DorreVio mActivity;

	@Before
	public void host() throws Exception {
		freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
	}

	@After
	public void stopGame() {
		if (mActivity != null && mActivity.mSpaceDefense != null)
			mActivity.mSpaceDefense.DeleteThread();
	}

	/** The app's static state, as a new process has it. */
	public static void freshProcess() throws Exception {
		String[][] singletons = {
				{"com.DorreVio.Config.Configuration", "_Configuration"}, {"com.DorreVio.Config.Maps", "_Map"},
				{"com.DorreVio.Config.Purchase", "mPurchase"}, {"com.DorreVio.Config.Statistic", "mStats"},
				{"com.DorreVio.Config.SoundManager", "mSoundManager"}, {"com.DorreVio.Game.Money", "mMoney"},
				{"com.DorreVio.Game.Life", "mLife"}, {"com.DorreVio.Game.InfoDefender", "mInfo"},
				{"com.DorreVio.MenuNewGame", "mMenuNewGame"}, {"com.DorreVio.MenuMarket", "mMenuMarket"},
				{"com.DorreVio.MenuHighScore", "mMenuHighScore"}};
		for (String[] singleton : singletons) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		DorreVio.mState = DorreVio.eSTATE.Menu;
	}

	/** Starts the activity as Android does. */
	protected DorreVio start() {
		mController = Robolectric.buildActivity(DorreVio.class).setup();
		mActivity = mController.get();
		return mActivity;
	}

	/** Ends the activity and the process, then starts the app again on the same data folder. */
	protected DorreVio restart() throws Exception {
		stopGame();
		mController.pause().stop().destroy();
		freshProcess();
		return start();
	}

	protected static int[][] copy(int[][] matrix) {
		int[][] copy = new int[matrix.length][];
		for (int i = 0; i < matrix.length; i++)
			copy[i] = matrix[i].clone();
		return copy;
	}

	/** The rows of a table of text cells, each as its cells joined by |. */
	protected static List<String> rows(TableLayout table) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) table.getChildAt(i);
			StringBuilder cells = new StringBuilder();
			for (int j = 0; j < row.getChildCount(); j++)
				cells.append(j == 0 ? "" : "|").append(((TextView) row.getChildAt(j)).getText());
			rows.add(cells.toString());
		}
		return rows;
	}

	protected boolean shows(int id) {
		View view = mActivity.findViewById(id);
		return view != null && view.isShown();
	}

	protected String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	protected void click(int id) {
		View view = mActivity.findViewById(id);
		assertTrue("clickable " + id, shadowOf(view).checkedPerformClick());
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, running the main looper, until the condition holds (twenty seconds at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected SpaceDefense2View view() {
		return mActivity.mSpaceDefense;
	}

	/** The surface of the game screen is created and sized, as Android does when it shows. */
	protected SpaceDefense2Thread showSurface() {
		SpaceDefense2View view = mActivity.mSpaceDefense;
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) view.getHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		return view.getThread();
	}

	/** The game surface goes, as when the screen changes or the app is left. */
	protected void hideSurface() {
		SurfaceHolder holder = mActivity.mSpaceDefense.getHolder();
		for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())
			callback.surfaceDestroyed(holder);
	}

	/** A finger on the game view: down at the first point, through the others, up at the last. */
	protected void touch(float... points) {
		View view = mActivity.mSpaceDefense;
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
			if (i == points.length - 2)
				view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[i], points[i + 1], 0));
			idle();
		}
	}

	/** Starts the score server stand-in once, and points Java's HTTP proxy setting at it. */
	protected static void scoreServer() throws Exception {
		if (sScorePort == null) {
			try (ServerSocket socket = new ServerSocket(0)) {
				sScorePort = socket.getLocalPort();
			}
			Class.forName("ScoreServer").getMethod("main", String[].class)
					.invoke(null, (Object) new String[] {sScorePort.toString()});
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", sScorePort.toString());
	}
}
