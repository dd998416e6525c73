/*
 * Drives whole screens through Robolectric: menu, game, pause, resume, score card, high-score
 * list, instructions, settings and exit, with their buttons, result codes and stored flags.
 * Started activities are taken off the application's queue of started intents and built from those
 * intents. Their results are handed back to the caller by hand, and timers run as the main
 * looper's clock is moved. App singletons and the preference handle are cleared before each test,
 * and private state is read by reflection.
 */
package com.bridevio.marblematch;

import static org.junit.Assert.*;
import static com.bridevio.marblematch.MainLooper.idle;
import static com.bridevio.marblematch.MainLooper.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridevio.marblematch.layout.GameLayout;
import com.bridevio.marblematch.util.Player;
import com.bridevio.marblematch.views.MarbleView;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import mivevan.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Works on the declared field n of class c on object o, where o is null for a static field.
	 * When a value is passed in set, it is written first, so the call returns the new value.
	 */
	static Object field(Object o, Class<?> c, String n, Object... set) throws Exception {
		Field f = c.getDeclaredField(n);
		f.setAccessible(true);
		if (set.length > 0) f.set(o, set[0]);
		return f.get(o);
	}

	// a fresh process: the app's singletons start over
	static void restart() throws Exception {
		// Each listed class must declare a static field named instance, or getDeclaredField throws
		// and the test fails.
		for (Class<?> c : new Class<?>[] {SoundManager.class, AppState.class, AdManager.class, TipOverlay.class, AdEventDispatcher.class, PrimaryAdProvider.class, FallbackAdProvider.class})
			field(null, c, "instance", (Object) null);
		// Only GameStorage's prefs field is nulled; the stored preferences are kept, and the sound
		// test relies on this to find its setting after a restart.
		field(null, GameStorage.class, "prefs", (Object) null);
	}

	@Before
	public void init() throws Exception {
		ShadowChoreographer.setPaused(true);
		// Registers media 60 seconds long with no preparation delay for the tap, match and combo
		// raw resources, so ShadowMediaPlayer has information for data sources built from these
		// ids.
		for (int id : new int[] {R.raw.tap, R.raw.match, R.raw.combo})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.bridevio.marblematch/" + id), new ShadowMediaPlayer.MediaInfo(60000, 0));
		restart();
	}

	// the next started activity that matches, skipping others; null if none
	static Intent find(Predicate<Intent> p) {
		// Intents are taken off one shared queue, so any skipped here are gone for later calls;
		// screens must be looked for in the order they were started.
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && !p.test(i));
		return i;
	}

	static Predicate<Intent> is(Class<?> c) {
		// Matches explicit intents by class name only; view and chooser intents, which have no
		// component, never match.
		return x -> x.getComponent() != null && x.getComponent().getClassName().equals(c.getName());
	}

	static <T extends Activity> T open(Class<T> c) {
		Intent i = find(is(c));
		assertNotNull(c.getName(), i);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent view(String url) {
		return find(x -> Intent.ACTION_VIEW.equals(x.getAction()) && url.equals(x.getDataString()));
	}

	static void assertChooser() {
		Intent i = find(x -> Intent.ACTION_CHOOSER.equals(x.getAction()));
		// Fails unless the wrapped intent's text holds the store link; if no chooser was started,
		// i is null and the call throws.
		assertTrue(((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(AdKeyProvider.STORE_URL));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	// the screen closes after its timer and its result goes back to the caller
	static void finishInto(Activity screen, Activity caller) throws Exception {
		until(screen::isFinishing, 10);
		// receiveResult looks up the request by the intent the caller started, so the screen must
		// have been built from that intent, as open does.
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ActivityMarbles menu() {
		return Robolectric.buildActivity(ActivityMarbles.class).setup().get();
	}

	static ActivityGame play(ActivityMarbles menu) {
		click(menu, R.id.marblesActivity_play_button);
		ActivityGame g = open(ActivityGame.class);
		// Runs 100 ms of main-looper time so work the new game posts on start is done before the
		// test goes on.
		idle(100);
		return g;
	}

	// back in the game opens the pause screen; a choice closes it through its timer
	static ActivityPauseGame pause(ActivityGame game, int button) throws Exception {
		game.onBackPressed();
		ActivityPauseGame p = open(ActivityPauseGame.class);
		// The start time is taken before the click: the screen must still be open just after it
		// and close through its timer no sooner than 500 ms of real time later.
		long start = System.currentTimeMillis();
		click(p, button);
		assertFalse(p.isFinishing());
		finishInto(p, game);
		assertTrue(System.currentTimeMillis() - start >= 500);
		return p;
	}

	static GameLayout layout(Activity g) {
		return g.findViewById(R.id.gameActivity_game_layout);
	}

	// swipe down on the falling pair
	static void drop(ActivityGame g) {
		GameLayout l = layout(g);
		// DOWN at y=1, then MOVE and UP at y=200, all at x=1 and stamped with the one time t, make
		// a downward swipe.
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}})
			l.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 1, e[1], 0));
	}

	static String board(Activity g) throws Exception {
		GameLayout l = layout(g);
		StringBuilder b = new StringBuilder();
		// Empty cells print as a dot and others as row,column=image id. The falling pair's marbles
		// follow, read from the marbles field of the layout's marbleColumn.
		for (MarbleView[] row : (MarbleView[][]) field(l, GameLayout.class, "board"))
			for (MarbleView m : row) b.append(m == null ? "." : m.getI() + "," + m.getJ() + "=" + m.getMarbleImageId() + " ");
		for (MarbleView m : (MarbleView[]) field(field(l, GameLayout.class, "marbleColumn"), MarbleColumn.class, "marbles"))
			b.append(m.getI() + "," + m.getJ() + "=" + m.getMarbleImageId() + " ");
		return b.toString();
	}

	static MediaPlayer player(String name) throws Exception {
		return (MediaPlayer) field(SoundManager.getInstance(RuntimeEnvironment.getApplication()), SoundManager.class, name);
	}

	static boolean anyPlaying() throws Exception {
		for (Field f : SoundManager.class.getDeclaredFields())
			if (f.getType() == MediaPlayer.class && player(f.getName()).isPlaying()) return true;
		return false;
	}

	@Test
	public void pauseResumeKeepsRestartStartsNewMainMenuReturns() throws Exception {
		ActivityMarbles menu = menu();
		ActivityGame game = play(menu);
		pause(game, R.id.resumeButton);
		assertFalse(game.isFinishing());
		// Restart finishes the game back into the menu, which is expected to start a fresh game
		// without the saved-game extra.
		pause(game, R.id.restartButton);
		finishInto(game, menu);
		ActivityGame second = open(ActivityGame.class);
		assertFalse(second.getIntent().hasExtra("is_game_saved_key"));
		pause(second, R.id.mainMenuButton);
		finishInto(second, menu);
		assertNull(find(is(ActivityGame.class)));
		assertFalse(menu.isFinishing());
	}

	// saves a played game through the pause screen and plays again; returns the restored game
	static ActivityGame saveAndReplay(ActivityMarbles menu, String[] saved) throws Exception {
		ActivityGame game = play(menu);
		// The drop puts the first pair on the board, and the dispatcher calls add a score of 55
		// and a bonus of 2, so the saved state differs from a new game.
		drop(game);
		AdEventDispatcher.getInstance().notifyScoreAdded(55);
		AdEventDispatcher.getInstance().notifyBonusChanged(2);
		saved[0] = board(game);
		pause(game, R.id.saveButton);
		finishInto(game, menu);
		// Save finishes the game with result code 6 and sets the saved flag before play is pressed
		// again.
		assertEquals(6, shadowOf(game).getResultCode());
		assertTrue(GameStorage.getBooleanPref(menu, "is_game_saved_key", false));
		return play(menu);
	}

	@Test
	public void pauseSaveStoresTheGameAndPlayRestoresIt() throws Exception {
		String[] saved = new String[1];
		ActivityGame g = saveAndReplay(menu(), saved);
		assertEquals("Score: 55 ", text(g, R.id.gameActivity_score_text));
		assertEquals(" x 2 ", text(g, R.id.gameActivity_bonus_text));
		// The dropped pair sits in the bottom row, columns 0 and 1, and the restored board must
		// match the string taken before saving.
		assertTrue(saved[0].contains("7,0=") && saved[0].contains("7,1="));
		assertEquals(saved[0], board(g));
		assertNotNull(open(ActivityResume.class));
	}

	@Test
	public void resumeScreenResumeKeepsRestartStartsNewBothClearTheFlag() throws Exception {
		ActivityMarbles menu = menu();
		ActivityGame g = saveAndReplay(menu, new String[1]);
		// The resume screen's intent is kept so that one screen can be built per button. The flag
		// is set again before each build, so the check after it shows that this button cleared it.
		Intent ri = find(is(ActivityResume.class));
		for (int button : new int[] {R.id.resumeGameButton, R.id.restartGameButton}) {
			GameStorage.putBooleanPref(menu, "is_game_saved_key", true);
			ActivityResume r = Robolectric.buildActivity(ActivityResume.class, ri).setup().get();
			click(r, button);
			assertFalse(r.isFinishing());
			finishInto(r, g);
			assertFalse(GameStorage.getBooleanPref(menu, "is_game_saved_key", true));
		}
		// Neither answer changes the score shown. The restart answer finishes the game, and the
		// menu's next game comes without the saved extra.
		assertEquals("Score: 55 ", text(g, R.id.gameActivity_score_text));
		finishInto(g, menu);
		assertFalse(open(ActivityGame.class).getIntent().hasExtra("is_game_saved_key"));
	}

	static ActivityUserScoreCard card(int score) {
		return Robolectric.buildActivity(ActivityUserScoreCard.class, new Intent(RuntimeEnvironment.getApplication(), ActivityUserScoreCard.class).putExtra("score_key", score)).setup().get();
	}

	static String rank(Activity c) {
		return text(c, R.id.scoreCardTitleText) + text(c, R.id.scoreCardMessageText) + text(c, R.id.rankValueText) + text(c, R.id.rankLabelText) + "|" + text(c, R.id.topScoreText);
	}

	@Test
	public void scoreCardShowsRankAndBothButtonsStoreTheScore() throws Exception {
		ActivityGame game = Robolectric.buildActivity(ActivityGame.class).setup().get();
		AdEventDispatcher.getInstance().notifyScoreAdded(120);
		// A score of 120 followed by a full board is expected to open the score card. With an
		// empty table, the card names the player a top scorer with 120 as top score.
		AdEventDispatcher.getInstance().notifyBoardFull();
		ActivityUserScoreCard c = open(ActivityUserScoreCard.class);
		assertEquals("Congratulations!!! You are a top scorer|120 ", rank(c));
		EditText name = c.findViewById(R.id.nameField);
		name.setText(" Ann ");
		InputMethodManager imm = c.getSystemService(InputMethodManager.class);
		// The keyboard is shown by hand so that the Done action can be seen to hide it.
		imm.showSoftInput(name, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		click(c, R.id.scoreCardSaveButton);
		finishInto(c, game);
		assertTrue(game.isFinishing());
		assertEquals(2, shadowOf(game).getResultCode());

		// Against the stored 120, a score of 80 ranks second. Closing the card still stores it,
		// and the first entry's name comes back trimmed to Ann.
		c = card(80);
		assertEquals("Congratulations!!! You have 2nd  rank |120 ", rank(c));
		click(c, R.id.closeButton);
		until(c::isFinishing, 10);
		assertEquals(4, shadowOf(c).getResultCode());
		Player second = HighScoreStore.getHighScores(c).get(1);
		assertEquals("Ann", HighScoreStore.getHighScores(c).get(0).getName());
		assertEquals(80, second.getScore());

		// Eight closed cards of 100 bring the table to ten entries, from 120 down to 80, so 50 and
		// 0 do not rank and the name field is hidden.
		for (int i = 0; i < 8; i++) card(100).findViewById(R.id.closeButton).performClick();
		c = card(50);
		assertTrue(rank(c).startsWith("Well Done You can beat high score "));
		assertEquals(View.GONE, c.findViewById(R.id.nameField).getVisibility());
		c = card(0);
		assertTrue(rank(c).startsWith("See Instructions to know tricks"));
		assertEquals(View.GONE, c.findViewById(R.id.nameField).getVisibility());
	}

	static String rows(ActivityHighScore h) {
		ListView l = h.getListView();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < h.getListAdapter().getCount(); i++) {
			View v = h.getListAdapter().getView(i, null, l);
			b.append(((TextView) v.findViewById(android.R.id.text1)).getText().toString().trim()).append(':')
					.append(((TextView) v.findViewById(android.R.id.text2)).getText().toString().trim()).append(' ');
		}
		return b.toString().trim();
	}

	static void save(String n, int s) {
		Player p = new Player();
		p.setName(n);
		p.setScore(s);
		HighScoreStore.savePlayer(RuntimeEnvironment.getApplication(), p);
	}

	@Test
	public void highScoresShowTenRowsBestFirst() throws Exception {
		ActivityMarbles menu = menu();
		click(menu, R.id.marblesActivity_settings_button);
		ActivitySettings s = open(ActivitySettings.class);
		click(s, R.id.highScoreButton);
		// With nothing stored, the list still shows ten filler rows named Anonymous with a score
		// of 0.
		assertEquals("Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0", rows(open(ActivityHighScore.class)));
		save("Bo", 30);
		// A blank name shows as Anonymous, and Cy, tied with Bo at 30, is listed after Bo.
		save("  ", 50);
		save("Cy", 30);
		click(s, R.id.highScoreButton);
		assertEquals("Anonymous:50 Bo:30 Cy:30 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0 Anonymous:0", rows(open(ActivityHighScore.class)));
		// P1 to P8 score 15 to 85. Only the top ten are shown, so P1's 15 and every filler row
		// drop out.
		for (int i = 1; i <= 8; i++) save("P" + i, i * 10 + 5);
		click(s, R.id.highScoreButton);
		assertEquals("P8:85 P7:75 P6:65 P5:55 Anonymous:50 P4:45 P3:35 Bo:30 Cy:30 P2:25", rows(open(ActivityHighScore.class)));
	}

	@Test
	@Config(qualifiers = "xlarge-mdpi")
	public void instructionsShowTheHelpTextScaled() throws Exception {
		ActivityMarbles menu = menu();
		click(menu, R.id.marblesActivity_instructions_button);
		ActivityInstructions i = open(ActivityInstructions.class);
		TextView t = i.findViewById(R.id.instructionActivity_text);
		assertEquals(i.getString(R.string.instructions_text), t.getText().toString());
		assertEquals(28f, t.getTextSize(), 0.01);
	}

	@Test
	public void settingsSoundSurvivesRestartAndBackStartsTutorialGame() throws Exception {
		ActivityMarbles menu = menu();
		click(menu, R.id.marblesActivity_settings_button);
		ActivitySettings s = open(ActivitySettings.class);
		assertEquals("Sound On", text(s, R.id.soundButton));
		click(s, R.id.soundButton);
		assertEquals("Sound Off", text(s, R.id.soundButton));
		assertFalse(GameStorage.getBooleanPref(s, "is_sound_on_key", true));
		assertEquals(true, field(SoundManager.getInstance(s), SoundManager.class, "muted"));
		click(s, R.id.shareButton);
		assertChooser();

		// After the simulated restart, both the muted state and the button label come back from
		// the stored preference.
		restart();
		menu = menu();
		assertEquals(true, field(SoundManager.getInstance(menu), SoundManager.class, "muted"));
		click(menu, R.id.marblesActivity_settings_button);
		s = open(ActivitySettings.class);
		assertEquals("Sound Off", text(s, R.id.soundButton));
		ActivityGame g = play(menu);
		drop(g);
		assertFalse(anyPlaying());

		// Tips are turned off first, so the later check shows the tutorial game turning them on
		// again; result code 8 is what Back from settings returns.
		TipOverlay.getInstance().setEnabled(false);
		click(s, R.id.backButton);
		finishInto(s, menu);
		assertEquals(8, shadowOf(s).getResultCode());
		g = open(ActivityGame.class);
		assertTrue(g.getIntent().getBooleanExtra("start_tutorial_mode_key", false));
		assertTrue((Boolean) field(TipOverlay.getInstance(), TipOverlay.class, "enabled"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitYesClosesTheMenuBackLeavesItOpen() throws Exception {
		ActivityMarbles menu = menu();
		menu.onBackPressed();
		ActivityExit e = open(ActivityExit.class);
		click(e, R.id.exitActivity_more_apps_button);
		// More Apps is expected to open a view intent whose data starts with the store prefix
		// checked here.
		assertNotNull(find(x -> Intent.ACTION_VIEW.equals(x.getAction()) && x.getDataString().startsWith("https://play.google.com/store/")));
		click(e, R.id.exitActivity_share_button);
		assertChooser();
		e.onBackPressed();
		finishInto(e, menu);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		e = open(ActivityExit.class);
		// getInstance makes sure a dispatcher exists, so the null check at the end shows that Yes
		// released it.
		AdEventDispatcher.getInstance();
		click(e, R.id.exitActivity_yes_button);
		finishInto(e, menu);
		assertEquals(7, shadowOf(e).getResultCode());
		assertTrue(menu.isFinishing());
		assertNull(AdEventDispatcher.instance);
	}

	@Test
	public void rateAndLinkTextsOpenTheStorePage() throws Exception {
		ActivityMarbles menu = menu();
		click(menu, R.id.marblesActivity_rate_text);
		assertNotNull(view(AdKeyProvider.STORE_URL));
		ActivityGame g = play(menu);
		click(g, R.id.gameActivity_link_text);
		assertNotNull(view(AdKeyProvider.STORE_URL));
	}

	@Test
	public void clickPlaysMatchDropPlaysComboMergePlaysSwipe() throws Exception {
		ActivityMarbles menu = menu();
		assertFalse(anyPlaying());
		ActivityGame g = play(menu);
		// Opening a game starts matchSound; the first drop then starts cascadeSound but not
		// swipeSound.
		assertTrue(player("matchSound").isPlaying());
		drop(g);
		assertTrue(player("cascadeSound").isPlaying());
		assertFalse(player("swipeSound").isPlaying());
		drop(g);
		// The swipe sound and a score of 100 are polled because they may come only after looper
		// time passes. The lambda rethrows reflection errors unchecked, since a BooleanSupplier
		// cannot throw checked exceptions.
		until(() -> { try { return player("swipeSound").isPlaying(); } catch (Exception e) { throw new RuntimeException(e); } }, 10);
		until(() -> text(g, R.id.gameActivity_score_text).equals("Score: 100 "), 10);
	}
}
