/*
 * Collects candidate cells for a move without duplicates: each cell is stored once, and each
 * further add for that cell merges into its existing PreparedCell. The two lists grow together in
 * the same order, so an index found in the cell list selects the matching entry.
 */
package ru.pelvario.quantumchess;

import java.util.ArrayList;
import java.util.List;

public class PreparedCellSet {
    private List<PreparedCell> _prepared_cells;
    private List<Cell> _cells;

    public PreparedCellSet(){
        _prepared_cells = new ArrayList<>();
        _cells = new ArrayList<>();
    }

    public List<PreparedCell> list(){
        return _prepared_cells;
    }

    public void add(Cell target_cell, boolean direct, List<Cell> busy_list){


        // Cells are matched by equals, through contains and indexOf.
        if (_cells.contains(target_cell)){
            int i = _cells.indexOf(target_cell);
            PreparedCell prepared = _prepared_cells.get(i);
            // When merging, the path count grows by one and the cell counts as direct if any path
            // was. The blocking line keeps the shorter list, so lists of 3 and then 2 cells leave
            // the 2-cell list.
            prepared.path_count++;
            prepared.direct = (prepared.direct || direct);

            // A direct path means no occupied cells are needed, so the shortest blocking line is
            // dropped and not set again.
            if (direct) {
                if (prepared.min_busy_line != null) {
                    prepared.min_busy_line.clear();
                    prepared.min_busy_line = null;
                }
            }
            else if (!prepared.direct && busy_list.size() > 0 && (prepared.min_busy_line == null || busy_list.size() < prepared.min_busy_line.size())) {
                prepared.min_busy_line = new ArrayList<>(busy_list);
            }
        }
        else {
            _cells.add(target_cell);
            _prepared_cells.add(new PreparedCell(target_cell, direct, busy_list));
        }
    }

    public PreparedCell getByCell(Cell c){
        int i = _cells.indexOf(c);

        // Returns null for a cell that was never added.
        return i == -1 ? null : _prepared_cells.get(i);
    }

    public void clear(){
        _cells.clear();
        _prepared_cells.clear();
    }

}
