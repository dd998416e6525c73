/*
 * Tracks a group of marble views that move together on a grid of rows (i) and columns (j). The
 * group is either stacked in one column or, when flipped, laid out side by side in one row. The
 * move and flip methods rewrite each marble's i and j through setIJ, while the hit tests read the
 * views' pixel edges.
 */
package mivevan;

import com.bridevio.marblematch.views.MarbleView;

public class MarbleColumn {


    /**
     * The methods treat marbles[0] as the leftmost and the last element as the rightmost, so the
     * array must keep that order and hold at least one marble.
     */
    public MarbleColumn(MarbleView[] views, boolean flipped)
    {
        this.marbles = views;
        this.flipped = flipped;
    }

    private MarbleView[] marbles;
    private boolean flipped;

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    /**
     * A pixel shift added to both edges in fitsHorizontally.
     */
    private int offset;

    public void changeInPosition(int colDisp, int gameWidth)
    {

        // Clamps the shift so the group stays within columns 0 to gameWidth-1. For example, a
        // first j of 1 with a colDisp of -3 gives -2, so colDisp becomes -1. A last j of 5 with
        // gameWidth 6 and a colDisp of 2 gives 7, so colDisp becomes 0.
        if (marbles[0].getJ() + colDisp < 0) colDisp -= marbles[0].getJ() + colDisp;
        if (marbles[marbles.length - 1].getJ() + colDisp >= gameWidth) colDisp -= marbles[marbles.length - 1].getJ() + colDisp - (gameWidth - 1);


        System.out.println("MarbleColumn.changeInPosition() colDisp: " + colDisp);
        for (int i = 0; i < marbles.length; i ++) {

            marbles[i].setIJ(marbles[i].getI(), marbles[i].getJ() + colDisp);
        }
    }

    /**
     * Lays the Marble views out in a row or in a column and stores the new orientation
     *
     * @param flipped true to lay the marbles out in a row, false for a column
     */
    public void flipColumn(boolean flipped, int touchedColumn)
    {

        // True when the touched column is the group's first column; this decides which way the row
        // spreads and which column the stack keeps.
        boolean oldIslandLeft = marbles[0].getJ() == touchedColumn;

        // Flipping to a row moves every marble to row n-1. From a column at j=4 with n=3, it
        // spreads right to columns 4, 5 and 6 when touched at the left, and otherwise left to
        // columns 2, 3 and 4.
        if (flipped) {

            for (int i = 0; i < marbles.length; i++) {

                if (oldIslandLeft) {

                    marbles[i].setIJ(marbles.length - 1, marbles[i].getJ() + i);
                } else {

                    marbles[i].setIJ(marbles.length - 1, marbles[i].getJ() - (marbles.length - i - 1));
                }
            }

            // Swaps the array ends while each marble takes the other's i and j. The array order is
            // reversed, but the occupied cells stay the same; with an odd count the middle marble
            // stays where it is.
            for (int i = 0; i < marbles.length / 2; i++) {

                MarbleView mdA = marbles[marbles.length - i - 1];

                int iA = mdA.getI();
                int jA = mdA.getJ();

                int iB = marbles[i].getI();
                int jB = marbles[i].getJ();

                marbles[marbles.length - i - 1] = marbles[i];
                marbles[marbles.length - i - 1].setIJ(iA, jA);
                marbles[i] = mdA;
                marbles[i].setIJ(iB, jB);
            }
        } else {

            // Stacking stacks rows 0 to n-1 in a single column. For example, a row at columns 2, 3
            // and 4 touched at 2 stacks in column 2, and otherwise in column 4; the reference
            // marble's own j does not change as it is rewritten.
            for (int i = 0; i < marbles.length; i ++) {

                if (oldIslandLeft) {
                    marbles[i].setIJ(i, marbles[0].getJ());
                } else {
                    marbles[i].setIJ(i, marbles[marbles.length - 1].getJ());
                }
            }
        }

        this.flipped = flipped;
    }

    public void setMarbles(MarbleView[] newMarbles)
    {
        this.marbles = newMarbles;
    }

    public boolean isFlipped()
    {
        return flipped;
    }

    /**
     * Determines whether or not there is enough horizontal space to fit the MarbleToDrop
     */
    public boolean fitsHorizontally(float x, float y, int gameWidth, int boardLeft)
    {

        // Passes when both edges, each shifted by offset, lie between 0 and gameWidth minus
        // boardLeft.
        return marbles[0].getLeft() + offset >= 0 && marbles[marbles.length - 1].getRight() + offset <= gameWidth - boardLeft;

    }

    /**
     * Returns true if moved
     * Moves island to a selected cell
     */
    public boolean moveTo(int newCol)
    {

        // Moves only when newCol lies outside the current span and returns false otherwise. Moving
        // left puts marbles[0] at newCol; moving right puts the last marble there. A flipped row
        // fills the next columns, so a row at 2 to 4 moved to 0 ends at 0 to 2; a stack keeps one
        // column.
        int tmpCol = newCol;
        boolean moved = false;

        if (newCol < marbles[0].getJ()) {
            for (int i = 0; i < marbles.length; i++) {
                marbles[i].setIJ(marbles[i].getI(), tmpCol);
                if (flipped) tmpCol += 1;
            }
            moved = true;
        } else if (newCol > marbles[marbles.length - 1].getJ()) {
            for (int i = marbles.length - 1; i >= 0; i--) {
                marbles[i].setIJ(marbles[i].getI(), tmpCol);
                if (flipped) tmpCol -= 1;
            }
            moved = true;
        }

        return moved;
    }

    public MarbleView[] getMarbles()
    {
        return marbles;
    }


    /**
     * Whether or not the column can contain this x coordinate
     */
    public boolean containsX(float x, float y, int gameWidth, int boardLeft)
    {
        // Compares x with the raw pixel edges; unlike fitsHorizontally, it does not add offset.
        return x >= (marbles[0].getLeft()) && x <= (marbles[marbles.length - 1].getRight());

    }


}
