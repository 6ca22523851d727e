/*
 * Checks the configuration singletons on their own, outside a running game: map ids, their
 * wrap-around and demo availability, the grid each map builds and its binary save, market prices,
 * ceilings and demo locks, and the save and reload of purchases and of the whole configuration.
 * Each test calls start(), so singletons cleared before the test are created again by a running
 * activity. The last test clears them once more with freshProcess(), so the values it checks can
 * only come from what Configuration.Save() wrote to the data folder.
 */
package com.DorreVio.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.DorreVio.Host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** The rules of the maps, the market's purchases and the configuration. Each test starts the app anew. */
public class ConfigRulesTest extends Host {

	@Test
	public void mapIdsPositionsWrapAroundAndDemoAvailability() {
		start();
		Maps maps = Maps.GetInstance();
		maps.SetNbMap(110);
		assertEquals(110, maps.GetNbMap());
		assertEquals("Ore - Cork", maps.GetName());
		maps.SetNbMap(77);
		assertEquals("an unknown id is the tutorial", 0, maps.GetNbMap());
		// GetPrevMap from 0 wraps to 188 and GetNextMap from 188 wraps back to 0, so the ids form
		// a cycle.
		maps.GetPrevMap();
		assertEquals(188, maps.GetNbMap());
		maps.GetNextMap();
		assertEquals(0, maps.GetNbMap());
		// Availability is checked for the map at 0 and the next two in the cycle: the first two
		// pass and the third fails.
		assertTrue(maps.IsAvailable());
		maps.GetNextMap();
		assertTrue(maps.IsAvailable());
		maps.GetNextMap();
		assertFalse("the demo has the first two maps only", maps.IsAvailable());
	}

	@Test
	public void randomMapsHaveAnEntryAndAPathAndTheGridSavesAndLoads() throws Exception {
		start();
		Maps maps = Maps.GetInstance();
		// These ids are checked through properties rather than fixed cells: one 21 on the border,
		// at least ten cells valued 1 to 7, exactly ten cells valued 10 or 11, and a corner value
		// from 91 to 98.
		for (int id : new int[] {98, 99, 188}) {
			maps.SetNbMap(id);
			maps.GetMap(false);
			int[][] grid = maps.GetMatrix();
			int entries = 0, path = 0, asteroids = 0;
			// The grid is indexed [x][y], 18 wide and 14 high, so a border cell has x of 0 or 17,
			// or y of 0 or 13.
			for (int x = 0; x < 18; x++)
				for (int y = 0; y < 14; y++) {
					if (grid[x][y] == 21) {
						entries++;
						assertTrue("an entry is on the border", x == 0 || x == 17 || y == 0 || y == 13);
					}
					if (grid[x][y] > 0 && grid[x][y] < 8)
						path++;
					if (grid[x][y] >= 10 && grid[x][y] <= 11)
						asteroids++;
				}
			assertEquals(1, entries);
			assertTrue("a path of " + path, path >= 10);
			assertEquals(10, asteroids);
			assertTrue(grid[0][0] >= 91 && grid[0][0] <= 98);
		}
		// Random(10, 2, 25) runs 300 times. Each time, the cells between 21 and 89 are
		// concatenated in column-major order, and only 21 then 22 or 22 then 21 is accepted, so
		// exactly one 21 and one 22 appear and no other value in that range.
		for (int n = 0; n < 300; n++) {
			maps.Random(10, 2, 25);
			String entries = "";
			for (int[] column : maps.GetMatrix())
				for (int cell : column)
					if (cell > 20 && cell < 90)
						entries += cell;
			assertTrue("each path keeps its entry: " + entries, entries.equals("2122") || entries.equals("2221"));
		}

		maps.SetNbMap(10);
		maps.GetMap(false);
		// The grid is copied first, since GetMatrix may hand back the array that later GetMap
		// calls refill.
		int[][] spiral = copy(maps.GetMatrix());
		assertEquals(21, spiral[0][3]);
		assertEquals(10, spiral[3][2]);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		maps.Save(new DataOutputStream(bytes));
		// DataOutputStream writes each int as four bytes, so 18 × 14 cells give 1008 bytes: one
		// int a cell, with no header or size.
		assertEquals(18 * 14 * 4, bytes.size());
		// Map 0 is built in between, so Load has to overwrite a different grid for the comparison
		// to mean anything.
		maps.SetNbMap(0);
		maps.GetMap(false);
		maps.Load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertArrayEquals(spiral, maps.GetMatrix());
	}

