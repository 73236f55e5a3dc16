/*
 * Completes a chosen move on the Desk. execute checks the target against the prepared step cells,
 * then runs a plain step, a direct capture, a probabilistic capture of a figure spread over
 * several cells, or a quantum step that splits the mover's probability. Each branch rewires the
 * cells' figure and Position links, extends the step record and flips step_side. The prepared
 * cells and the current selection are cleared after every call.
 */
package ru.pelvario.quantumchess;

import android.util.Log;

import java.util.Collections;

public class FinishStepCommand implements ChessAction
{
    private Desk _desk;
    private int _from_x;
    private int _from_y;
    private int _to_x;
    private int _to_y;
    private boolean _quantum;

    public FinishStepCommand(Desk desk,
                             int from_x,
                             int from_y,
                             int to_x,
                             int to_y,
                             boolean q)
    {
        _desk = desk;
        _from_x = from_x;
        _from_y = from_y;
        _to_x = to_x;
        _to_y = to_y;
        _quantum = q;
    }

    @Override
    public void execute()
    {

        Cell from = _desk.cells[_from_x][_from_y];
        Cell to = _desk.cells[_to_x][_to_y];
        // A target that is absent from the prepared cells is not a legal destination, so the
        // result is WrongStep and no move is made.
        PreparedCell prepared = _desk.prepared_step_cells.getByCell(to);

        if (prepared != null)
        {
            if (!_quantum)
            {
                if ((to.figure != null) && (to.figure.positions != null))
                    Log.d("FINSTEP", "Positions count: "+String.valueOf(to.figure.positions.size()));
                if (to.figure == null)
                {
                    doStep(from, prepared, false);
                }
                else {
                    // With one position the figure is certainly here, so the capture is direct;
                    // with several, QuantumChoice decides whether it lands.
                    if (to.figure.positions.size() == 1)
                        doAttack(from, prepared);
                    else
                        doQuantumAttack(from, prepared);
                }

            } else
                doQuantumStep(from, prepared);
        } else
            _desk.message = DeskMessage.WrongStep;

        _desk.prepared_step_cells.clear();
        _desk.current = null;
    }

    private void doStep(Cell from,
                        PreparedCell prepared,
                        boolean with_attack)
    {
        Cell to = prepared.cell;
        to.figure = from.figure;

        to.position = from.position;

        to.position.cell = to;
        // Links to this position name its cell, so they follow it to the new one.
        for (Cell c : to.position.affect)
            if (c.position != null)
                Collections.replaceAll(c.position.effect, from, to);
        for (Cell c : to.position.effect)
            if (c.position != null)
                Collections.replaceAll(c.position.affect, from, to);

        // In a capture the caller has already detached the target's old position, so overwriting
        // to.figure here is what removes the defender from the cell.
        from.figure = null;
        from.position = null;

        to.figure.first_step = false;

        _desk.step_side = !_desk.step_side;
        // Records the destination as x then y digits, e.g. cell (3,5) adds "35", or "35+" after a
        // capture.
        _desk.current_step_record += String.valueOf(prepared.cell.x) + String.valueOf(prepared.cell.y);
        if (with_attack)
            _desk.current_step_record += "+";
    }

    private void doQuantumStep(Cell from,
                               PreparedCell prepared)
    {
        Cell to = prepared.cell;
        Figure current_figure = from.figure;

        Float finish_probability = from.position.probability / 2;
        from.position.probability = finish_probability;
        // from.position.cell points back to from, so this is false only when the target already
        // holds this same figure; the half then merges there, e.g. splitting 0.5 onto a target
        // holding 0.25 leaves 0.25 and 0.5.
        if (from.position.cell.figure != to.figure)
        {
            Position new_position = new Position();
            new_position.probability = finish_probability;
            new_position.cell = to;
            // Every cell in min_busy_line must hold a position; the paired effect and affect
            // entries are the links that doStep and cancelPosition later follow.
            if (prepared.min_busy_line != null) {
                for (Cell c : prepared.min_busy_line)
                    c.position.effect.add(to);
                new_position.affect.addAll(prepared.min_busy_line);
            }

            from.figure.positions.add(new_position);
            to.position = new_position;
            to.figure = from.figure;
            to.figure.first_step = false;
        }
        else {
            to.position.probability += finish_probability;
        }
        _desk.current_step_record += "v"+String.valueOf(prepared.cell.x) + String.valueOf(prepared.cell.y);
        _probabilityBalance(current_figure);
        _desk.step_side = !_desk.step_side;
    }

