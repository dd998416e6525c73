package mivevan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * What ViewAccessHelper calls on the implementation chosen for the running Android version. The
 * bridge is the platform delegate the implementation made, or null where there is none.
 */
interface AccessibilityImpl {

	Object newDefaultBridge();

	Object newBridge(ViewAccessHelper helper);

	AccessibilityProvider getAccessibilityNodeProvider(Object bridge, View host);

	void sendAccessibilityEvent(Object bridge, View host, int eventType);

	void sendAccessibilityEventUnchecked(Object bridge, View host, AccessibilityEvent event);

	void onInitializeAccessibilityEvent(Object bridge, View host, AccessibilityEvent event);

	void dispatchPopulateAccessibilityEvent(Object bridge, View host, AccessibilityEvent event);

	boolean onPopulateAccessibilityEvent(Object bridge, View host, AccessibilityEvent event);

	boolean onRequestSendAccessibilityEvent(Object bridge, ViewGroup host, View child, AccessibilityEvent event);

	void setAccessibilityDelegate(Object bridge, View host, AccessibilityDelegateWrapper delegate);

	boolean performAccessibilityAction(Object bridge, View host, int action, Bundle args);
}
