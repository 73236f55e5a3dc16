/*
 * Defines a figure with eight one-square MovePosition offsets, straight and diagonal, plus a "K"
 * symbol and a drawable for each color.
 */
package ru.pelvario.quantumchess;

import android.content.Context;

public class FigureKing extends Figure
{
    public FigureKing(Context c, boolean color)
    {
        super(c,color);
        addMove(new MovePosition(0,1));
        addMove(new MovePosition(1,0));
        addMove(new MovePosition(0,-1));
        addMove(new MovePosition(-1,0));
        addMove(new MovePosition(1,1));
        addMove(new MovePosition(1,-1));
        addMove(new MovePosition(-1,1));
        addMove(new MovePosition(-1,-1));
    }

    /**
     * GameStorage.getGameInfo looks for "K" among removed positions, and one with probability of
     * at least 1 marks the saved game finished.
     */
    public String Symbol()
    {
        return "K";
    }

    @Override
    public Integer image_black_id() {
        return R.drawable.black_king;
    }

    @Override
    public Integer image_white_id() {
        return R.drawable.white_king;
    }
}
