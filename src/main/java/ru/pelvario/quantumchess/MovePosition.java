/*
 * A single jump by a fixed offset: after each initPosition it yields at most one target cell, and
 * none if that cell lies off the board.
 */
package ru.pelvario.quantumchess;

import android.util.Log;

public class MovePosition extends Move {
    /**
     * Set by next and cleared by initPosition; this flag alone ends the walk after one step.
     */
    boolean moved = false;

    public MovePosition (int x, int y){
        super(x, y);
    }

    @Override
    public void initPosition(int x, int y){
        super.initPosition(x, y);
        moved = false;
    }

    public boolean hasNext(int correction_y){

        int next_x = current_x + offset_x;
        int next_y = current_y + offset_y * correction_y;

        Log.d("MPOSITION", "Next checked position: " + next_x + " x " + next_y);

        return !moved
                && next_x >= MIN_POSITION && next_x <= MAX_POSITION
                && next_y >= MIN_POSITION && next_y <= MAX_POSITION;
    }

    /**
     * current_x and current_y are left unchanged, and the target is computed from them: offset
     * (1,2) from (3,3) with factor -1 gives (4,1).
     */
    public int[] next(int correction_y){

        moved = true;
        return new int[] {
                current_x + offset_x,
                current_y + offset_y * correction_y
        };
    }


    public String getDescription(){
        return "MovePosition: " + "(" + offset_x + " x " + offset_y + ")";
    }

    public Move copy(){
        return new MovePosition(offset_x, offset_y);
    }
}
