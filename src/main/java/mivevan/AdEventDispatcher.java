/*
 * Passes game events to the registered AdStateListener objects through one lazily created shared
 * instance. Each notify method calls the matching callback on every listener, in the order they
 * were added.
 */
package mivevan;

import java.util.ArrayList;

public class AdEventDispatcher {

    private ArrayList<AdStateListener> listeners = new ArrayList<AdStateListener>();

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    public static AdEventDispatcher instance;

    public static AdEventDispatcher getInstance() {
        if (instance == null) {
            instance = new AdEventDispatcher();
        }
        return instance;
    }

    public void notifyBoardFull() {
        // A listener that adds or removes listeners during this loop makes the ArrayList iterator
        // throw ConcurrentModificationException.
        for (AdStateListener listener : listeners) {
            listener.onBoardFull();
        }
    }

    public void notifyLevelReached(int level) {
        for (AdStateListener listener : listeners) {
            listener.onLevelReached(level);
        }
    }

    public void addListener(AdStateListener listener) {
        // A listener that is already registered is skipped, so it receives each event only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyBonusChanged(int stars) {
        for (AdStateListener listener : listeners) {
            listener.onBonusChanged(stars);
        }
    }

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    public void notifyScoreAdded(int points) {
        for (AdStateListener listener : listeners) {
            listener.onScoreAdded(points);
        }
    }
}
