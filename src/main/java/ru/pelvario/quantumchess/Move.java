/*
 * Base for a movement rule: a step offset, a start cell set by initPosition, and a hasNext/next
 * pair that walks cells within 0..7 on both axes. Call initPosition before iterating. The y offset
 * is multiplied by the factor passed in, so one rule can serve either direction.
 */
package ru.pelvario.quantumchess;

public abstract class Move {
    int offset_x;
    int offset_y;

    protected int current_x = 0;
    protected int current_y = 0;
    protected int _max_steps_counter;
    int max_steps;

    final int MAX_POSITION = 7;
    final int MIN_POSITION = 0;

    public Move (int x, int y){
        offset_x = x;
        offset_y = y;

        // -1 means the rule has no step limit.
        max_steps = -1;
    }

    public Move (int x, int y, int max_steps_count){
        offset_x = x;
        offset_y = y;

        max_steps = max_steps_count;
    }

    public void initPosition(int x, int y){
        current_x = x;
        current_y = y;
        // Restores the remaining-step counter so the rule can be walked again.
        _max_steps_counter = max_steps;
    }

    public abstract boolean hasNext(int correction_y);

    public abstract int[] next(int correction_y);

    public abstract String getDescription();

    public abstract Move copy();
}
