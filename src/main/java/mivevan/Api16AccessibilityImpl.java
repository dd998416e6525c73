/*
 * Casts the bridge to a platform delegate for both calls, so the bridge must come from the API 14
 * factories.
 */
package mivevan;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * API 16 adds the node provider and accessibility actions, both read from the platform delegate.
 */
class Api16AccessibilityImpl extends Api14AccessibilityImpl {

	@Override
	public AccessibilityProvider getAccessibilityNodeProvider(Object bridge, View host) {
		AccessibilityNodeProvider provider = ((View.AccessibilityDelegate) bridge).getAccessibilityNodeProvider(host);
		// A null platform provider stays null instead of being wrapped, so callers must test the
		// result for null.
		return provider == null ? null : new AccessibilityProvider(provider);
	}

	@Override
	public boolean performAccessibilityAction(Object bridge, View host, int action, Bundle args) {
		return ((View.AccessibilityDelegate) bridge).performAccessibilityAction(host, action, args);
	}
}
