/*
 * One candidate target cell, with whether any path reaches it through no occupied cells, how many
 * paths reach it, and the shortest known list of occupied cells on a blocked path.
 */
package ru.pelvario.quantumchess;

import java.util.ArrayList;
import java.util.List;

public class PreparedCell {
    public Cell cell;
    public boolean direct;
    public int path_count;
    public List<Cell> min_busy_line;

    PreparedCell(Cell c, boolean d){
        cell = c;
        direct = d;
        path_count = 1;
        min_busy_line = null;
    }

    PreparedCell(Cell c, boolean d, List<Cell> b){
        cell = c;
        direct = d;
        path_count = 1;

        // Copies the given list, so later changes to the caller's list don't reach it; a null or
        // empty list is stored as null.
        if (b != null && b.size() > 0){
            min_busy_line = new ArrayList<>(b);
        }
        else {
            min_busy_line = null;
        }
    }
}
