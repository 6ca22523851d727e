/*
 * Checks rules below the screen: money debits, where a tower may be built, how a hit splits
 * between an enemy's shield and its life, the full round trip of a saved game, and how market
 * bonuses change Blue1. Most tests build objects directly, with the activity as context, and read
 * the results through getters, or through private fields by reflection where no getter exists.
 * Only the building test plays through touches.
 */
package com.DorreVio.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.DorreVio.Config.Maps;
import com.DorreVio.Config.Purchase;
import com.DorreVio.Defenders.Base;
import com.DorreVio.Defenders.Bertha1;
import com.DorreVio.Defenders.Blue1;
import com.DorreVio.Defenders.Blue2;
import com.DorreVio.Defenders.Em1;
import com.DorreVio.Defenders.Red1;
import com.DorreVio.Defenders.Red2;
import com.DorreVio.Enemies.Enemies;
import com.DorreVio.Enemies.diamonds;

import java.lang.reflect.Field;

import org.junit.Test;

/** The rules under a game: money, building, enemy damage, the saved game and the defenders' bonuses. */
public class GameRulesTest extends GameHost {

	@Test
	public void moneyRefusesAnOverdraft() {
		// Remove is all or nothing: taking 50 from 30 fails and leaves 30, while taking exactly
		// the balance succeeds and leaves 0. No start() is needed for Money here.
		Money money = Money.GetInstance();
		money.SetValue(30);
		assertFalse(money.Remove(50));
		assertEquals(30, money.GetValue());
		assertTrue(money.Remove(30));
		assertEquals(0, money.GetValue());
	}

	@Test
	public void buildingRefusesAsteroidsBordersAndDefendersTooDear() {
		SpaceDefense2Thread game = play(1);
		// On map 10, cell (3,2) is an asteroid and (5,1) a border cell, and both are refused. With
		// 10$, a Red1 on the free cell (6,2) is refused and nothing is taken.
		build(mCell / 2f, 3, 2);
		build(mCell / 2f, 5, 1);
		assertTrue("an asteroid and a border cell are refused", game.mListDefenders.isEmpty());
		Money.GetInstance().SetValue(10);
		build(mCell / 2f, 6, 2);
		assertTrue("22$ is more than 10$", game.mListDefenders.isEmpty());
		assertEquals(10, Money.GetInstance().GetValue());
	}

	@Test
	public void theShieldAbsorbsHitsAndAKillPaysItsBounty() {
		start();
		Money.GetInstance().SetValue(0);
		// GREEN1 starts with 203 life and a 305 shield. The first AddDamage argument hits life,
		// the second the shield.
		Enemies enemy = new Enemies(mActivity, Enemies.Type.GREEN1, 1, 1, 0);
		assertEquals("203/203", enemy.GetLife());
		assertEquals("305/305", enemy.GetField());
		// Two hits of shield damage 150 take the shield from 305 to 155 to 5, with life untouched.
		// The third needs 150 but only 5 is left, so the shield empties and the full 100 reaches
		// life, 203 becoming 103.
		enemy.AddDamage(100, 150);
		enemy.AddDamage(100, 150);
		assertEquals("the shield took both hits", "203/203", enemy.GetLife());
		assertEquals("5/305", enemy.GetField());
		enemy.AddDamage(100, 150);
		assertEquals("103/203", enemy.GetLife());
		assertEquals("0/305", enemy.GetField());

		Enemies shielded = new Enemies(mActivity, Enemies.Type.GREEN1, 1, 1, 0);
		// A hit with zero shield damage reaches life even with a full shield: 203 - 50 = 153.
		shielded.AddDamage(50, 0);
		assertEquals("a hit without shield damage goes through", "153/203", shielded.GetLife());
		Enemies yellow = new Enemies(mActivity, Enemies.Type.YELLOW1, 1, 1, 0);
		// The cap is a sixth of the maximum life, truncated: 203 / 6 is 33, so the life ends at
		// 203 - 33 = 170 however large the hit.
		yellow.AddDamage(1000, 0);
		assertEquals("a hit takes a sixth of its life at most", "170/203", yellow.GetLife());
		// Neither wounded enemy has died, so no money has been paid yet; the kill below pays
		// GREEN1's 2$.
		assertEquals(0, Money.GetInstance().GetValue());
		enemy.AddDamage(1000, 0);
		assertFalse(enemy.IsAlive());
		assertEquals("GREEN1's bounty", 2, Money.GetInstance().GetValue());
	}

