/*
 * Defines a figure with eight MoveDirection rules along the four diagonals and the four straight
 * lines, plus a "Q" symbol and a drawable for each color.
 */
package ru.pelvario.quantumchess;

import android.content.Context;

public class FigureQueen extends Figure
{
    public FigureQueen(Context c, boolean color)
    {
        super(c,color);
        addMove(new MoveDirection(1,1));
        addMove(new MoveDirection(1,-1));
        addMove(new MoveDirection(-1,1));
        addMove(new MoveDirection(-1,-1));
        addMove(new MoveDirection(0,1));
        addMove(new MoveDirection(0,-1));
        addMove(new MoveDirection(1,0));
        addMove(new MoveDirection(-1,0));
    }

    /**
     * Stored in saved position lines and passed to RestoreFigureFactory.create when a game is
     * restored.
     */
    public String Symbol()
    {
        return "Q";
    }

    @Override
    public Integer image_black_id() {
        return R.drawable.black_queen;
    }

    @Override
    public Integer image_white_id() {
        return R.drawable.white_queen;
    }
}
