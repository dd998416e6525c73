/*
 * Callbacks that AdEventDispatcher forwards for a full board, a level reached, a change in bonus
 * stars and added score.
 */
package mivevan;

public interface AdStateListener {

    void onBoardFull();

    void onLevelReached(int level);

    void onBonusChanged(int stars);

    void onScoreAdded(int points);
    
}
