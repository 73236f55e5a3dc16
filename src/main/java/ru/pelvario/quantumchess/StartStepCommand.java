/*
 * Fills the desk's prepared step cells with the targets that the currently selected figure can
 * reach from a start cell. execute walks each move rule, then, for figures whose attacks differ
 * from their moves, each attack rule. In quantum mode a rule may pass through cells held by
 * figures at less than full probability, recording them as the blocking line. Each free cell
 * reached there also starts one nested pass, so targets two moves away are collected too. In
 * normal mode any occupied cell stops the rule, and captures come from the move rule or the attack
 * rules.
 */
package ru.pelvario.quantumchess;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StartStepCommand implements ChessAction {
    private Desk _desk;
    private int _from_x;
    private int _from_y;
    private boolean _quantum;

    public StartStepCommand(Desk desk, int from_x, int from_y, boolean quantum){
        _desk = desk;
        _from_x = from_x;
        _from_y = from_y;
        _quantum = quantum;
    }

    @Override
    public void execute() {
        Log.d("STEP", "Start...");

        if (_desk.current != null) {
            Log.d("FIGURE", "Current probability: " + _desk.current.position.probability);
            Log.d("FIGURE", "Positions count: " + _desk.current.figure.positions.size());
            if (_desk.current.figure.remove_position != null) {
                Log.d("FIGURE", "Remove position: PRESENT");
            } else {
                Log.d("FIGURE", "Remove position: NULL");
            }
        }

        // Top-level call: not nested, no inherited occupied cells, and paths start as direct.
        _processMove(_from_x, _from_y, false, null, true);

        // Only figures whose attacks differ from their moves need a separate attack pass; for the
        // others, captures come from the move loop.
        if (_desk.current != null
            && _desk.current.figure != null
            && !_desk.current.figure.attackLikeMove())
        {
            _processAttack(_from_x, _from_y);
        }
    }

    /**
     * inner marks the nested pass so recursion stops at one level; prev_busy_list and prev_direct
     * carry the first move's occupied cells and directness into it.
     */
    private void _processMove(int x, int y, boolean inner, List<Cell> prev_busy_list, boolean prev_direct) {
        Log.d("STEP", "[Start] Process move...");

        if (_desk.current != null && _desk.current.figure != null) {

            // Color true gives factor 1 and false gives -1, which flips the y offset of every
            // rule.
            int correction = _desk.current.figure.color ? 1 : -1;
            List<Cell> busy_list = new ArrayList<>();

            Log.d("STEP", "[Start] Move loop for " + _desk.current.getClass().getName());

            for (Move m : _desk.current.figure.move_rules()) {

                // The nested pass iterates the same rules while this walk is in progress, so each
                // walk needs its own copy.
                Move move = m.copy();

                Log.d("STEP", "[Start] Move: " + move.getDescription());
                Log.d("STEP", "[Start] Init position: " + x + " x " + y);

                move.initPosition(x, y);

                boolean direct = true;

                // busy_list is reused for each rule; prepared cells keep their own copies of it.
                busy_list.clear();
                if (prev_busy_list != null){
                    busy_list.addAll(prev_busy_list);
                    // A nested pass inherits the first move's directness instead of starting as
                    // direct.
                    direct = prev_direct;
                }

                while (move.hasNext(correction)) {

                    int[] xy = move.next(correction);

                    Log.d("STEP", "[Start] Next move: " + xy[0] + " x " + xy[1]);

                    Cell cell = _desk.cells[xy[0]][xy[1]];

                    if (cell.figure != null) {

                        if (_quantum) {
                            // In quantum mode only a figure held with full probability blocks. A
                            // partial one is passed through, added to the blocking line, and makes
                            // the rest of the path indirect.
                            if (cell.position.probability < 1){
                                busy_list.add(cell);

                                // Another position of the selected figure itself is offered as a
                                // target.
                                if (cell.figure == _desk.current.figure
                                        && cell.position != _desk.current.position)
                                {
                                    _desk.prepared_step_cells.add(cell, direct, busy_list);
                                }

                                direct = false;
                            }
                            else {
                                break;
                            }
                        } else {
                            // In normal mode an opposing figure is a target only for figures that
                            // attack as they move; either way the rule stops at this cell.
                            if (_desk.current.figure.attackLikeMove()
                                    && _desk.current.figure.color != cell.figure.color) {
                                _desk.prepared_step_cells.add(cell, direct, busy_list);
                            }

                            break;
                        }
                    } else {
                        Log.d("STEP", "[Start] Add to prepared: " + cell.x + " x " + cell.y);
                        _desk.prepared_step_cells.add(cell, direct, busy_list);

                        // Each free cell of the first move starts one nested pass with inner true.
                        // A free cell (2,3) reached from the start is walked again with all rules
                        // from (2,3), and the targets found are merged into the same set.
                        if (_quantum && !inner) {
                            Log.d("STEP", "[Start] Recursive second step from: " + cell.x + " x " + cell.y);
                            _processMove(cell.x, cell.y, true, busy_list, direct);
                        }

                    }
                }
            }

            Log.d("STEP", "[Start] EXIT");
        }
    }

    private void _processAttack(int x, int y) {
        // Attack targets are gathered only outside quantum mode.
        if (!_quantum) {
            int correction = _desk.current.figure.color ? 1 : -1;

            for (Move attack : _desk.current.figure.attack_rules()) {

                // These rules are walked as returned, not copied; initPosition resets each before
                // its walk.
                attack.initPosition(x, y);

                while (attack.hasNext(correction)) {

                    int[] xy = attack.next(correction);
                    Cell cell = _desk.cells[xy[0]][xy[1]];

                    // Each opposing figure on an attack path is added as a direct target, and the
                    // walk goes on past it.
                    if (cell.figure != null && cell.figure.color != _desk.current.figure.color) {
                        _desk.prepared_step_cells.add(cell, true, null);
                    }
                }
            }
        }
    }
}
