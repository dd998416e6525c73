package mivevan;

/**
 * Holds the platform's node provider for a view.
 */
public class AccessibilityProvider {

	private final Object provider;

	public AccessibilityProvider(Object provider) {
		this.provider = provider;
	}

	public Object getProvider() {
		return provider;
	}
}
