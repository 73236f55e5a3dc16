/*
 * Outlines the selected cell in blue, 2 pixels inside its edges. For a quantum step it draws a
 * dashed border of alternating blue and yellow. Nothing is drawn when no cell is selected.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class DrawLayerCurrentFigure extends DrawLayer
{

    DrawLayerCurrentFigure(Context c)
    {
        super(c);
    }
    
    public void draw(Canvas canvas, DrawBaseData base_data)
    {
        Desk desk = base_data.desk;
        if (desk.current != null)
        {
            Cell c = desk.current;
            int x = c.x;
            int y = c.y;
            // Mirrors board coordinates to screen slots in the same way as Desk.getCell.
            if (base_data.rotate_desk)
            {
                x = 7 - c.x;
                y = 7 - c.y;
            }
                
            int cell_x = base_data.desk_x + base_data.border_size + base_data.cell_size * (x);
            int cell_y = base_data.desk_y + base_data.border_size + base_data.cell_size * (y);
            paint.reset();
            paint.setColor(Color.BLUE);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            if (desk.isStartStepQuantum())
                paint.setPathEffect(new DashPathEffect(new float[] {4,4}, 0));
            canvas.drawRect(cell_x+2, cell_y+2, cell_x + base_data.cell_size-2, cell_y + base_data.cell_size-2, paint);
            if (desk.isStartStepQuantum())
            {
                paint.setColor(Color.YELLOW);
                // Dash phase 4 shifts the yellow dashes into the gaps of the blue 4-on, 4-off
                // pattern, so the colours alternate along the border.
                paint.setPathEffect(new DashPathEffect(new float[] {4,4}, 4));
                canvas.drawRect(cell_x+2, cell_y+2, cell_x + base_data.cell_size-2, cell_y + base_data.cell_size-2, paint);
            }
        }
    }
    
}
