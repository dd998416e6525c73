/*
 * Tests the storage rules behind scores and saved games on the Robolectric application context:
 * the high-score table's order, its ranks and its ten-entry cap, a GameData save and load round
 * trip, and DensityScaler's result for each screen size and density.
 */
package com.bridevio.marblematch;

import static org.junit.Assert.*;

import android.content.Context;

import com.bridevio.marblematch.util.GameData;
import com.bridevio.marblematch.util.MarblesData;
import com.bridevio.marblematch.util.Player;

import mivevan.DensityScaler;
import mivevan.GameStorage;
import mivevan.HighScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreRulesTest {

	Context c = RuntimeEnvironment.getApplication();

	String table() {
		StringBuilder b = new StringBuilder();
		for (Player p : HighScoreStore.getHighScores(c)) b.append(p.getName()).append(p.getScore()).append(' ');
		return b.toString().trim();
	}

	/**
	 * The rank is read before saving, so it is the place the score takes against the table as it
	 * stood; -1 means it does not get in.
	 */
	int saveAt(String name, int score) {
		int rank = HighScoreStore.getRank(c, score);
		ScreensTest.save(name, score);
		return rank;
	}

	@Test
	public void highScoresKeepTheTenBestInOrderTiesAfterEarlier() {
		assertNull(HighScoreStore.getHighScores(c));
		assertEquals(1, saveAt("a", 10));
		assertEquals(1, saveAt("b", 30));
		assertEquals(2, saveAt("c", 20));
		for (int s = 40; s <= 100; s += 10) saveAt("p", s);
		assertEquals("p100 p90 p80 p70 p60 p50 p40 b30 c20 a10", table());
		// With ten entries, 50 ties p50 in sixth place and goes after it, at 7, pushing a10 off. A
		// score of 25 then lands after b30, at 10, and pushes c20 off.
		assertEquals(7, saveAt("tie", 50));
		assertEquals(10, saveAt("tenth", 25));
		assertEquals("p100 p90 p80 p70 p60 p50 tie50 p40 b30 tenth25", table());
		// A second 25 would follow tenth25 into eleventh place, so it ranks -1 and the table stays
		// as it was.
		assertEquals(-1, saveAt("out", 25));
		assertEquals(-1, saveAt("out", 0));
		assertEquals("p100 p90 p80 p70 p60 p50 tie50 p40 b30 tenth25", table());
	}

	@Test
	public void gameDataRoundTripsAndAMissingFileGivesNull() {
		assertNull(GameStorage.loadGameData(c));
		assertEquals("ERROR RESTORING DATA, FILE NOT FOUND", ShadowToast.getTextOfLatestToast());
		MarblesData m = new MarblesData();
		m.setI(7);
		m.setJ(2);
		m.setMarbleImgId(R.drawable.marble_level_3);
		MarblesData[][] grid = new MarblesData[8][6];
		grid[7][2] = m;
		// The last three constructor values come back as horizontal displacement, opened marble
		// and bonus count, in that order.
		GameStorage.saveGameData(c, new GameData(new MarblesData[] {m, null}, grid, 3, 4, 5));
		GameData g = GameStorage.loadGameData(c);
		MarblesData r = g.getMdGameArr()[7][2];
		assertEquals("7 2 " + R.drawable.marble_level_3, r.getI() + " " + r.getJ() + " " + r.getMarbleImgId());
		assertNull(g.getMdGameArr()[0][2]);
		assertEquals(2, g.getMdToDrop()[0].getJ());
		assertNull(g.getMdToDrop()[1]);
		assertEquals("3 4 5", g.getHorizontalDisplacement() + " " + g.getOpenedMarble() + " " + g.getCountBonus());
	}

	@Test
	public void densityScalerAdjustsEachSizeAndDensityBranch() {
		String want = "small-ldpi:19 small-mdpi:18 small-tvdpi:21 small-hdpi:21 small-xhdpi:20 small-xxhdpi:24 small-xxxhdpi:80"
				+ " normal-ldpi:21 normal-mdpi:20 normal-tvdpi:25 normal-hdpi:23 normal-xhdpi:20 normal-xxhdpi:21"
				+ " large-ldpi:22 large-mdpi:28 large-tvdpi:26 large-hdpi:30 large-xhdpi:32 large-xxhdpi:42 large-xxxhdpi:112"
				+ " xlarge-ldpi:30 xlarge-mdpi:32 xlarge-tvdpi:33 xlarge-hdpi:36 xlarge-xhdpi:40 xlarge-xxhdpi:48 xlarge-xxxhdpi:120";
		StringBuilder got = new StringBuilder();
		for (String q : want.split(" ")) {
			String qual = q.split(":")[0];
			RuntimeEnvironment.setQualifiers(qual);
			// Each qualifier before a colon is applied in turn and its result for 20 is appended,
			// so got is built in the same form as want.
			got.append(' ').append(qual).append(':').append(DensityScaler.scaleForScreen(20, c));
		}
		assertEquals(want, got.toString().trim());
		RuntimeEnvironment.setQualifiers("normal-xhdpi");
		assertEquals(4, DensityScaler.scaleForScreen(2, c));
	}
}