	@Test
	public void purchasePricesCeilingAndDemoLocks() {
		start();
		Purchase p = Purchase.GetInstance();
		assertEquals(7500, p.GetRed1DmgPrice());
		assertEquals(10000, p.GetRed2SpdPrice());
		assertEquals(13000, p.GetBertha1ScpPrice());
		assertEquals(20000, p.GetEm1SpdPrice());
		// Each UpdateRed1Dmg adds 2 here (three calls give 6), and the lock is read before each of
		// the first three purchases.
		for (int i = 0; i < 3; i++) {
			assertFalse(p.IsLockRed1Dmg());
			p.UpdateRed1Dmg();
		}
		assertEquals(6, p.GetRed1Dmg());
		assertTrue("the demo stops at three purchases", p.IsLockRed1Dmg());
		assertTrue(p.IsLockLevel2());
		assertTrue(p.IsLockUnlockedBertha1());
		assertFalse(p.IsLockUnlockedLevel2());
		// After three purchases the price is four times the first, 7500 becoming 30000.
		assertEquals(30000, p.GetRed1DmgPrice());
		// The lock is only read here; UpdateRed1Dmg keeps raising the level past it. With steps of
		// 2, the tenth update in all reaches 20, the remaining three leave it there, and the price
		// then reads -1.
		for (int i = 0; i < 10; i++)
			p.UpdateRed1Dmg();
		assertEquals("the ceiling", 20, p.GetRed1Dmg());
		assertEquals(-1, p.GetRed1DmgPrice());
	}

	@Test
	public void purchasesSaveAndLoadInTheWrittenOrder() throws Exception {
		start();
		Purchase p = Purchase.GetInstance();
		p.AddAwardMoney(1234);
		p.UpdateRed1Dmg();
		p.UpdateSlow1Spd();
		p.UnlockedEm1();
		p.UpdateEm1Spd();
		p.UpdateEm1Spd();
		p.UpdateBlue2Scp();
		p.UpdateBertha1Spd();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		p.Save(new DataOutputStream(bytes));
		// A new Purchase is used rather than GetInstance, so every value checked can only come
		// from the bytes read back.
		Purchase read = new Purchase();
		read.Load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(1234, read.GetAwardMoney());
		assertEquals(2, read.GetRed1Dmg());
		assertEquals(2, read.GetSlow1Spd());
		assertTrue(read.IsUnlockedEm1());
		assertFalse(read.IsUnlockedBlue1());
		// Two Em1 speed updates give 4, one step of 2 each, like the single updates that read 2.
		// GetRed1Spd staying 0 shows that a field never updated reads back as zero.
		assertEquals(4, read.GetEm1Spd());
		assertEquals(2, read.GetBlue2Scp());
		assertEquals(2, read.GetBertha1Spd());
		assertEquals(0, read.GetRed1Spd());
	}

	@Test
	public void configurationSavesAndLoadsScoresDifficultyAndStatistics() throws Exception {
		start();
		mActivity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		Configuration config = Configuration.GetInstance();
		// The asserted pairs fit 0.5 + difficulty / 100: 80 gives 1.3, 0 gives 0.5, and 30 gives
		// 0.8 after the reload.
		config.SetDifficulty(80);
		assertEquals(1.3f, config.GetFloatDifficulty(), 1e-6);
		config.SetDifficulty(0);
		assertEquals(0.5f, config.GetFloatDifficulty(), 1e-6);
		config.SetDifficulty(30);
		config.SetSound(true);
		config.SetUserName("Zoé");
		config.GetListHighScores().add(new HighScore(0, "Zoé", DEVICE_ID, 12, 10, 3456));
		config.GetListHighScores().add(new HighScore(0, "Zoé", DEVICE_ID, 3, 0, 78));
		Maps.GetInstance().SetNbMap(11);
		Statistic.GetInstance().AddKill();
		Statistic.GetInstance().AddFinishMap();
		Purchase.GetInstance().UnlockedBlue1();
		// Save writes more than the Configuration fields: the map id, the statistics and the Blue1
		// unlock set above are all read back after the reset below.
		config.Save();

		// freshProcess clears every singleton but keeps Robolectric's data folder, so each
		// GetInstance below must rebuild its values from what Save wrote.
		freshProcess();
		Configuration read = Configuration.GetInstance();
		assertEquals(30, read.GetDifficulty());
		assertEquals(0.8f, read.GetFloatDifficulty(), 1e-6);
		assertTrue(read.GetSound());
		// A reloaded configuration is in menu mode.
		assertEquals(Configuration.Mode.menu, read.GetMode());
		assertEquals("Zoé", read.GetUserName());
		assertEquals(2, read.GetListHighScores().size());
		// High scores keep their order: the first added is the first read, with name, device id,
		// level, map and score intact.
		HighScore best = read.GetListHighScores().get(0);
		assertEquals("Zoé|" + DEVICE_ID + "|12|10|3456",
				best.GetName() + "|" + best.GetMac() + "|" + best.GetLevel() + "|" + best.GetMap() + "|" + best.GetScore());
		assertEquals(11, Maps.GetInstance().GetNbMap());
		assertEquals(1, Statistic.GetInstance().GetNbKill());
		assertEquals(1, Statistic.GetInstance().GetMap());
		assertTrue(Purchase.GetInstance().IsUnlockedBlue1());
	}
}
