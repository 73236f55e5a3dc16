/*
 * Defines a figure with eight fixed MovePosition offsets, (±2,±1) and (±1,±2), plus a "N" symbol
 * and a drawable for each color.
 */
package ru.pelvario.quantumchess;

import android.content.Context;

public class FigureHorse extends Figure
{
    public FigureHorse(Context c, boolean color)
    {
        super(c,color);
        addMove(new MovePosition(2,1));
        addMove(new MovePosition(-2,1));
        addMove(new MovePosition(2,-1));
        addMove(new MovePosition(-2,-1));
        addMove(new MovePosition(1,2));
        addMove(new MovePosition(-1,2));
        addMove(new MovePosition(1,-2));
        addMove(new MovePosition(-1,-2));
    }

    /**
     * GameStorage writes this symbol into each saved position line and hands it back to
     * RestoreFigureFactory.create when loading.
     */
    public String Symbol()
    {
        return "N";
    }

    @Override
    public Integer image_black_id() {
        return R.drawable.black_horse;
    }

    @Override
    public Integer image_white_id() {
        return R.drawable.white_horse;
    }
}