	@Test
	public void theSavedGameKeepsDefendersEnemiesAndDiamonds() throws Exception {
		start();
		mActivity.LoadGame(true);
		Maps.GetInstance().SetNbMap(10);
		Maps.GetInstance().GetMap(false);
		// The thread is created without showing a surface, and its lists are filled by hand before
		// SaveGame.
		view().CreateThread();
		SpaceDefense2Thread game = view().getThread();
		int cell = Maps.GetInstance().GetSizeCase();
		// Defenders take pixel positions. Five types, a raised level and a chosen weapon cover
		// what the save must keep.
		Red1 red = new Red1(mActivity, 5 * cell, 2 * cell);
		red.AddLevel();
		red.SetTypeWeapon(com.DorreVio.Weapons.Base.eType.Length);
		game.mListDefenders.add(red);
		game.mListDefenders.add(new Blue2(mActivity, 6 * cell, 4 * cell));
		game.mListDefenders.add(new Bertha1(mActivity, 8 * cell, 2 * cell));
		game.mListDefenders.add(new Em1(mActivity, 2 * cell, 4 * cell));
		game.mListDefenders.add(new Red2(mActivity, 7 * cell, 4 * cell));
		Enemies cruiser = new Enemies(mActivity, Enemies.Type.CRUSER1, 1, 5, 1000);
		cruiser.AddDamage(100, 0);
		// UpdatePosition takes pixels, and the position reported is the corner of the enemy's
		// cell, so 3.5 cells gives 3 cells.
		cruiser.UpdatePosition(3.5f * cell, 2.5f * cell);
		assertEquals("a pixel position, on its cell", 3 * cell, cruiser.GetPosX(), 0);
		assertEquals(2 * cell, cruiser.GetPosY(), 0);
		// Two hits kill this enemy. It stays in the list, and the saved game keeps it as dead.
		Enemies dead = new Enemies(mActivity, Enemies.Type.RED1, 1, 1, 0);
		dead.AddDamage(10000, 1000);
		dead.AddDamage(10000, 0);
		game.mListEnemies.add(cruiser);
		game.mListEnemies.add(dead);
		game.mListDiamonds.add(new diamonds(mActivity, cruiser));
		game.mLevel = 7;
		game.mScore = 1234;
		Life.GetInstance().SetValue(4);
		Money.GetInstance().SetValue(321);
		assertTrue(game.SaveGame());
		// Money is zeroed so that 321, once read back, can only come from the save.
		Money.GetInstance().SetValue(0);

		// Constructing a normal thread loads the saved game, as mIsLoaded shows. Its lists are
		// then compared, in order, with the objects that were saved.
		SpaceDefense2Thread loaded = new SpaceDefense2ThreadNormal(view().getHolder(), mActivity);
		assertTrue(loaded.mIsLoaded);
		assertEquals(7, loaded.mLevel);
		assertEquals(1234, loaded.mScore);
		assertEquals(4, Life.GetInstance().GetValue());
		assertEquals(321, Money.GetInstance().GetValue());
		Base.Type[] types = {Base.Type.RED1, Base.Type.BLUE2, Base.Type.BERTHA1, Base.Type.EM1, Base.Type.RED2};
		// mDrawWeapons is private, so its class is read by reflection.
		Field weapon = Base.class.getDeclaredField("mDrawWeapons");
		weapon.setAccessible(true);
		assertEquals(types.length, loaded.mListDefenders.size());
		for (int i = 0; i < types.length; i++) {
			Base saved = game.mListDefenders.get(i), read = loaded.mListDefenders.get(i);
			assertEquals(types[i], read.GetType());
			assertEquals(saved.GetPosX() + "," + saved.GetPosY() + " lvl " + saved.GetLevel() + " " + saved.GetTypeWeapon(),
					read.GetPosX() + "," + read.GetPosY() + " lvl " + read.GetLevel() + " " + read.GetTypeWeapon());
			assertEquals(saved.GetScope(), read.GetScope(), 0);
			assertEquals("the weapon it was built with", weapon.get(saved).getClass(), weapon.get(read).getClass());
		}
		assertEquals(2, loaded.mListEnemies.size());
		Enemies readCruiser = loaded.mListEnemies.get(0);
		assertEquals(Enemies.Type.CRUSER1, readCruiser.GetType());
		assertEquals(cruiser.GetLife(), readCruiser.GetLife());
		assertEquals(cruiser.GetPosX(), readCruiser.GetPosX(), 0);
		assertEquals(cruiser.GetTime(), readCruiser.GetTime());
		assertFalse(loaded.mListEnemies.get(1).IsAlive());
		assertEquals(1, loaded.mListDiamonds.size());
		assertEquals(cruiser.GetPosY(), loaded.mListDiamonds.get(0).GetPosY(), 0);
		view().DeleteThread();
	}

	@Test
	public void blue1RangeGrowsWithItsRangeBonusOnly() {
		start();
		int cell = Maps.GetInstance().GetSizeCase();
		// Blue1's range is 1.5 cells. Two speed bonuses raise GetSpeedDamage to 768 but leave the
		// range alone, while one range bonus multiplies it by 1.02. Each bonus shows on Blue1s
		// built after the purchase.
		float range = new Blue1(mActivity, 0, 0).GetScope();
		assertEquals(1.5f * cell, range, 1e-4);
		Purchase.GetInstance().UpdateBlue1Spd();
		Purchase.GetInstance().UpdateBlue1Spd();
		Blue1 faster = new Blue1(mActivity, 0, 0);
		assertEquals(range, faster.GetScope(), 1e-4);
		assertEquals(768, faster.GetSpeedDamage());
		Purchase.GetInstance().UpdateBlue1Scp();
		assertEquals(range * 1.02f, new Blue1(mActivity, 0, 0).GetScope(), 1e-4);
	}
}
