/*
 * Defines the piece with symbol "R", whose moves are MoveDirection rules for the four axis
 * directions (0,±1) and (±1,0); its attacks reuse these rules through Figure's defaults.
 */
package ru.pelvario.quantumchess;

import android.content.Context;

public class FigureCastle extends Figure
{
    public FigureCastle(Context c, boolean black)
    {
        super(c, black);
        
        addMove(new MoveDirection(0, 1));
        addMove(new MoveDirection(0, -1));
        addMove(new MoveDirection(1, 0));
        addMove(new MoveDirection(-1, 0));
    }
    
    public String Symbol()
    {
        return "R";
    }

    public Integer image_white_id()
    {
        return R.drawable.white_castle;
    }

    public Integer image_black_id()
    {
        return R.drawable.black_castle;
    }
}
