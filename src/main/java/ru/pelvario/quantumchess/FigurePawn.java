/*
 * Defines a figure that moves one square forward by a MovePosition. Its attacks come from a
 * separate list of the two forward diagonals, and attackLikeMove and canQuantum both return false.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FigurePawn extends Figure
{
    private List<Move> _attack;

    public FigurePawn(Context c, boolean color)
    {
        super(c,color);
        addMove(new MovePosition(0,1));
        _attack = new ArrayList<Move>();
        _attack.add(new MovePosition(1,1));
        _attack.add(new MovePosition(-1,1));
    }

    public String Symbol()
    {
        return "p";
    }

    @Override
    public Integer image_black_id() {
        return R.drawable.black_pawn;
    }

    @Override
    public Integer image_white_id() {
        return R.drawable.white_pawn;
    }

    @Override
    public boolean attackLikeMove() {
        return false;
    }

    @Override
    public List<Move> move_rules() {
        Log.d("PAWN", "move_rules");
        // While first_step is set, a fresh list holding one forward MoveDirection with a third
        // argument of 2 replaces the normal rules; FinishStepCommand clears the flag once the pawn
        // steps.
        if (first_step) {
            Log.d("PAWN", "first step");
            List<Move> _first_move = new ArrayList<Move>();
            _first_move.add(new MoveDirection(0,1,2));
            return _first_move;
        }
        return _move;
    }

    @Override
    public List<Move> attack_rules()
    {
        return _attack;
    }

    @Override
    public boolean canQuantum() {
        return false;
    }
}
