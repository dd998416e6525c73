package mivevan;

/**
 * Receives the events that AdEventDispatcher broadcasts, in the order listeners were registered.
 */
public interface AdStateListener {

    void onAdUnloaded();

    void onAdShown(int adMode);

    void onAdHidden(int adMode);

    void onAdVisibilityChanged(int visibility);
    
}
