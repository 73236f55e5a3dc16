/*
 * Marks each cell in the desk's prepared step set with a yellow dot ringed in grey at the cell's
 * centre.
 */
package ru.pelvario.quantumchess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public class DrawLayerPreparedSteps extends DrawLayer
{

    DrawLayerPreparedSteps(Context c)
    {
        super(c);
    }
    
    public void draw(Canvas canvas, DrawBaseData base_data)
    {
        Desk desk = base_data.desk;
        
        for (PreparedCell p : desk.prepared_step_cells.list())
        {
            Cell c = p.cell;
            int x = c.x;
            int y = c.y;
            // Mirrors board coordinates to screen slots in the same way as Desk.getCell.
            if (base_data.rotate_desk)
            {
                x = 7 - c.x;
                y = 7 - c.y;
            }
            int cell_x = base_data.desk_x + base_data.border_size + base_data.cell_size * (x) + base_data.cell_size/2;
            int cell_y = base_data.desk_y + base_data.border_size + base_data.cell_size * (y) + base_data.cell_size/2;
            paint.reset();
            paint.setColor(Color.GRAY);
            // The grey circle is one pixel larger, so the yellow dot over it keeps a 1-pixel
            // outline; for cell_size 80 the radii are 9 and 8.
            canvas.drawCircle(cell_x, cell_y, base_data.cell_size / 10 + 1, paint);
            paint.setColor(Color.YELLOW);
            canvas.drawCircle(cell_x, cell_y, base_data.cell_size / 10, paint);
        }
    }
}
