/*
 * Slides repeatedly by the same offset until the next cell would leave the board or, when a limit
 * is set, the steps run out.
 */
package ru.pelvario.quantumchess;

import android.util.Log;

public class MoveDirection extends Move {

    public MoveDirection (int x, int y){
        super(x, y);
    }

    public MoveDirection (int x, int y, int max_steps_count){
        super(x, y, max_steps_count);

        Log.d("MOVE", "Constructor: " + offset_x + " x " + offset_y + " : " + max_steps);
    }

    public boolean hasNext(int correction_y){

        int next_x = current_x + offset_x;
        int next_y = current_y + offset_y * correction_y;

        Log.d("MDIRECTION", "Next checked position: " + next_x + " x " + next_y + " : " + _max_steps_counter);

        // With max_steps 2, offset (1,1) and start (0,0), hasNext is true before (1,1) and (2,2),
        // then false once the counter reaches 0. With -1, only the board edge stops the walk.
        return (
                    (max_steps == -1 || _max_steps_counter > 0)
                && next_x >= MIN_POSITION && next_x <= MAX_POSITION
                && next_y >= MIN_POSITION && next_y <= MAX_POSITION
            );
    }

    public int[] next(int correction_y){
        current_x += offset_x;
        current_y += offset_y * correction_y;

        // Only limited rules count down, so a -1 limit never changes.
        if (max_steps != -1) {
            _max_steps_counter--;
        }

        return new int[] {
                current_x,
                current_y
        };
    }

    public String getDescription(){
        return "MoveDirection: " + "(" + offset_x + " x " + offset_y + "):" + max_steps;
    }

    public Move copy(){
        // The copy starts at (0,0) with its counter at 0, so it must be given initPosition before
        // use.
        return new MoveDirection(offset_x, offset_y, max_steps);
    }
}
