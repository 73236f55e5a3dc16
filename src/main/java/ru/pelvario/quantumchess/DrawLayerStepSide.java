/*
 * Draws an 8-pixel yellow bar along the top or bottom edge of the board to show the side to move.
 * step_side XOR rotate_desk chooses the top, so rotating the board moves the bar to the other
 * edge.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class DrawLayerStepSide extends DrawLayer
{

    DrawLayerStepSide(Context c)
    {
        super(c);
    }

    @Override
    public void draw(Canvas canvas, DrawBaseData base_data)
    {
        boolean white;
        int x, y;
        
        paint.reset();
        paint.setColor(Color.YELLOW);
        x = base_data.desk_x;
        white = base_data.desk.step_side ^ base_data.rotate_desk;
        if (white)
            y = base_data.desk_y - 8;
        else 
            y = base_data.desk_y + base_data.desk_size + 1;
            
        canvas.drawRect(x, y,
                        x + base_data.desk_size, y + 8,
                        paint);        
        
    }
    
}
