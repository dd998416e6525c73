package mivevan;

/**
 * What ViewAccessHelper.setAccessibilityDelegate installs: getImpl() is the platform delegate.
 */
public interface AccessibilityDelegateWrapper {

	Object getImpl();
}
