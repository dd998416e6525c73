/*
 * Accessibility delegate that works across platform versions by choosing one AccessibilityImpl per
 * process from the SDK level. The static block creates that impl and one shared default bridge.
 * Each instance also gets its own bridge built around itself, which getImpl hands to views when
 * the helper is installed as their delegate. The public event methods all go through IMPL with the
 * shared default bridge, not the instance bridge.
 */
package mivevan;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class ViewAccessHelper implements AccessibilityDelegateWrapper {
	private static final Object DEFAULT_BRIDGE;
	final Object compatBridge;
	
	private static AccessibilityImpl IMPL;
	
	// Pick the implementation matching the running platform version
	static{
		// For example, SDK_INT 15 fails this test and picks Api14AccessibilityImpl; anything below
		// 14 falls back to the base impl.
		if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new Api16AccessibilityImpl();
        } else if (Build.VERSION.SDK_INT >= 14) {
            IMPL = new Api14AccessibilityImpl();
        } else {
            IMPL = new BaseAccessibilityImpl();
        }
        // Must follow the choice above, since the default bridge comes from the chosen impl.
        DEFAULT_BRIDGE = IMPL.newDefaultBridge();
	}
	
	{

        // The instance initializer runs before any constructor body; passing this lets the new
        // bridge call back into this helper.
        compatBridge = IMPL.newBridge(this);
    }

	public AccessibilityProvider getAccessibilityNodeProvider(View host) {
		return IMPL.getAccessibilityNodeProvider(DEFAULT_BRIDGE, host);
	}
	
	/**
	* Returns the bridge object created for this helper.
	*
	* @return The bridge.
	*/
	Object getBridge() {
		return compatBridge;
	}

	/**
	 * The platform delegate a view gets when this helper is set as its delegate.
	 */
	@Override
	public Object getImpl() {
		return getBridge();
	}
		
	public void sendAccessibilityEvent(View host, int eventType) {
		IMPL.sendAccessibilityEvent(DEFAULT_BRIDGE, host, eventType);
	}
	
	public void dispatchPopulateAccessibilityEvent(View host,
			AccessibilityEvent event) {
		IMPL.dispatchPopulateAccessibilityEvent(DEFAULT_BRIDGE, host, event);
	}
	
	public void setAccessibilityDelegate(View host, AccessibilityDelegateWrapper delegate) {
		IMPL.setAccessibilityDelegate(DEFAULT_BRIDGE, host, delegate);
	}
	
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		return IMPL.performAccessibilityAction(DEFAULT_BRIDGE, host, action, args);
	}
	
	public boolean onPopulateAccessibilityEvent(View host,
			AccessibilityEvent event) {
		return IMPL.onPopulateAccessibilityEvent(DEFAULT_BRIDGE, host, event);
	}
	
	public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
			AccessibilityEvent event) {
		return IMPL.onRequestSendAccessibilityEvent(DEFAULT_BRIDGE, host, child, event);
	}
	
	public void onInitializeAccessibilityEvent(View host,
			AccessibilityEvent event) {
		IMPL.onInitializeAccessibilityEvent(DEFAULT_BRIDGE, host, event);
	}
	
	public void sendAccessibilityEventUnchecked(View host,
			AccessibilityEvent event) {
		IMPL.sendAccessibilityEventUnchecked(DEFAULT_BRIDGE, host, event);
	}
}
