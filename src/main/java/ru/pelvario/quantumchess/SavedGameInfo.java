/*
 * Holds a saved game's summary: the side to move, the step count, removed counts for each color
 * and a finished flag. The counts start at 0, step_side at null.
 */
package ru.pelvario.quantumchess;

public class SavedGameInfo {
    String step_side;
    int steps_count;
    int black_removed_count;
    int white_removed_count;
    boolean finished;

    public SavedGameInfo(){
        steps_count = 0;
        black_removed_count = 0;
        white_removed_count = 0;
        finished = false;
    }
}
