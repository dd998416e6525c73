/*
 * Tests ViewAccessHelper and Api16AccessibilityImpl against real views. Events sent through the
 * helper reach the view's own accessibility callbacks, a view given the helper as its delegate
 * calls each helper method back in order, and actions and node providers pass through the platform
 * delegate. The calls list records each callback as it happens.
 */
package mivevan;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {
	final List<String> calls = new ArrayList<>();
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void eventsSentThroughTheHelperReachTheView() {
		// Views skip sending accessibility events unless the accessibility manager reports that it
		// is enabled, so it is switched on in the shadow first.
		shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TextView v = new TextView(a) {
			public void onInitializeAccessibilityEvent(AccessibilityEvent e) {
				calls.add("init " + e.getEventType());
				super.onInitializeAccessibilityEvent(e);
			}

			public void onPopulateAccessibilityEvent(AccessibilityEvent e) {
				calls.add("populate " + e.getEventType());
				super.onPopulateAccessibilityEvent(e);
			}
		};
		v.setText("hi");
		a.setContentView(v);
		ViewAccessHelper h = new ViewAccessHelper();
		h.sendAccessibilityEvent(v, AccessibilityEvent.TYPE_VIEW_CLICKED);
		h.sendAccessibilityEventUnchecked(v, AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED));
		h.dispatchPopulateAccessibilityEvent(v, AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SELECTED));
		// Clicked is type 1 and focused is type 8: both the checked and the unchecked send
		// initialise and then populate. Dispatching selected, type 4, only populates.
		assertEquals(asList("init 1", "populate 1", "init 8", "populate 8", "populate 4"), calls);
		AccessibilityEvent e = AccessibilityEvent.obtain();
		h.onInitializeAccessibilityEvent(v, e);
		assertTrue(h.onPopulateAccessibilityEvent(v, e));
		// The helper's initialise fills in the class name, and its populate adds the view's text,
		// giving [hi].
		assertEquals(asList(TextView.class.getName(), "[hi]"), asList(e.getClassName(), e.getText().toString()));
		assertTrue(h.onRequestSendAccessibilityEvent((ViewGroup) v.getParent(), v, e));
	}

	@Test
	public void aHostWithTheHelperAsDelegateCallsBackIntoTheHelper() {
		// Every helper method is overridden only to record its name, so the list shows which ones
		// the view calls, and in what order.
		ViewAccessHelper h = new ViewAccessHelper() {
			public void sendAccessibilityEvent(View host, int type) { calls.add("send"); }
			public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent e) { calls.add("unchecked"); }
			public void onInitializeAccessibilityEvent(View host, AccessibilityEvent e) { calls.add("init"); }
			public void dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent e) { calls.add("dispatch"); }
			public boolean onPopulateAccessibilityEvent(View host, AccessibilityEvent e) { calls.add("populate"); return true; }
			public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent e) { calls.add("request"); return false; }
		};
		FrameLayout v = new FrameLayout(app);
		h.setAccessibilityDelegate(v, h);
		// The helper installs its impl object on the view. That object forwards each view call to
		// the matching helper method, as the recorded list confirms.
		assertSame(h.getImpl(), v.getAccessibilityDelegate());
		AccessibilityEvent e = AccessibilityEvent.obtain();
		v.sendAccessibilityEvent(1);
		v.sendAccessibilityEventUnchecked(e);
		v.onInitializeAccessibilityEvent(e);
		v.dispatchPopulateAccessibilityEvent(e);
		v.onPopulateAccessibilityEvent(e);
		assertFalse(v.onRequestSendAccessibilityEvent(new View(app), e));
		assertEquals(asList("send", "unchecked", "init", "dispatch", "populate", "request"), calls);
	}

	@Test
	public void nodeProviderAndActionsGoThroughThePlatformDelegate() {
		View v = new View(app);
		v.setOnClickListener(x -> calls.add("click"));
		ViewAccessHelper h = new ViewAccessHelper();
		// The click action runs the view's click listener and reports true.
		assertTrue(h.performAccessibilityAction(v, AccessibilityNodeInfo.ACTION_CLICK, null));
		assertEquals(asList("click"), calls);
		assertNull(h.getAccessibilityNodeProvider(v));
		AccessibilityNodeProvider p = new AccessibilityNodeProvider() {};
		View.AccessibilityDelegate d = new View.AccessibilityDelegate() {
			public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) { return p; }
		};
		// The platform delegate's provider comes back wrapped, and getProvider unwraps the same
		// object.
		assertSame(p, new Api16AccessibilityImpl().getAccessibilityNodeProvider(d, v).getProvider());
	}
}
