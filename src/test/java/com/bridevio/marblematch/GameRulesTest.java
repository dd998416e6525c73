/*
 * Unit tests for the game's core rules, run under Robolectric so real MarbleView objects can be
 * built from the application context: the connected-group search, the falling pair's moves and
 * turns, the full-board check, level growth with its bonus, and scoring. Private GameLayout
 * members are reached through the get, call and set helpers imported from GamePlayTest.
 */
package com.bridevio.marblematch;

import static com.bridevio.marblematch.GamePlayTest.*;
import static org.junit.Assert.*;

import com.bridevio.marblematch.layout.GameLayout;
import com.bridevio.marblematch.views.MarbleView;
import java.util.ArrayList;
import mivevan.MarbleColumn;
import mivevan.MarbleGroupFinder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	GamePlayTest t = new GamePlayTest();

	@Before
	public void reset() throws Exception {
		t.reset();
	}

	static MarbleView m(int i, int j, int lv) {
		MarbleView v = new MarbleView(RuntimeEnvironment.getApplication());
		v.setMarbleImageId(L[lv]);
		v.setIJ(i, j);
		return v;
	}

	@Test
	public void groupFinderFollowsOneLevelThroughSideNeighboursOnly() {
		// Three rows of five, read left to right: a letter is a marble whose level is its offset
		// from 'A', and a dot is an empty cell. From 0,0 the A cells 0,0 0,1 1,1 2,1 2,0 2,2 join
		// through shared sides, six in all, while 0,3 is walled off by a dot and a B.
		String s = "AA.AB" + "BAB.A" + "AAABA";
		MarbleView[][] v = new MarbleView[3][5];
		for (int k = 0; k < s.length(); k++)
			if (s.charAt(k) != '.') v[k / 5][k % 5] = m(k / 5, k % 5, s.charAt(k) - 'A');
		ArrayList<MarbleView> g = new ArrayList<>();
		MarbleGroupFinder.collectConnected(0, 0, v, g);
		assertEquals(6, g.size());
		for (MarbleView x : g) assertEquals(0, lv(x));
		assertFalse(g.contains(v[0][3]) || g.contains(v[1][4]));
		g.clear();
		// From the lower right only 2,4 and the A above it at 1,4 connect, so the same search
		// gives two.
		MarbleGroupFinder.collectConnected(2, 4, v, g);
		assertEquals(2, g.size());
	}

	@Test
	public void columnMovesTurnsAndIsClampedToTheBoard() {
		MarbleView[] p = {m(1, 0, 0), m(1, 1, 1)};
		MarbleColumn c = new MarbleColumn(p, true);
		assertTrue(c.moveTo(5));
		assertEquals("1,4 1,5", ij(p));
		assertFalse(c.moveTo(4));
		// With 6 as the second argument, +3 from columns 4,5 stays at 4,5, and -9 stops at 0,1.
		c.changeInPosition(3, 6);
		assertEquals("1,4 1,5", ij(p));
		c.changeInPosition(-9, 6);
		assertEquals("1,0 1,1", ij(p));
		c.flipColumn(false, 0);
		assertEquals("0,0 1,0", ij(p));
		c.flipColumn(true, 0);
		assertEquals("1,0 1,1", ij(p));
		assertEquals(1, lv(p[0]));
		c.moveTo(5);
		c.flipColumn(false, 5);
		assertEquals("0,5 1,5", ij(p));
		// at the right edge the row grows off the board and the release's clamp brings it back
		c.flipColumn(true, 5);
		c.changeInPosition(0, 6);
		assertEquals("1,4 1,5", ij(p));
	}

	@Test
	public void boardIsFullWhenNoFreePairOfCellsIsLeftOnTop() throws Exception {
		GameLayout g = new GameLayout(RuntimeEnvironment.getApplication());
		MarbleView[][] b = get(g, "board");
		for (int i = 0; i < 8; i++) for (int j = 0; j < 6; j++) b[i][j] = m(i, j, 1);
		assertTrue((Boolean) call(g, "isBoardFull"));
		// Two free top-row cells that do not touch, 0,3 and 0,5, still count as full. Freeing 1,5
		// under 0,5 leaves a free vertical pair, and freeing 0,4 between 0,3 and 0,5 leaves a flat
		// one; either makes the board not full.
		b[0][5] = b[0][3] = null;
		assertTrue((Boolean) call(g, "isBoardFull"));
		b[1][5] = null;
		assertFalse((Boolean) call(g, "isBoardFull"));
		b[1][5] = m(1, 5, 1);
		b[0][4] = null;
		assertFalse((Boolean) call(g, "isBoardFull"));
	}

	@Test
	public void mergingTheTopLevelKeepsItAndEarnsTwoStars() throws Exception {
		GameLayout g = new GameLayout(RuntimeEnvironment.getApplication());
		// Index 5 steps up to 6 and raises maxMarbleLevel to 6. Index 6 steps to itself, leaves
		// the level at 6 and raises bonusCount to 2.
		assertEquals(L[6], call(g, "nextImageId", L[5]));
		assertEquals(6, (int) get(g, "maxMarbleLevel"));
		assertEquals(L[6], call(g, "nextImageId", L[6]));
		assertEquals(6, (int) get(g, "maxMarbleLevel"));
		assertEquals(2, (int) get(g, "bonusCount"));
	}

	@Test
	public void pointsAreFifteenPlusTenPerLevelForEachMarble() throws Exception {
		t.start(t.play());
		set(t.gl, "maxMarbleLevel", 2);
		ArrayList<MarbleView> four = new ArrayList<>(), one = new ArrayList<>();
		for (int j = 0; j < 4; j++) t.put(7, j, 1);
		for (int j = 0; j < 4; j++) four.add(t.b()[7][j]);
		t.put(7, 5, 3);
		one.add(t.b()[7][5]);
		call(t.gl, "removeGroups", (Object) new ArrayList[] {four, one});
		// 4 * 15 + 2 * 10 * 4 and 15 + 2 * 10
		assertEquals("Score: 175 ", t.text(R.id.gameActivity_score_text));
		assertEquals("7,0=2 ", t.cells());
	}
}
