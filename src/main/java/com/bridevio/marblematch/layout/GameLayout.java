/*
 * Custom ViewGroup that runs a falling-marble match game: a pair of marbles waits in two spawn
 * rows above a rows x columns grid, and the player drags it sideways, taps it to flip it and
 * swipes down to drop it. A downward swipe goes through settleMarbles, which lands each marble in
 * the lowest free cell of its column. checkMatches then looks for groups of three or more;
 * removeGroups clears them once the fall animations end, upgrades each group into one marble of
 * the next kind, scores it and calls dropMarbles, which closes the gaps and loops back into
 * checkMatches. The loop ends when no group forms: input is unlocked and, unless the chain began
 * with a bonus double tap, a new pair is spawned. board, marbleColumn, bonusCount and
 * maxMarbleLevel are shared by this chain and by saveGame and loadGame, and inputLocked keeps
 * touches out while a chain runs.
 */
package com.bridevio.marblematch.layout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridevio.marblematch.R;
import com.bridevio.marblematch.util.GameData;
import com.bridevio.marblematch.util.MarblesData;
import com.bridevio.marblematch.views.MarbleView;

import mivevan.MarbleImages;
import mivevan.GameStorage;
import mivevan.SoundManager;
import mivevan.TipOverlay;
import mivevan.DpConverter;
import mivevan.MarbleGroupFinder;
import mivevan.MarbleColumn;
import mivevan.ColumnRemovalTask;
import mivevan.ViewRemovalTask;
import mivevan.AdEventDispatcher;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class GameLayout extends ViewGroup implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    /**
     * Set after the first bottom tip so showTutorial shows it once per instance; it is not saved
     * with the game.
     */
    private boolean tutorialShown;
    /**
     * Touch-down point in pixels; both are reset to -1 on ACTION_UP, and ACTION_MOVE ignores swipe
     * detection and drag tracking while they are negative.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Horizontal pixels dragged since touch-down; onLayout adds it to the falling pair's x, and it
     * is reset to 0 on ACTION_UP.
     */
    private int dragOffset;
    private int columns;
    private int rows;

    private int shadowHeight;
    private Random random;
    private MarbleColumn marbleColumn;
    private ImageView boardShadow;
    private LinearLayout[] columnViews;
    /**
     * Result of marbleColumn.moveTo on touch-down; when true, the following ACTION_UP does not
     * flip the pair.
     */
    private boolean columnSelected;
    /**
     * Indexed [row][column] with row 0 at the top of the grid, below the two spawn rows; null
     * means an empty cell.
     */
    private MarbleView[][] board;
    private int transparentColor;
    private int highlightColor;
    /**
     * Pixel offsets of the spawn area's top-left corner, recomputed in each onLayout and used to
     * map touches to cells.
     */
    private int boardTop;
    private int boardLeft;
    /**
     * Stars for double-tap removal: +2 each time the last marble kind is merged, -1 per double
     * tap.
     */
    private int bonusCount;
    /**
     * Marks a chain started by a bonus double tap so checkMatches keeps the current pair instead
     * of spawning one.
     */
    private boolean fromDoubleTap;
    /**
     * True while a drop or removal chain runs; onTouchEvent ignores all events until checkMatches
     * clears it.
     */
    private boolean inputLocked;
    // One timer thread serves every scheduled removal.
    private final Timer timer = new Timer();

    private GestureDetector gestureDetector;
    private boolean horizontalSwipe;
    private boolean verticalSwipe;
    private int cellWidth;
    private int cellHeight;
    /**
     * Highest index into MarbleImages.imageIds reached so far; it bounds the kinds spawnMarbles
     * can draw and adds to the score.
     */
    private int maxMarbleLevel;

    public GameLayout(Context context) {
        super(context);
        initBoard();
    }

    public GameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBoard();
    }

    public GameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBoard();
    }

    /**
     * Finds previous in imageIds by linear search and returns the next id. If previous is the last
     * id, or is not in the table at all, the search index leaves no next entry, so the bonus
     * branch runs and the same id is returned. Example with 5 ids: previous at index 2 gives index
     * 3 and raises maxMarbleLevel to 3 if it was lower; previous at index 4 adds 2 bonus taps.
     */
    private int nextImageId(int previous) {
        int index = 0;
        while (index < MarbleImages.imageIds.length && MarbleImages.imageIds[index] != previous) {
            index++;
        }
        if (index + 1 < MarbleImages.imageIds.length) {
            if (index + 1 > maxMarbleLevel) {
                maxMarbleLevel = index + 1;
                AdEventDispatcher.getInstance().notifyLevelReached(maxMarbleLevel);
            }
            return MarbleImages.imageIds[index + 1];
        } else {
            // Merging the last marble kind grants bonus taps instead of an upgrade
            bonusCount = bonusCount + 2;
            AdEventDispatcher.getInstance().notifyBonusChanged(2);
            return previous;
        }
    }

    /**
     * Builds a fresh view one kind up at the same cell; the caller puts it in board and adds it as
     * a child.
     */
    private MarbleView upgradeMarble(MarbleView marbleView) {
        MarbleView newMarbleView = new MarbleView(getContext());
        newMarbleView.setMarbleImageId(nextImageId(marbleView.getMarbleImageId()));
        newMarbleView.setIJ(marbleView.getI(), marbleView.getJ());
        return newMarbleView;
    }

    /**
     * Colours the column strip under each falling marble, shifted by whole cells of dragOffset;
     * integer division truncates toward zero, so with cellWidth 80 an offset of 100 shifts +1 and
     * -100 shifts -1. Strips off the grid are skipped.
     */
    private void highlightColumns(int dragOffset) {
        clearHighlights();
        MarbleView[] marbleOnFallViews = marbleColumn.getMarbles();
        for (int i = 0; i < marbleOnFallViews.length; i++) {
            int j = marbleOnFallViews[i].getJ() + dragOffset / cellWidth;
            if (j >= 0 && j < columns)
                columnViews[j].setBackgroundColor(highlightColor);
        }
    }

    /**
     * delay is the longest running fall animation, so groups vanish only after the marbles have
     * landed.
     */
    private void scheduleRemoval(long delay, ArrayList<MarbleView>[] affectedMarbles) {
        timer.schedule(new ColumnRemovalTask(this, affectedMarbles), delay);
    }

    /**
     * Static entry point that runs removeGroups for the given layout.
     */
    public static void runRemoval(GameLayout gameLayout, ArrayList<MarbleView>[] affectedMarbles) {
        gameLayout.removeGroups(affectedMarbles);
    }

    private void showPopupAt(MarbleView marbleView) {
        Rect rect = new Rect();
        marbleView.getGlobalVisibleRect(rect);
        System.out.println("GameLayout.showPopupAt() left: "+rect.left+" bottom: "+rect.bottom);
        TipOverlay.getInstance().showTopTip(getContext(),rect.left,rect.bottom);
    }


    /**
     * Scans each column from the bottom up; k counts empty cells seen so far, and each marble
     * above a gap moves down k rows. Example: in an 8-row column with row 7 empty and row 6
     * filled, k is 1 at row 7, so the marble at row 6 moves to row 7 with a 400 ms slide. Every
     * moved marble joins affectedMarbles so checkMatches tests it in its new cell.
     */
    private void dropMarbles(ArrayList<MarbleView> affectedMarbles) {
        long duration = 0;
        for (int j = 0; j < board[0].length; j++) {
            int k = 0;
            for (int i = board.length - 1; i >= 0; i--) {
                if (board[i][j] == null) {
                    k++;
                }
                if (k > 0 && board[i][j] != null) {
                    if (!affectedMarbles.contains(board[i][j]))
                        affectedMarbles.add(board[i][j]);
                    board[i + k][j] = board[i][j];
                    board[i][j] = null;
                    board[i + k][j].setIJ(i + k, j);
                    // Starts k cells higher and slides to the new layout position; 400 ms per
                    // cell.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-(cellHeight * k), 0);
                    translateAnimation.setDuration(400 * k);
                    board[i + k][j].startAnimation(translateAnimation);
                    if (duration < translateAnimation.getDuration()) {
                        duration = translateAnimation.getDuration();
                    }
                }
            }
        }
        checkMatches(affectedMarbles, duration);
    }

    /**
     * For each affected marble, a flood fill from its cell collects its connected group. A marble
     * already held by an earlier marble's group of the same kind is skipped, so one group is not
     * counted twice. Groups of one or two are emptied, and any group of three or more makes the
     * whole array go to removal after duration ms.
     */
    private void checkMatches(ArrayList<MarbleView> affectedMarbles, long duration ) {
        boolean remove = false;
        ArrayList<MarbleView>[] affectedMarblesArr = new ArrayList[affectedMarbles.size()];
        for (int i = 0; i < affectedMarbles.size(); i++) {
            MarbleView marbleView = affectedMarbles.get(i);
            affectedMarblesArr[i] = new ArrayList<MarbleView>();
            boolean find = false;
            for (int j = i - 1; j >= 0; j--) {
                if (affectedMarbles.get(j).getMarbleImageId() == affectedMarbles.get(i).getMarbleImageId() && affectedMarblesArr[j].contains(affectedMarbles.get(i))) {
                    find = true;
                }
            }

            if (!find) {
                MarbleGroupFinder.collectConnected(marbleView.getI(),marbleView.getJ(),board, affectedMarblesArr[i]);
                if (affectedMarblesArr[i].size() > 2)
                    remove = true;
                else
                    affectedMarblesArr[i].clear();
            } else {
                affectedMarblesArr[i].clear();
            }
        }

        if (remove) {
            scheduleRemoval(duration, affectedMarblesArr);
        } else {
            // A new pair is spawned only after a normal drop; a bonus tap keeps the current pair.
            // On a full board the pair waits above it and touches are still taken, so a bonus
            // double tap can make room.
            if (!fromDoubleTap)
                spawnMarbles();
            inputLocked = false;
            if (isBoardFull())
                AdEventDispatcher.getInstance().notifyBoardFull();
            if (!affectedMarbles.isEmpty())
                showTutorial(affectedMarbles.get(0));
            fromDoubleTap = false;
        }
    }

    /**
     * Each group of three or more is replaced by one upgraded marble at the cell of its first
     * member; a smaller group, as from a double tap, is only cleared. Board cells are freed at
     * once while the views fade and grow threefold for 500 ms and are then removed by a timer
     * task. The new marbles start the following dropMarbles pass, so they can match again in their
     * new cells.
     */
    private void removeGroups(ArrayList<MarbleView>[] connectedGroups) {
        ArrayList<MarbleView> marbleViews = new ArrayList<MarbleView>();
        int points =  0;
        for (int g = 0; g < connectedGroups.length; g++) {
            MarbleView newMarbleView = null;
            if (connectedGroups[g].size() > 2) {
                SoundManager.getInstance(getContext()).playSwipe();
                newMarbleView = upgradeMarble(connectedGroups[g].get(0));
            }
            for (MarbleView mv : connectedGroups[g]) {
                board[mv.getI()][mv.getJ()] = null;
                AnimationSet animationSet = new AnimationSet(true);
                AlphaAnimation disappear;
                animationSet.addAnimation(disappear = new AlphaAnimation(1.0f, 0.0f));
                disappear.setDuration(500);
                ScaleAnimation grow;
                animationSet.addAnimation(grow = new ScaleAnimation(1.0f, 3.0f, 1.0f, 3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                grow.setDuration(500);

                mv.startAnimation(animationSet);
            }
            scheduleViewRemoval(connectedGroups[g], 500);
            if (newMarbleView != null) {
                board[newMarbleView.getI()][newMarbleView.getJ()] = newMarbleView;
                addView(newMarbleView);
                marbleViews.add(newMarbleView);
            }
            // Per group: size * 15 plus maxMarbleLevel * 10 * size, with the level already raised
            // by this group's upgrade. Example: 3 marbles at level 2 score 45 + 60 = 105.
            points += (int) (connectedGroups[g].size() * 10 * 1.5f + maxMarbleLevel * 10 *  connectedGroups[g].size());
        }
        AdEventDispatcher.getInstance().notifyScoreAdded(points);
        dropMarbles(marbleViews);
    }

    // Full when no free spot in the top two rows can take the next pair
    private boolean isBoardFull() {
       // Not full if row 0 has two side-by-side empty cells, or if any column has rows 0 and 1
       // both empty. Example: with only board[0][3] empty and board[1][3] filled, and no empty
       // neighbour in row 0, the board counts as full.
       for(int j = 0; j < columns; j++) {
           if(j < columns - 1 && board[0][j] == null && board[0][j+1] == null)
               return false;
           if(board[0][j] == null && board[1][j] == null)
               return false;
       }
       return true;
    }

    private void showTutorial(MarbleView marbleView) {
        if (!tutorialShown) {
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            System.out.println("GameLayout.showTutorial() left: "+rect.left+" bottom: "+rect.bottom);
            // Tip position is the view's screen origin plus the marble's cell, with 2 added to the
            // row for the spawn rows.
            TipOverlay.getInstance().showBottomTip(getContext(), rect.left + boardLeft + marbleView.getJ() * cellWidth,rect.top + boardTop + (marbleView.getI() + 2) * cellHeight);
            tutorialShown = true;
        }

    }

    private void scheduleViewRemoval(ArrayList<MarbleView> viewsToRemove, long delay) {
        timer.schedule(new ViewRemovalTask(this, viewsToRemove), delay);

    }

    /**
     * A square display gets 6 rows by 8 columns; any other shape gets 8 rows by 6 columns.
     * Children are added in order: shadow, column strips, then the falling pair, so the marbles
     * are drawn above the strips.
     */
    private void initBoard() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.widthPixels == metrics.heightPixels) {
            rows = 6;
            columns = 8;
        } else {
            rows = 8;
            columns = 6;
        }
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        transparentColor = getResources().getColor(android.R.color.transparent);
        highlightColor = getResources().getColor(R.color.marble_highlight);
        board = new MarbleView[rows][columns];
        columnViews = new LinearLayout[columns];
        random = new Random();

        boardShadow = new ImageView(getContext());
        boardShadow.setBackgroundResource(R.drawable.marble_shadow);
        shadowHeight = (int) DpConverter.dpToPx(3.0f, getContext());
        addView(boardShadow);
        MarbleView[] marbleOnFallViews = new MarbleView[2];

        maxMarbleLevel = 0;

        for (int i = 0; i < columns; i++) {
            columnViews[i] = new LinearLayout(getContext());
            addView(columnViews[i]);
        }
        for (int i = 0; i < marbleOnFallViews.length; i++) {
            marbleOnFallViews[i] = new MarbleView(getContext());
            // With maxMarbleLevel 0 the modulus is 1, so the first pair is always the first marble
            // kind.
            marbleOnFallViews[i].setMarbleImageId(MarbleImages.imageIds[Math.abs(random.nextInt() % (maxMarbleLevel + 1))]);

            // Row 1 of the spawn area, columns 0 and 1.
            marbleOnFallViews[i].setIJ(marbleOnFallViews.length - 1, i);
            addView(marbleOnFallViews[i]);
        }
        marbleColumn = new MarbleColumn(marbleOnFallViews, true);
        showLabel();
    }

    private void showLabel() {
        TextView label = new TextView(getContext());

        label.setText(R.string.marblematch_title);
    }

    private void clearHighlights() {
        for (int i = 0; i < columnViews.length; i++)
            columnViews[i].setBackgroundColor(transparentColor);
    }

    /**
     * Returns without placing anything, and with input unlocked again, if the checked cell of any
     * pair marble's column is occupied: row 1 when not flipped, row 0 when flipped. Otherwise each
     * marble goes to the lowest empty cell of its column, from the last marble to the first, so
     * when both share a column the higher-index marble takes the lower cell.
     */
    private void settleMarbles() {
        MarbleView[] marbleOnFallViews = marbleColumn.getMarbles();
        for (int i = 0; i < marbleOnFallViews.length; i++) {
            if (!marbleColumn.isFlipped() && board[marbleOnFallViews.length - 1][marbleOnFallViews[i].getJ()] != null) {
                inputLocked = false;
                return;
            }
            if (marbleColumn.isFlipped() && board[0][marbleOnFallViews[i].getJ()] != null) {
                inputLocked = false;
                return;
            }

        }
        ArrayList<MarbleView> affectedMarbles = new ArrayList<MarbleView>();
        long duration = 0;
        for (int i = marbleOnFallViews.length - 1; i >= 0; i--) {
            int j = marbleOnFallViews[i].getJ();
            for (int k = rows - 1; k >= 0; k--) {
                if (board[k][j] == null) {
                    board[k][j] = marbleOnFallViews[i];
                    // The slide covers the gap between spawn row getI() and grid row k, which is
                    // drawn 2 rows lower; example: spawn row 1 landing at k 7 travels 2 + 7 - 1 =
                    // 8 cells over 400 ms.
                    TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-(cellHeight * (marbleOnFallViews.length + k - marbleOnFallViews[i].getI())), 0);
                    translateAnimation.setDuration(50 * (marbleOnFallViews.length + k - marbleOnFallViews[i].getI()));
                    board[k][j].setIJ(k,j);
                    marbleOnFallViews[i].startAnimation(translateAnimation);
                    affectedMarbles.add(board[k][j]);
                    if (translateAnimation.getDuration() > duration)
                        duration = translateAnimation.getDuration();
                    break;
                }
            }
        }
        checkMatches(affectedMarbles, duration);
    }

    /**
     * Draws max in 0..maxMarbleLevel+1, with 0 raised to 1, then a kind index in 0..max-1, so the
     * pair never goes above maxMarbleLevel. Example: at level 2, max is 1 to 3 and the kind index
     * is 0 to 2.
     */
    private void spawnMarbles() {
        MarbleView[] marbleOnFallViews = new MarbleView[2];
        int prev = MarbleImages.imageIds[0];
        for (int i = 0; i < marbleOnFallViews.length; i++) {
            marbleOnFallViews[i] = new MarbleView(getContext());
            int max = random.nextInt(maxMarbleLevel + 2);
            if (max == 0)
                max = 1;
            int next = Math.abs(random.nextInt() % (max));
            int nextImage = MarbleImages.imageIds[next];
            // If the drawn kind equals prev and a coin flip passes, it moves one level up, or down
            // when already at maxMarbleLevel; at level 0 it stays.
            if (nextImage == prev && random.nextBoolean()) {
                if (next < maxMarbleLevel)
                    nextImage = MarbleImages.imageIds[next + 1];
                else if (next > 0)
                    nextImage = MarbleImages.imageIds[next - 1];
            }
            marbleOnFallViews[i].setMarbleImageId(nextImage);

            marbleOnFallViews[i].setIJ(marbleOnFallViews.length - 1, i);
            addView(marbleOnFallViews[i]);
        }
        marbleColumn = new MarbleColumn(marbleOnFallViews, true);
    }

    /**
     * Adds every board marble and falling marble as a child, used after loadGame builds new views
     * from saved data.
     */
    private void reattachViews() {
        if (board != null) {
            for (int i = 0; i < board.length; i++) {
                for (int j = 0; j < board[i].length; j++) {
                    if (board[i][j] != null) {
                        addView(board[i][j]);
                    }
                }
            }
        }
        if(marbleColumn.getMarbles()!= null) {
            MarbleView[] marbleOnFallViews = marbleColumn.getMarbles();
            for (int i = 0; i < marbleOnFallViews.length; i++) {
                if (marbleOnFallViews[i] != null) {
                    addView(marbleOnFallViews[i]);
                }
            }
        }
    }

    public int getCellWidth(){
        return cellWidth;
    }

    /**
     * Saves the falling pair, the grid, the pair's offset, maxMarbleLevel and bonusCount through
     * GameStorage.
     */
    public void saveGame(){
        MarblesData[] md = MarblesData.getMarblesArrData(marbleColumn.getMarbles());
        MarblesData[][] mdGame = MarblesData.getMarbleGameArrData(board);
        GameData gd = new GameData(md, mdGame, marbleColumn.getOffset(), maxMarbleLevel, bonusCount);
        GameStorage.saveGameData(getContext(), gd);
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * The falling pair is replaced before reattachViews adds its views. A loaded full board
     * triggers the same notifyBoardFull call as a full board after a move.
     */
    public void loadGame(){
        GameData gd = GameStorage.loadGameData(getContext());
        marbleColumn.setMarbles(MarblesData.getMarbleViewArr(getContext(), gd.getMdToDrop()));
        marbleColumn.setOffset(gd.getHorizontalDisplacement());
        board =  MarblesData.getMarbleViewGameArr(getContext(), gd.getMdGameArr());
        reattachViews();
        maxMarbleLevel = gd.getOpenedMarble();
        AdEventDispatcher.getInstance().notifyLevelReached(maxMarbleLevel);
        bonusCount = gd.getCountBonus();
        requestLayout();
        if(isBoardFull())
            AdEventDispatcher.getInstance().notifyBoardFull();
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (bonusCount > 0) {
            // Subtracting 2 skips the spawn rows. Example with cells of 80 and boardTop 0: a tap
            // at y 250 gives 3 - 2 = row 1.
            int i = ((int) (motionEvent.getY() - boardTop)) / cellHeight - 2;
            int j = ((int) (motionEvent.getX() - boardLeft)) / cellWidth;
            if (i >= 0 && i < board.length && j >= 0 && j < board[0].length && board[i][j] != null) {
                // The tapped marble is removed as a group of one, so there is no upgrade and the
                // marbles above drop. fromDoubleTap keeps checkMatches from spawning a new pair.
                // The star is spent first, so a board still full after the burst sees the stars left.
                fromDoubleTap = true;
                ArrayList<MarbleView>[] connectedGroups = new ArrayList[1];
                connectedGroups[0] = new ArrayList<MarbleView>();
                connectedGroups[0].add(board[i][j]);
                inputLocked = true;
                bonusCount--;
                AdEventDispatcher.getInstance().notifyBonusChanged(-1);
                removeGroups(connectedGroups);
            }

        } else {
            // Without stars a double tap does nothing and clears any leftover chain flag.
            fromDoubleTap = false;
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Height is split into rows + 2 cells to fit the two spawn rows, and cells are square,
        // sized by the tighter axis. Example at 480 x 800 with 6 columns: 800 / 10 = 80 and 480 /
        // 6 = 80, so cells are 80 with boardTop 0 and boardLeft 0. Spare height stays above the
        // board; spare width is split evenly on both sides. l, t, r and b are in the parent's
        // coordinates, so children are placed from 0.
        cellHeight = (b - t) / (rows + 2);
        cellWidth = (r - l) / (columns);
        cellWidth = cellHeight = Math.min(cellHeight, cellWidth);
        boardTop = b - t - cellHeight * (rows + 2);
        boardLeft = (getWidth() - cellWidth * columns) / 2;
        MarbleView[] marbleOnFallViews = marbleColumn.getMarbles();


        int left = boardLeft;
        int top = boardTop;
        int right = left + cellWidth;
        int bottom = top + cellHeight;

        // Shadow runs across the full width just below the spawn rows and is 3 dp high.
        boardShadow.layout(0, boardTop + cellHeight * marbleOnFallViews.length, r - l, boardTop + cellHeight * marbleOnFallViews.length + shadowHeight);
        for (int j = 0; j < columns; j++) {
            // Each strip covers one column over the full height and only shows a colour while
            // highlightColumns sets one.
            columnViews[j].layout(boardLeft + cellWidth * j, 0, boardLeft + cellWidth + cellWidth * j, b - t);
        }

        for (int k = 0; k < marbleOnFallViews.length; k++) {
            // dragOffset makes the pair follow the finger before its column is changed on release.
            int mvLeft = boardLeft + marbleOnFallViews[k].getJ() * cellWidth + dragOffset;
            int mvTop = boardTop + marbleOnFallViews[k].getI() * cellHeight;
            int mvRight = mvLeft + cellWidth;
            int mvBottom = mvTop + cellHeight;
            marbleOnFallViews[k].layout(mvLeft, mvTop, mvRight, mvBottom);
        }
        // Grid rows start below the spawn rows, which are as many as the pair has marbles.
        top += cellHeight * marbleOnFallViews.length;
        bottom = top + cellHeight;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (board[i][j] != null)
                    board[i][j].layout(left, top, right, bottom);
                left += cellWidth;
                right = left + cellWidth;
            }
            left = boardLeft;
            right = left + cellWidth;
            top += cellHeight;
            bottom = top + cellHeight;
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Restores from GameStorage, not from state, matching onSaveInstanceState.
        loadGame();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        saveGame();
        return super.onSaveInstanceState();
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!inputLocked) {
            // The detector sees the event first, so a double tap can start a removal and lock
            // input before this switch runs.
            gestureDetector.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Column is clamped to the grid so a touch in the side margins still moves the
                    // pair to the nearest column; touches below the grid are not acted on.
                    int j = ((int) (event.getX() - boardLeft)) / cellWidth;
                    int i = ((int) (event.getY() - boardTop)) / cellHeight - 2;
                    if (i < rows) {
                        if (j < 0)
                            j = 0;
                        if (j > columns - 1)
                            j = columns - 1;
                        columnSelected = marbleColumn.moveTo(j);
                        highlightColumns(0);
                    }
                    touchDownX = (int) event.getX();
                    touchDownY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!verticalSwipe) {
                        // A flip needs the touch to start on the pair and the drag to stay under
                        // half a cell.
                        if(marbleColumn.containsX(touchDownX, touchDownY,getWidth(),boardLeft)) {
                            if(Math.abs(dragOffset) < cellWidth / 2) {
                                if (!columnSelected) {
                                    int flipIndex = ((int) (event.getX() - boardLeft)) / cellWidth;
                                    marbleColumn.flipColumn(!marbleColumn.isFlipped(), flipIndex);
                                }
                            }
                        }
                        // Rounds the drag to whole cells, away from zero: with cellWidth 80, 130
                        // gives 1.625 + 0.5 = 2 cells and -130 gives -2.
                        if(dragOffset > 0)
                            marbleColumn.changeInPosition((int)(dragOffset / (float)cellWidth + 0.5),columns);
                        else
                            marbleColumn.changeInPosition((int)(dragOffset / (float)cellWidth - 0.5),columns);
                    } else {
                        // Locks input before settling; the lock is released by settleMarbles when
                        // the column is blocked, or by checkMatches when the chain ends.
                        inputLocked = true;
                        SoundManager.getInstance(getContext()).playCombo();
                        settleMarbles();

                    }
                    clearHighlights();
                    horizontalSwipe = false;
                    verticalSwipe = false;
                    columnSelected = false;
                    dragOffset = 0;
                    marbleColumn.setOffset(dragOffset);
                    touchDownX = -1;
                    touchDownY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchDownX >= 0 && touchDownY >= 0) {
                        // Vertical wins if the finger moved down more than 25 dp before any
                        // horizontal swipe; falling back under 18 dp clears it, and more than 10
                        // dp sideways marks a horizontal swipe unless vertical is already set.
                        if (event.getY() - touchDownY > DpConverter.dpToPx(25.0f, getContext())) {
                            if (!horizontalSwipe) {
                                verticalSwipe = true;
                                horizontalSwipe = false;
                            }
                        } else {
                            if (event.getY() - touchDownY < DpConverter.dpToPx(18.0f, getContext())) {
                                verticalSwipe = false;
                            }
                            if (Math.abs(touchDownX - event.getX()) > DpConverter.dpToPx(10.0f, getContext())) {
                                if (!verticalSwipe) {
                                    horizontalSwipe = true;
                                    verticalSwipe = false;
                                }
                            }
                        }
                    }
                    int oldOffset = dragOffset;
                    if (touchDownX >= 0 && touchDownY >= 0)
                        dragOffset = (int) event.getX() - touchDownX;
                    if(marbleColumn.fitsHorizontally(event.getX(), event.getY(),getWidth(),boardLeft) && !verticalSwipe) {
                        // setOffset gets the change since the last move event, not the total drag.
                        marbleColumn.setOffset(dragOffset - oldOffset);
                        highlightColumns(dragOffset);
                    }
                    break;
            }
            requestLayout();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Shows the top tip at the first falling marble each time the window gains focus.
            showPopupAt(marbleColumn.getMarbles()[0]);
        }
    }
}
