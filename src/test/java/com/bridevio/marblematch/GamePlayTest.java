/*
 * Drives ActivityGame under Robolectric by dispatching raw touch events to its GameLayout. Private
 * fields are read and written by reflection. Each test checks the board, the score and bonus text,
 * tips, dialogs and started activities. Helpers turn board rows and columns into pixel centers
 * using the layout's cell width. They also place marbles straight into the board array and wait on
 * the main looper until the layout is calm. After @Before clears static singletons, every test
 * begins with start.
 */
package com.bridevio.marblematch;

import static org.junit.Assert.*;
import static com.bridevio.marblematch.MainLooper.idle;
import static com.bridevio.marblematch.MainLooper.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;
import com.bridevio.marblematch.layout.GameLayout;
import com.bridevio.marblematch.views.MarbleView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import mivevan.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/** The game screen played through ActivityGame with touches on GameLayout. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
	static final int[] L = MarbleImages.imageIds;
	ActivityGame game;
	GameLayout gl;

	@Before
	public void reset() throws Exception {
		// App singletons outlive a test in a reused sandbox.
		for (Class<?> c : new Class<?>[] {GameStorage.class, TipOverlay.class, AdEventDispatcher.class, SoundManager.class, AdManager.class, AppState.class})
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && (f.getType() == c || f.getType() == SharedPreferences.class)) {
					f.setAccessible(true);
					f.set(null, null);
				}
	}

	/**
	 * getDeclaredField searches the runtime class only, so a field inherited from a superclass is
	 * not found.
	 */
	static Field fld(Object o, String n) throws Exception {
		Field f = o.getClass().getDeclaredField(n);
		f.setAccessible(true);
		return f;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String n) {
		// Checked reflection errors are rethrown unchecked, so get also works inside lambdas such
		// as calm.
		try { return (T) fld(o, n).get(o); } catch (Exception e) { throw new RuntimeException(e); }
	}

	static void set(Object o, String n, Object v) throws Exception {
		fld(o, n).set(o, v);
	}

	/**
	 * The first declared method with that name is invoked, whatever its parameter types, so
	 * overloads are not told apart.
	 */
	static Object call(Object o, String n, Object... a) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(n)) {
				m.setAccessible(true);
				return m.invoke(o, a);
			}
		throw new NoSuchMethodException(n);
	}

	Intent play() {
		// The saved-game extra is false for every game these tests start.
		return new Intent(RuntimeEnvironment.getApplication(), ActivityGame.class).putExtra("is_game_saved_key", false);
	}

	void start(Intent i) {
		game = Robolectric.buildActivity(ActivityGame.class, i).setup().get();
		gl = game.findViewById(R.id.gameActivity_game_layout);
		idle(0);
	}

	int c() { return gl.getCellWidth(); }
	/**
	 * The board is six cells wide and centered. For example, with a width of 720 and a cell of
	 * 100, the margin is 60 and x(0) is 110. Rows sit on the bottom edge, so y(7) is the height
	 * minus 50 and y(-1) is the height minus 850.
	 */
	int x(int j) { return (gl.getWidth() - 6 * c()) / 2 + j * c() + c() / 2; }
	// board row i; -1 is the pair's spawn row
	int y(int i) { return gl.getHeight() - (8 - i) * c() + c() / 2; }

	void ev(int a, int x, int y) {
		// The down time and the event time are equal, and idle(0) after each event lets the
		// layout's posted work run before the next one.
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y, 0));
		idle(0);
	}

	void tap(int i, int j) {
		ev(MotionEvent.ACTION_DOWN, x(j), y(i));
		ev(MotionEvent.ACTION_UP, x(j), y(i));
	}

	/**
	 * Two taps on one cell separated by idle(100), followed by idle(400) before the test goes on.
	 */
	void dbl(int i, int j) {
		tap(i, j);
		idle(100);
		tap(i, j);
		idle(400);
	}

	void swipe(int j) throws Exception {
		// The gesture starts on the pair's spawn row in column j and ends on row 2; the helper
		// then waits at most 15 for calm.
		ev(MotionEvent.ACTION_DOWN, x(j), y(-1));
		ev(MotionEvent.ACTION_MOVE, x(j), y(2));
		ev(MotionEvent.ACTION_UP, x(j), y(2));
		until(this::calm, 15);
	}

	/**
	 * Index 0 and index 1 of this array are the pair's two marbles, the ones that ij and the pixel
	 * checks read.
	 */
	MarbleView[] pair() { return ((MarbleColumn) get(gl, "marbleColumn")).getMarbles(); }
	MarbleView[][] b() { return get(gl, "board"); }

	/**
	 * The marble enters the board array and the layout directly, without going through any game
	 * move.
	 */
	void put(int i, int j, int lv) {
		MarbleView m = new MarbleView(game);
		m.setMarbleImageId(L[lv]);
		m.setIJ(i, j);
		b()[i][j] = m;
		gl.addView(m);
	}

	/**
	 * Gives the marble's index in L; an image not in L runs past the end and throws.
	 */
	static int lv(MarbleView m) {
		int k = 0;
		while (L[k] != m.getMarbleImageId()) k++;
		return k;
	}

	static String ij(MarbleView[] p) {
		return p[0].getI() + "," + p[0].getJ() + " " + p[1].getI() + "," + p[1].getJ();
	}

	/**
	 * Row-major cells in the form "i,j=level ", for example "7,1=2 7,2=3 ".
	 */
	String cells() {
		String s = "";
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 6; j++)
				if (b()[i][j] != null) s += i + "," + j + "=" + lv(b()[i][j]) + " ";
		return s;
	}

	// input open again and faded marbles detached: only board marbles and the pair remain
	boolean calm() {
		// n starts at 2 for the pair, each board marble adds 1, and each MarbleView child
		// subtracts 1. With three board marbles, five MarbleView children give zero.
		int n = 2;
		for (MarbleView[] r : b()) for (MarbleView m : r) if (m != null) n++;
		for (int k = 0; k < gl.getChildCount(); k++) if (gl.getChildAt(k) instanceof MarbleView) n--;
		return n == 0 && !(Boolean) get(gl, "inputLocked");
	}

	String text(int id) { return ((TextView) game.findViewById(id)).getText().toString(); }
	int bg(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }

	static boolean shows(View v, String s) {
		// A depth-first search for a TextView whose text equals s exactly.
		if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return true;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) if (shows(((ViewGroup) v).getChildAt(k), s)) return true;
		return false;
	}

	boolean showsSideTip() { return shows(game.getWindow().getDecorView(), game.getString(R.string.side_tip)); }

	/**
	 * The layout's count and the activity's count are set together so that they agree.
	 */
	void stars(int n) throws Exception {
		set(gl, "bonusCount", n);
		set(game, "bonusStars", n);
		set(game, "isShownOnce", true);
	}

	/**
	 * The next started activity is removed from the shadow's queue each call; null means none was
	 * started.
	 */
	Intent next() { return shadowOf(game).getNextStartedActivity(); }

	@Test
	public void tapDragTurnAndSwipeSteerThePair() throws Exception {
		start(play());
		put(7, 5, 1);
		MarbleView[] p = pair();
		tap(-1, 4);
		// Tapping column 4 on the spawn row moves the level pair so that its second marble sits in
		// column 4.
		assertEquals("1,3 1,4", ij(p));
		assertEquals(x(3) - c() / 2, p[0].getLeft());
		// A drag of 4/3 of a cell moves the pair by exactly d pixels. Child 1+j is read as column
		// j's highlight.
		int d = c() * 4 / 3, hl = game.getColor(R.color.marble_highlight);
		ev(MotionEvent.ACTION_DOWN, x(4), y(-1));
		ev(MotionEvent.ACTION_MOVE, x(4) + d, y(-1));
		assertEquals(x(3) - c() / 2 + d, p[0].getLeft());
		assertNotEquals(hl, bg(gl.getChildAt(1 + 3)));
		assertEquals(hl, bg(gl.getChildAt(1 + 4)));
		assertEquals(hl, bg(gl.getChildAt(1 + 5)));
		ev(MotionEvent.ACTION_UP, x(4) + d, y(-1));
		// Releasing snaps the pair to whole columns 4 and 5 and clears the highlight.
		assertEquals("1,4 1,5", ij(p));
		assertNotEquals(hl, bg(gl.getChildAt(1 + 5)));
		tap(-1, 4);
		// A tap on the pair's own column turns it upright there; tapping column 5 moves it, and a
		// further tap lays it flat again against the edge.
		assertEquals("0,4 1,4", ij(p));
		tap(-1, 5);
		assertEquals("0,5 1,5", ij(p));
		tap(-1, 5);
		assertEquals("1,4 1,5", ij(p));
		swipe(5);
		// The marble in column 5 stops on the level-1 marble at 7,5, so it rests at 6,5, while the
		// other one falls to 7,4.
		assertEquals("6,5=0 7,4=0 7,5=1 ", cells());
		assertEquals("1,0 1,1", ij(pair()));
		assertNotSame(p, pair());
	}

	@Test
	public void groupsMergeAtTheFirstCellMarblesFallAndChainsRepeat() throws Exception {
		start(play());
		put(7, 0, 0);
		put(7, 2, 1);
		put(7, 3, 1);
		put(6, 2, 3);
		MarbleView[] p = pair();
		swipe(0);
		// The dropped pair makes 6,0, 7,0 and 7,1 three level-0 marbles, which become level 1 at
		// 7,1. Together with 7,2 and 7,3 that gives three level-1 marbles, which become level 2 at
		// 7,1. The level-3 marble then falls from 6,2 to 7,2.
		assertEquals("7,1=2 7,2=3 ", cells());
		assertNotSame(p, pair());
		assertTrue(showsSideTip());
	}

	@Test
	public void scoreAndLevelRowFollowTheMergeAndLevelThreeEndsTips() throws Exception {
		start(play());
		put(7, 0, 2);
		put(7, 1, 2);
		pair()[0].setMarbleImageId(L[2]);
		pair()[1].setMarbleImageId(L[5]);
		swipe(0);
		// The pair's level-2 marble joins 7,0 and 7,1 to become level 3 at 7,0, and the level-5
		// marble falls to 7,1.
		assertEquals("7,0=3 7,1=5 ", cells());
		assertEquals("Score: 135 ", text(R.id.gameActivity_score_text));
		ViewGroup row = game.findViewById(R.id.gameActivity_marble_row);
		// The level row is indexed from the top level down, so level 3 is child 6 - 3.
		assertEquals(game.getColor(R.color.room_red), bg(row.getChildAt(6 - 3)));
		assertTrue(((Animation) get(game, "bounceAnimation")).hasStarted());
		assertEquals(0, bg(row.getChildAt(6)));
		assertFalse((Boolean) get(TipOverlay.getInstance(), "enabled"));
		assertFalse(showsSideTip());
	}

	@Test
	public void topLevelMergeEarnsTwoStarsAndOpensThePopupOnce() throws Exception {
		start(play());
		put(7, 0, 6);
		put(6, 0, 6);
		put(7, 2, 6);
		put(7, 3, 6);
		pair()[0].setMarbleImageId(L[6]);
		swipe(0);
		// Merging 5,0, 6,0 and 7,0, all at the top level, leaves one top-level marble at 7,0 and
		// gives two stars.
		assertEquals(" x 2 ", text(R.id.gameActivity_bonus_text));
		Intent s = next();
		assertEquals(ActivityStarPopUp.class.getName(), s.getComponent().getClassName());
		assertTrue(s.getBooleanExtra("is_top_combination_key", false));
		for (MarbleView m : pair()) m.setMarbleImageId(L[6]);
		swipe(3);
		// Four top-level marbles at 7,2, 7,3, 6,3 and 7,4 leave one at 7,3 and also add two, so
		// the count is four. The popup is not started a second time.
		assertEquals("7,0=6 7,1=0 7,3=6 ", cells());
		assertEquals(" x 4 ", text(R.id.gameActivity_bonus_text));
		assertNull(next());
		game.findViewById(R.id.gameActivity_star_container).performClick();
		s = next();
		// A tap on the star container opens the popup with the current total.
		assertEquals(4, s.getIntExtra("bonus_star_key", 0));
		ActivityStarPopUp pop = Robolectric.buildActivity(ActivityStarPopUp.class, s).setup().get();
		assertEquals(pop.getString(R.string.top_combination), ((TextView) pop.findViewById(R.id.titleText)).getText().toString());
		pop.findViewById(R.id.okButton).performClick();
		assertTrue(pop.isFinishing());
	}

	@Test
	public void doubleTapWithAStarBurstsAMarbleAndKeepsThePair() throws Exception {
		start(play());
		stars(1);
		put(7, 2, 1);
		put(6, 2, 2);
		put(5, 2, 3);
		MarbleView[] p = pair();
		dbl(6, 2);
		until(this::calm, 15);
		// Bursting 6,2 spends the one star, and the level-3 marble above drops into 6,2.
		assertEquals("6,2=3 7,2=1 ", cells());
		assertEquals(" x 0 ", text(R.id.gameActivity_bonus_text));
		assertEquals("Score: 15 ", text(R.id.gameActivity_score_text));
		assertSame(p, pair());
	}

	void usePower() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the text of the power dialog, presses its neutral button, and requires the dialog
		// to close.
		assertEquals("Use power to burst a clob using double tap.", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertFalse(d.isShowing());
	}

	@Test
	public void fullBoardAsksToUsePowerWhileStarsRemainThenOpensTheScoreCard() throws Exception {
		start(play());
		stars(3);
		// Filling all cells except 0,0 and 0,1 with levels 1 and 2 in a checkerboard leaves no two
		// neighbors of equal level, so nothing merges.
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 6; j++)
				if (i > 0 || j > 1) put(i, j, 1 + (i + j) % 2);
		swipe(0);
		usePower();
		// Each burst spends a star, which opens 0,3 and 0,4 for the next pair; here each burst
		// adds 15 to the score.
		dbl(0, 3);
		dbl(0, 4);
		MarbleView[] p = pair();
		swipe(3);
		assertNotSame(p, pair());
		assertEquals("Score: 30 ", text(R.id.gameActivity_score_text));
		usePower();
		// One star is left, so the full board asks again instead of ending the game.
		assertNull(next());
		dbl(0, 2);
		Intent s = next();
		assertEquals(ActivityUserScoreCard.class.getName(), s.getComponent().getClassName());
		// The last burst spends the final star; the score card then opens with three bursts of 15.
		assertEquals(45, s.getIntExtra("score_key", 0));
	}

	@Test
	public void tutorialIsOnForTheFirstGameAndAskedLater() throws Exception {
		TipOverlay.getInstance().setEnabled(false);
		// start turns tips back on for the first game even though they were switched off just
		// before, and no question is asked.
		start(play());
		boolean tips = get(TipOverlay.getInstance(), "enabled");
		assertTrue(tips);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(d);
		// No, Yes, then No with "do not show again" ticked
		for (int k = 0; k < 3; k++) {
			start(play());
			// Each launch shows a new dialog, and d is updated to it in the same expression.
			assertNotSame(d, d = ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("Play with tutorial mode?", shadowOf(d).getMessage().toString());
			((CheckBox) shadowOf(d).getView()).setChecked(k == 2);
			// k == 1 presses Yes; the other rounds press No, and round 2 also ticks the box.
			d.getButton(k == 1 ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			idle(0);
			tips = get(TipOverlay.getInstance(), "enabled");
			assertEquals(k == 1, tips);
		}
		start(play());
		// After the ticked box, a new game asks nothing, so the latest dialog is still d.
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
		// Paused frames stop the menu's endless marble animation from running while the looper
		// idles.
		ShadowChoreographer.setPaused(true);
		ActivityMarbles menu = Robolectric.buildActivity(ActivityMarbles.class).setup().get();
		menu.findViewById(R.id.marblesActivity_settings_button).performClick();
		// The loop skips whatever the menu started before the settings screen.
		Intent settings;
		while (!(settings = shadowOf(menu).getNextStartedActivity()).getComponent().getClassName().endsWith("ActivitySettings"));
		shadowOf(menu).receiveResult(settings, 8, null);
		// After result 8 from settings, the menu starts the next activity, which runs here as the
		// game; tips are on again with no question.
		start(shadowOf(menu).getNextStartedActivity());
		tips = get(TipOverlay.getInstance(), "enabled");
		assertTrue(tips);
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}
}
