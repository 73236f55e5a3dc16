/*
 * Accumulates removed probability per figure: each figure gets one RemovedPosition, and later
 * additions for the same figure add to its probability. The two lists grow in step, so an index
 * into the figure list selects that figure's entry. Each new entry is also linked back from its
 * figure through remove_position.
 */
package ru.pelvario.quantumchess;

import java.util.ArrayList;
import java.util.List;

public class RemovedPositionSet {
    public List<RemovedPosition> removed;
    private List<Figure> _figures;

    public RemovedPositionSet(){
        removed = new ArrayList<>();
        _figures = new ArrayList<>();
    }

    public void add(Position position){
        RemovedPosition rp;
        // Figures are matched by equals, through indexOf.
        int i = _figures.indexOf(position.cell.figure);

        if (i >= 0){
            rp = removed.get(i);
            rp.probability += position.probability;
        }
        else {
            rp = new RemovedPosition(position);
            removed.add(rp);
            _figures.add(rp.figure);
            rp.figure.remove_position = rp;
        }
    }

    /**
     * Works like add, but takes an existing RemovedPosition: for a figure not yet listed, that
     * object itself is stored and linked; otherwise only its probability is added.
     */
    public void restore(RemovedPosition removed_position){
        RemovedPosition rp;
        int i = _figures.indexOf(removed_position.figure);

        if (i >= 0){
            rp = removed.get(i);
            rp.probability += removed_position.probability;
        }
        else {
            removed.add(removed_position);
            _figures.add(removed_position.figure);
            removed_position.figure.remove_position = removed_position;
        }
    }
}
