package mivevan;

import java.util.ArrayList;

public class AdEventDispatcher {

    private ArrayList<AdStateListener> listeners = new ArrayList<AdStateListener>();

    public static AdEventDispatcher instance;

    /**
     * Lazily created and not synchronized. The public field can also be reassigned directly.
     */
    public static AdEventDispatcher getInstance() {
        if (instance == null) {
            instance = new AdEventDispatcher();
        }
        return instance;
    }

    public void notifyAdUnloaded() {
        // A listener that adds or removes listeners during a callback causes a
        // ConcurrentModificationException in this loop.
        for (AdStateListener listener : listeners) {
            listener.onAdUnloaded();
        }
    }

    public void notifyAdShown(int mode) {
        for (AdStateListener listener : listeners) {
            listener.onAdShown(mode);
        }
    }

    public void addListener(AdStateListener listener) {
        // Duplicates are ignored, so each listener receives each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyAdHidden(int mode) {
        for (AdStateListener listener : listeners) {
            listener.onAdHidden(mode);
        }
    }

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyVisibilityChanged(int visibility) {
        for (AdStateListener listener : listeners) {
            listener.onAdVisibilityChanged(visibility);
        }
    }
}
