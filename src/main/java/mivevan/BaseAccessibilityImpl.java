/*
 * Every method ignores its arguments: the factories and the provider lookup return null, the void
 * calls do nothing, and the boolean calls return false. Null arguments are therefore accepted
 * everywhere.
 */
package mivevan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Before API 14 there is no platform delegate to route to: calls do nothing and report false.
 */
class BaseAccessibilityImpl implements AccessibilityImpl {

	@Override
	public Object newDefaultBridge() {
		// Callers keep this null as their bridge and pass it back into these methods, which never
		// read it.
		return null;
	}

	@Override
	public Object newBridge(ViewAccessHelper helper) {
		return null;
	}

	@Override
	public AccessibilityProvider getAccessibilityNodeProvider(Object bridge, View host) {
		return null;
	}

	@Override
	public void sendAccessibilityEvent(Object bridge, View host, int eventType) {
	}

	@Override
	public void sendAccessibilityEventUnchecked(Object bridge, View host, AccessibilityEvent event) {
	}

	@Override
	public void onInitializeAccessibilityEvent(Object bridge, View host, AccessibilityEvent event) {
	}

	@Override
	public void dispatchPopulateAccessibilityEvent(Object bridge, View host, AccessibilityEvent event) {
	}

	@Override
	public boolean onPopulateAccessibilityEvent(Object bridge, View host, AccessibilityEvent event) {
		// The API 14 version returns true after routing; false here tells the caller that no
		// delegate handled population.
		return false;
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(Object bridge, ViewGroup host, View child, AccessibilityEvent event) {
		return false;
	}

	@Override
	public void setAccessibilityDelegate(Object bridge, View host, AccessibilityDelegateWrapper delegate) {
	}

	@Override
	public boolean performAccessibilityAction(Object bridge, View host, int action, Bundle args) {
		return false;
	}
}
