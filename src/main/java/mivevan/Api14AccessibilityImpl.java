/*
 * Accessibility back end used when the platform is at API 14 or 15, as chosen by ViewAccessHelper.
 * Each override passes the bridge object and its arguments to the matching Api14AccessibilityCalls
 * method and returns that method's result. Calls not overridden here fall through to
 * BaseAccessibilityImpl.
 */
package mivevan;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class Api14AccessibilityImpl extends BaseAccessibilityImpl {

    @Override
    public Object newDefaultBridge() {
        return Api14AccessibilityCalls.newDefaultDelegate();
    }

    @Override
    public Object newBridge(final ViewAccessHelper helper) {
        // Wraps the helper in an Api14BridgeCallback so the platform's callbacks on the new bridge
        // reach that helper.
        return Api14AccessibilityCalls.newDelegateBridge(new Api14BridgeCallback(this, helper));
    }

    @Override
    public void sendAccessibilityEvent(Object bridge, View host, int eventType) {
        Api14AccessibilityCalls.sendAccessibilityEvent(bridge, host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(Object bridge, View host, AccessibilityEvent event) {
        Api14AccessibilityCalls.sendAccessibilityEventUnchecked(bridge, host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(Object bridge, View host, AccessibilityEvent event) {
        Api14AccessibilityCalls.onInitializeAccessibilityEvent(bridge, host, event);
    }

    @Override
    public void dispatchPopulateAccessibilityEvent(Object bridge, View host, AccessibilityEvent event) {
        Api14AccessibilityCalls.dispatchPopulateAccessibilityEvent(bridge, host, event);
    }

    @Override
    public boolean onPopulateAccessibilityEvent(Object bridge, View host, AccessibilityEvent event) {
        return Api14AccessibilityCalls.onPopulateAccessibilityEvent(bridge, host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(Object bridge, ViewGroup host, View child, AccessibilityEvent event) {
        return Api14AccessibilityCalls.onRequestSendAccessibilityEvent(bridge, host, child, event);
    }

    @Override
    public void setAccessibilityDelegate(Object bridge, View host, AccessibilityDelegateWrapper delegate) {
        // Unwraps the delegate with getImpl; for a ViewAccessHelper that is its own bridge, which
        // is what the platform view is given.
        Api14AccessibilityCalls.setAccessibilityDelegate(bridge, host, delegate.getImpl());
    }
}
