/*
 * Static helpers that treat every bridge as a platform View.AccessibilityDelegate. Two factories
 * make either a plain delegate or one that forwards to an Api14BridgeCallback. Every other method
 * casts the bridge and calls one platform method on it. A bridge of any other type makes the cast
 * throw ClassCastException, and a null bridge throws NullPointerException once the method is
 * called, so callers must pass a bridge made by these factories.
 */
package mivevan;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Static calls on the platform's View.AccessibilityDelegate, which the bridge objects are.
 */
class Api14AccessibilityCalls {

	/**
	 * A delegate with only the platform's default behavior; it forwards to no helper.
	 */
	static Object newDefaultDelegate() {
		return new View.AccessibilityDelegate();
	}

	/**
	 * A platform delegate that hands each call to the callback, and so to its helper.
	 */
	static Object newDelegateBridge(final Api14BridgeCallback callback) {
		// Each override replaces the platform default and does not call super, so only the
		// callback decides what happens.
		return new View.AccessibilityDelegate() {
			@Override
			public void sendAccessibilityEvent(View host, int eventType) {
				callback.sendAccessibilityEvent(host, eventType);
			}

			@Override
			public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
				callback.sendAccessibilityEventUnchecked(host, event);
			}

			@Override
			public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
				callback.onInitializeAccessibilityEvent(host, event);
			}

			@Override
			public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
				// The callback returns nothing, so the platform is always told that population was
				// not completed here.
				callback.dispatchPopulateAccessibilityEvent(host, event);
				return false;
			}

			@Override
			public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
				callback.onPopulateAccessibilityEvent(host, event);
			}

			@Override
			public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
				return callback.onRequestSendAccessibilityEvent(host, child, event);
			}
		};
	}

	/**
	 * This and the next calls go to the platform method of the same name; the result, if any,
	 * passes straight through.
	 */
	static void sendAccessibilityEvent(Object delegate, View host, int eventType) {
		((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
	}

	static void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
	}

	static void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
	}

	static void dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
	}

	/**
	 * The platform call has no result: true tells the caller that it was routed.
	 */
	static boolean onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
		return true;
	}

	static boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child, event);
	}

	/**
	 * Only the delegate is installed on the host; it must be a View.AccessibilityDelegate or the
	 * cast throws.
	 */
	static void setAccessibilityDelegate(Object bridge, View host, Object delegate) {
		host.setAccessibilityDelegate((View.AccessibilityDelegate) delegate);
	}
}
