/*
 * Tests how ads are placed on the screens. AdManager keeps one static banner layout and one
 * rectangle layout and moves each into the container of whichever screen opens. It fills the
 * layout with the primary provider's view once that view is laid out, and with the fallback's view
 * until then. The tests also cover hiding every container when ads are disabled and the log lines
 * for the menu session and the pause buttons. Manager and provider singletons are reset by
 * reflection before each test.
 */
package mivevan;

import static org.junit.Assert.*;
import static com.bridevio.marblematch.MainLooper.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bridevio.marblematch.*;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * SCREENS and BOXES are parallel arrays: index i pairs a screen with the id of its ad
	 * container. Screens 0 to 4 take the banner, and 5 and 6 take the rectangle.
	 */
	static final Class<?>[] SCREENS = {ActivityMarbles.class, ActivityInstructions.class, ActivityGame.class, ActivityResume.class,
			ActivityUserScoreCard.class, ActivityPauseGame.class, ActivityExit.class};
	static final int[] BOXES = {R.id.marblesActivity_ad_container, R.id.instructionActivity_ad_container, R.id.gameActivity_ad_container,
			R.id.resumeAdMobView, R.id.scoreCardAdMobView, R.id.adMobView, R.id.exitActivity_ad_container};

	@Before
	public void reset() throws Exception {
		ShadowChoreographer.setPaused(true);
		// The singletons, the network's started flag and the enabled switch are all static, so
		// each test starts by setting them back.
		for (Class<?> c : new Class<?>[] {AdManager.class, PrimaryAdProvider.class, FallbackAdProvider.class}) set(c, null);
		AdNetwork.started = false;
		AdSettings.enabled = true;
	}

	@After
	public void restore() {
		AdSettings.enabled = true;
	}

	static void set(Class<?> c, Object v) throws Exception {
		Field f = c.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, v);
	}

	static Activity open(int i) {
		Activity a = Robolectric.buildActivity(SCREENS[i].asSubclass(Activity.class)).setup().get();
		// Idling the main looper runs the work the screen posted while it was starting.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	// Screens first..last share one container: the first shows the fallback until the primary is laid out, the rest get it moved in.
	static void fillsAndMoves(int first, int last, boolean banner) throws Exception {
		Activity a = open(first);
		RelativeLayout box = banner ? AdManager.bannerLayout : AdManager.rectangleLayout;
		PrimaryAdProvider p = PrimaryAdProvider.getInstance(a), f = FallbackAdProvider.getInstance(a);
		ViewGroup primary = banner ? p.getBannerView() : p.getRectangleView(), fallback = banner ? f.getBannerView() : f.getRectangleView();
		assertSame(a.findViewById(BOXES[first]), box.getParent());
		assertEquals(View.VISIBLE, box.getVisibility());
		assertSame(box, fallback.getParent());
		// Polled, since the swap from the fallback to the primary may come only after looper time
		// passes.
		until(() -> box.getChildCount() == 1 && box.getChildAt(0) == primary, 10);
		assertEquals("Ad", ((TextView) primary.getChildAt(0)).getText().toString());
		for (int i = first + 1; i <= last; i++) {
			assertSame(open(i).findViewById(BOXES[i]), box.getParent());
			assertSame(primary, box.getChildAt(0));
		}
	}

	@Test
	public void bannerFillsTheMenuAndMovesToEachBannerScreen() throws Exception {
		fillsAndMoves(0, 4, true);
	}

	@Test
	public void aMenuMadeAnewGetsTheBannerWhileTheContainerHoldsNoClosedMenu() throws Exception {
		// The first menu is destroyed before a second is built, so the banner layout must leave
		// the closed menu's container and not stay tied to it.
		ActivityController<ActivityMarbles> first = Robolectric.buildActivity(ActivityMarbles.class).setup();
		first.pause().stop().destroy();
		Activity menu = open(0);
		assertSame(menu.findViewById(BOXES[0]), AdManager.bannerLayout.getParent());
		assertNotSame(first.get(), AdManager.bannerLayout.getContext());
	}

	@Test
	public void rectangleFillsThePauseScreenAndMovesToExit() throws Exception {
		AdNetwork.start(RuntimeEnvironment.getApplication(), "id");
		fillsAndMoves(5, 6, false);
	}

	@Test
	public void disabledAdsHideEachScreensContainer() throws Exception {
		// With ads disabled, each container is hidden and left without children.
		AdSettings.enabled = false;
		for (int i = 0; i < SCREENS.length; i++) {
			View box = open(i).findViewById(BOXES[i]);
			assertEquals(View.GONE, box.getVisibility());
			assertEquals(0, ((ViewGroup) box).getChildCount());
		}
	}

	@Test
	public void menuSessionAndPauseEventsAreLogged() throws Exception {
		// Pausing and stopping the menu ends the session it started, and each pause-screen button
		// logs its own event, all under one tag.
		Robolectric.buildActivity(ActivityMarbles.class).setup().pause().stop();
		Activity pause = open(5);
		for (int id : new int[] {R.id.resumeButton, R.id.restartButton, R.id.mainMenuButton, R.id.saveButton}) pause.findViewById(id).performClick();
		assertEquals(Arrays.asList("session started, key FLURRY_API_KEY", "session ended", "event Resume", "event Restart", "event Main_Menu", "event Save"),
				ShadowLog.getLogsForTag("FlurryAgent").stream().map(l -> l.msg).collect(Collectors.toList()));
	}

	RelativeLayout attach(boolean p, boolean f, boolean laidOut) throws Exception {
		// Calls reset itself, so the three setups in one test share no manager or providers.
		reset();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout parent = new RelativeLayout(a);
		a.setContentView(parent);
		set(PrimaryAdProvider.class, new PrimaryAdProvider(a) { public boolean hasBannerAd() { return p; } });
		set(FallbackAdProvider.class, new FallbackAdProvider(a) { public boolean hasBannerAd() { return f; } });
		// In the laidOut case, the primary banner's first child is laid out at 5 by 5 before
		// attaching; that is the case in which the primary is expected to win.
		if (laidOut) PrimaryAdProvider.getInstance(a).getBannerView().getChildAt(0).layout(0, 0, 5, 5);
		AdManager.getInstance(a).attachBanner(a, parent);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(parent, AdManager.bannerLayout.getParent());
		return AdManager.bannerLayout;
	}

	@Test
	public void managerPrefersALaidOutPrimaryFallsBackOrStaysHidden() throws Exception {
		RelativeLayout box = attach(false, true, false);
		// With only the fallback available, the box shows the fallback banner as its single child.
		assertEquals(Arrays.asList(View.VISIBLE, 1), Arrays.asList(box.getVisibility(), box.getChildCount()));
		assertSame(FallbackAdProvider.getInstance(null).getBannerView(), box.getChildAt(0));
		RelativeLayout both = attach(true, true, true);
		// With both available and the primary laid out, the primary ends up alone and the fallback
		// is detached. With neither, the box is hidden and empty.
		until(() -> both.getChildCount() == 1 && both.getChildAt(0) == PrimaryAdProvider.getInstance(null).getBannerView(), 10);
		assertNull(FallbackAdProvider.getInstance(null).getBannerView().getParent());
		box = attach(false, false, false);
		assertEquals(Arrays.asList(View.GONE, 0), Arrays.asList(box.getVisibility(), box.getChildCount()));
	}
}
