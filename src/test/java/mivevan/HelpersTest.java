/*
 * Unit tests, run under Robolectric, for several small helpers: a sparse int-keyed map, a writer
 * that forwards text lines to the log, object descriptions, tab records, service URLs, ad
 * constants and a bitmap cache. The map tests reach its private arrays through reflection, and the
 * log tests read back what Robolectric's log shadow captured under tag "W".
 */
package mivevan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * Opens a private SparseMap field so the tests can plant and inspect its raw state.
	 */
	static Field field(String name) throws Exception {
		Field f = SparseMap.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static List<String> logs() {
		return ShadowLog.getLogsForTag("W").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	@Test
	public void sparseMapReadsLiveEntriesInOrderAndClearsAll() throws Exception {
		SparseMap<String> m = new SparseMap<>();
		// The arrays are written in place, so the map itself sees the planted entries.
		int[] keys = (int[]) field("keys").get(m);
		Object[] values = (Object[]) field("values").get(m);
		System.arraycopy(new int[] {3, 5, 7}, 0, keys, 0, 3);
		// Slot 1 holds the map's own DELETED marker, and garbage=true below makes size() compact
		// it away, leaving keys 3 and 7.
		System.arraycopy(new Object[] {"a", field("DELETED").get(null), "c"}, 0, values, 0, 3);
		field("size").set(m, 3);
		field("garbage").set(m, true);
		assertEquals(2, m.size());
		assertEquals(asList(3, "a", 7, "c"), asList(m.keyAt(0), m.valueAt(0), m.keyAt(1), m.valueAt(1)));
		m.clear();
		assertEquals(0, m.size());
		// This reads the array captured before clear(), so it passes only if clear() nulls that
		// same array in place.
		assertEquals(asList(null, null), asList(values[0], values[1]));
	}

	@Test
	public void sparseMapCapacityRoundsUpToTheNextStep() throws Exception {
		// Pairs of requested size and resulting array length, e.g. a need of 6 gets 13 slots and
		// 14 gets 29.
		int[][] needGot = {{0, 1}, {1, 1}, {5, 5}, {6, 13}, {10, 13}, {14, 29}};
		for (int[] c : needGot) assertEquals(c[1], ((int[]) field("keys").get(new SparseMap<>(c[0]))).length);
		assertEquals(13, ((Object[]) field("values").get(new SparseMap<>())).length);
		assertEquals(Integer.MAX_VALUE, SparseMap.computeCapacity(Integer.MAX_VALUE));
	}

	@Test
	public void logWriterLogsALineAnEntryAndTheRestOnFlushAndClose() throws Exception {
		LogWriter w = new LogWriter("W");
		// Only complete lines are logged on write; the trailing "thr" is held until flush.
		w.write("one\ntwo\nthr");
		assertEquals(asList("one", "two"), logs());
		w.flush();
		w.write("end");
		w.close();
		assertEquals(asList("one", "two", "thr", "end"), logs());
	}

	@Test
	public void logWriterSplitsAtNewlinesOnlyAndLogsNothingEmpty() throws Exception {
		LogWriter w = new LogWriter("W");
		// Chars 0..3 are "x\n\n\n": "x" is logged and the two empty lines are not.
		w.write("x\n\n\ny".toCharArray(), 0, 4);
		// Chars 1..3 are "b\nc": "b" is logged and "c" waits for the flush, after which the second
		// flush and close add nothing.
		w.write("ab\ncd".toCharArray(), 1, 3);
		w.flush();
		w.flush();
		w.close();
		assertEquals(asList("x", "b", "c"), logs());
	}

	@Test
	public void descriptionsNameNamedAndAnonymousClassesAndNull() {
		Object named = new StringBuilder(), anonymous = new Object() {};
		StringBuilder d = new StringBuilder();
		for (Object o : new Object[] {named, anonymous, null}) ObjectDescriptions.appendDescription(o, d.append(' '));
		// A named class gives its simple name and an anonymous one its binary name, each followed
		// by "{" and the hex identity hash; null gives "null".
		assertEquals(" StringBuilder{" + Integer.toHexString(System.identityHashCode(named)) + " HelpersTest$1{"
				+ Integer.toHexString(System.identityHashCode(anonymous)) + " null", d.toString());
	}

	@Test
	public void tabInfoKeepsItsTagClassArgumentsAndFragment() {
		Bundle args = new Bundle();
		TabInfo t = new TabInfo("scores", Fragment.class, args);
		assertEquals(asList("scores", Fragment.class, args), asList(TabInfo.getTag(t), TabInfo.getClazz(t), TabInfo.getArgs(t)));
		Fragment f = new Fragment();
		assertSame(f, TabInfo.setFragment(t, f));
		assertSame(f, TabInfo.getFragment(t));
	}

	@Test
	public void apiUrlsAreCrashServicePathsOnThisMachine() throws Exception {
		assertEquals(crittercism.android.d.a(), ApiUrls.BASE_URL);
		// The base URL's host has to resolve to a loopback address.
		assertTrue(InetAddress.getByName(new URL(ApiUrls.BASE_URL).getHost()).isLoopbackAddress());
		assertEquals(asList("/android_v2/handle_app_loads", "/android_v2/handle_exceptions", "/android_v2/handle_crashes",
				"/android_v2/update_user_metadata", "/android_v2/update_package_name", "/android_v2/ndk_crash", "/forum/springboard"),
				asList(ApiUrls.LOAD_APPS_URL, ApiUrls.EXCEPTIONS_URL, ApiUrls.CRASHES_URL, ApiUrls.METADATA_URL, ApiUrls.PACKAGE_NAME_URL,
						ApiUrls.NDK_CRASH_URL, ApiUrls.FORUM_URL).stream().map(u -> u.substring(ApiUrls.BASE_URL.length())).collect(Collectors.toList()));
	}

	@Test
	public void adConstantsTakeTheUnitIdsFromAdSettings() {
		assertEquals(asList(AdSettings.bannerAdUnitId, AdSettings.rectangleAdUnitId, AdSettings.bannerAdUnitId),
				asList(AdConstants.bannerUnitKey, AdConstants.rectangleUnitKey, AdConstants.storeContentUrl));
	}

	@Test
	public void bitmapCacheKeepsBitmapsAndScaledCopiesUnderOneKey() {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		int id = MarbleImages.imageIds[0];
		// Scaled copies are cached by id and target size.
		Bitmap b = BitmapCache.getBitmap(id, r), s = BitmapCache.getScaledBitmap(id, b, 7, 9);
		assertSame(b, BitmapCache.getBitmap(id, r));
		assertEquals(asList(7, 9), asList(s.getWidth(), s.getHeight()));
		// A different source of the same size still returns the cached copy, so the source is not
		// consulted on a hit.
		assertSame(s, BitmapCache.getScaledBitmap(id, Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888), 7, 9));
		assertEquals(8, BitmapCache.getScaledBitmap(id, b, 8, 9).getWidth());
	}
}
