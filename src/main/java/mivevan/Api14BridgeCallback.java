/*
 * Forwards each of the six delegate calls it receives to the same-named method of the
 * ViewAccessHelper given at construction. Only onRequestSendAccessibilityEvent returns the
 * helper's answer.
 */
package mivevan;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Hands the calls that reach a helper's platform delegate back to the helper.
 */
class Api14BridgeCallback {

	private final ViewAccessHelper helper;

	/**
	 * The impl argument is not kept. Every forward depends on the helper alone, so a null helper
	 * makes each call throw.
	 */
	Api14BridgeCallback(Api14AccessibilityImpl impl, ViewAccessHelper helper) {
		this.helper = helper;
	}

	void sendAccessibilityEvent(View host, int eventType) {
		helper.sendAccessibilityEvent(host, eventType);
	}

	void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
		helper.sendAccessibilityEventUnchecked(host, event);
	}

	void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		helper.onInitializeAccessibilityEvent(host, event);
	}

	void dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		helper.dispatchPopulateAccessibilityEvent(host, event);
	}

	void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		helper.onPopulateAccessibilityEvent(host, event);
	}

	boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
		return helper.onRequestSendAccessibilityEvent(host, child, event);
	}
}