    private void doAttack(Cell from,
                          PreparedCell prepared)
    {
        Log.d("ATTACK", "Simple");
        // Позиция атакованной фигуры на этой клетке исключается.
        // В дальнейшей игре фигура в ней находиться не будет.
        _desk.removed.add(prepared.cell.position);
        prepared.cell.figure.positions.remove(prepared.cell.position);

        // Далее ход выполняется стандартно
        doStep(from, prepared, true);
    }

    private void doQuantumAttack(Cell from,
                                 PreparedCell prepared)
    {
        Cell to = prepared.cell;
        // Kept before doStep replaces to.figure with the attacker, so the final balance still
        // applies to the defender.
        Figure current_figure = to.figure;

        QuantumChoice choicer = new QuantumChoice(to.figure.positions);
        // Identity check: the capture lands only when QuantumChoice picks the position on this
        // very cell.
        if (to.position == choicer.choice())
        {
            Log.d("QATTACK", "HIT");
            _desk.message = DeskMessage.QuantumHit;
            // Before the capture, positions linked through the effect list lose a share of
            // probability equal to the hit position's probability. A cell whose position does not
            // link back has lost the linked position to a capture.
            for(Cell c : to.position.effect)
                if (c.position != null && c.position.affect.contains(to))
                    cancelPosition(c, to.position.probability);
            doAttack(from, prepared);
        } else
        {
            Log.d("QATTACK", "MISS");
            _desk.message = DeskMessage.QuantumMiss;
            // On a miss the defender's position here is dropped and its others are renormalized,
            // then the attacker moves in as a plain step without "+".
            removePositionWithCompensation(to);
            doStep(from, prepared, false);
        }

        _probabilityBalance(current_figure);
    }

    /**
     * Clamps f's positions to [0,1] and scales them to sum to 1 minus any remove_position share,
     * e.g. a remove_position of 0.25 turns positions 0.5 and 0.5 into 0.375 each; any
     * float-rounding shortfall is spread evenly.
     */
    private void _probabilityBalance(Figure f)
    {
        float max_probability = 1f;
        if (f.remove_position != null)
        {
            f.remove_position.probability = Math.max(f.remove_position.probability, 0f);
            f.remove_position.probability = Math.min(f.remove_position.probability, 1f);
            max_probability -= f.remove_position.probability;
            if (f.positions.size() == 0)
                f.remove_position.probability = 1f;
        }

        float sum = 0f;
        for(Position p : f.positions)
        {
            p.probability = Math.max(p.probability, 0f);
            p.probability = Math.min(p.probability, 1f);
            sum += p.probability;
        }

        if (sum != max_probability)
        {
            float new_sum = 0f;
            for(Position p : f.positions)
            {
                p.probability *= max_probability / sum;
                new_sum += p.probability;
            }
            if (new_sum < max_probability)
            {
                float delta = (max_probability - new_sum) / f.positions.size();
                for(Position p : f.positions)
                    p.probability += delta;
            }
        }
    }

    private void cancelPosition(Cell cell, float probability)
    {
        // Shrinks this position by the hit share and rescales the figure's others to fill the
        // rest, e.g. 0.5 hit by 0.5 becomes 0.25, and others summing 0.5 are multiplied by 1.5.
        float delta = cell.position.probability * probability;
        cell.position.probability -= delta;

        float sum = 0f;
        for (Position p : cell.figure.positions)
            if (p != cell.position)
                sum += p.probability;

        float total = (float)(1.0 - cell.position.probability);
        for (Position p : cell.figure.positions)
            if (p != cell.position)
                p.probability *= total / sum;
    }

    private void removePositionWithCompensation(Cell cell)
    {
        // Divides every position by the total of the others before dropping this one, so the
        // survivors sum to 1, e.g. 0.5, 0.25, 0.25 losing a 0.25 become about 0.667 and 0.333.
        float sum = 0f;
        for (Position p : cell.figure.positions)
            sum += p.probability;
        sum = sum - cell.position.probability;

        for (Position p : cell.figure.positions)
            p.probability = p.probability / sum;

        cell.figure.positions.remove(cell.position);
    }
}
