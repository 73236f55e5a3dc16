/*
 * Defines a figure with four diagonal MoveDirection rules, plus a "B" symbol and a drawable for
 * each color.
 */
package ru.pelvario.quantumchess;

import android.content.Context;

public class FigureOfficer extends Figure
{
    public FigureOfficer(Context c, boolean color)
    {
        super(c,color);
        addMove(new MoveDirection(1,1));
        addMove(new MoveDirection(1,-1));
        addMove(new MoveDirection(-1,1));
        addMove(new MoveDirection(-1,-1));
    }

    /**
     * Saved with every position line and used to rebuild the figure through RestoreFigureFactory
     * on load.
     */
    public String Symbol()
    {
        return "B";
    }

    @Override
    public Integer image_black_id() {
        return R.drawable.black_officer;
    }

    @Override
    public Integer image_white_id() {
        return R.drawable.white_officer;
    }
}
